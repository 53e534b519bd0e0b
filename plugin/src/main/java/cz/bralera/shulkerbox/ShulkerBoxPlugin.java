/*
 * Loads the plugin's settings from config.yaml and, only when they leave the plugin enabled,
 * starts an update check and registers two services (command, message) and two mechanics (item,
 * shulker box) into separate controller managers. The inner Settings object holds every
 * configurable value, with field initializers as the values in effect until a configuration is
 * decoded. The update check runs before any service is created, and its callback reads the message
 * service only when isPluginIsLoaded() is true. Any feature code reaches services, mechanics,
 * settings and storage through the getters here.
 */
package cz.bralera.shulkerbox;

import cz.bralera.common.abstraction.ControllerManager;
import cz.bralera.common.auxdatalib.AuxData;
import cz.bralera.common.auxdatalib.model.IUseCodec;
import cz.bralera.common.auxdatalib.model.meta.VariableKey;
import cz.bralera.common.storagelib.AuxStorage;
import cz.bralera.common.storagelib.store.AStore;
import cz.bralera.core.provider.util.spigot.UpdateCheckUtil;
import cz.bralera.core.provider.util.text.TextUtil;
import cz.bralera.core.services.ServersidePlugin;
import cz.bralera.core.services.command.CommandService;
import cz.bralera.core.services.updater.Updater;
import org.bstats.bukkit.Metrics;
import cz.bralera.shulkerbox.mechanics.item.ItemMechanic;
import cz.bralera.shulkerbox.mechanics.shulker.ShulkerBoxMechanic;
import cz.bralera.shulkerbox.services.messages.MessageService;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShulkerBoxPlugin extends ServersidePlugin {

    /**
     * Shared by getPluginLogger and by Settings.load, which logs configuration failures through
     * it.
     */
    private static final Logger log = LogManager.getLogger("ShulkerBox");
    /**
     * Services and mechanics are kept in two managers so each group can be exposed through its own
     * getter.
     */
    private final ControllerManager servicesController = new ControllerManager();
    private final ControllerManager mechanicsController = new ControllerManager();
    private final AuxStorage storage = new AuxStorage(this);
    private final Settings settings = new Settings();
    @NotNull
    private Optional<AStore> configuration = Optional.empty();
    /**
     * Starts true and is set false by the first check that reports a different version; nothing
     * here sets it back to true.
     */
    private boolean isServerUpToDate = true;
    /**
     * Null until the first check answers; compared with each new answer so operators are told once
     * per distinct version.
     */
    private String latestVersion = null;
    private CommandService<ShulkerBoxPlugin> commandService;
    private ItemMechanic itemMechanic;
    private MessageService messageService;
    private ShulkerBoxMechanic shulkerBoxMechanic;

    @Override
    public void load() {
        // Settings must be read first, because isEnabled decides whether anything below runs.
        settings.load(this);

        // When disabled, the command, message and mechanic fields stay null, so their getters
        // return null.
        if (!settings.isEnabled()) {
            log.warn("Plugin is disabled! You can enable it in the config.yml file.");
            return;
        }

        checkForUpdates();

        // Register the command service
        servicesController.register(commandService = new CommandService<>(this));

        // Register the message service
        servicesController.register(messageService = new MessageService(this));

        // Register the item mechanic
        mechanicsController.register(itemMechanic = new ItemMechanic(this));

        // Register the shulker box mechanic
        mechanicsController.register(shulkerBoxMechanic = new ShulkerBoxMechanic(this));
    }

    @Override
    public void enable() {
        new Updater(this);
        new Metrics(this, 16803);
    }

    @Override
    public void disable() {

    }

    /**
     * Does nothing when the check-for-updates setting is off; otherwise passes a callback and a
     * resource id to UpdateCheckUtil. For example, with an installed version 1.2.0 and a remote
     * answer of 1.3.0, isServerUpToDate becomes false, latestVersion is still null so operators
     * are notified, and latestVersion becomes 1.3.0; a later answer of 1.3.0 again sends nothing.
     */
    public void checkForUpdates() {
        if (!getSettings().isCheckForUpdates()) {
            return;
        }
        UpdateCheckUtil.getVersion(this, s -> {
            // The comparison ignores case, so an answer differing only in letter case counts as up
            // to date.
            if (!s.equalsIgnoreCase(getDescription().getVersion())) {
                this.isServerUpToDate = false;
                // Notifies only after the plugin is loaded and only for a version not already
                // stored in latestVersion.
                if (isPluginIsLoaded() && !Objects.equals(latestVersion, s)) {
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        // Only operators receive the message.
                        if (onlinePlayer.isOp()) {
                            // Fills the %new_version% and %prefix% placeholders of the configured
                            // message, then adds a hover text and a click event that opens a web
                            // page.
                            TextUtil.sendFormattedText(onlinePlayer, TextUtil.componentText(onlinePlayer, getMessageService().getMessageSettings().getUpdateAvailable().replace("%new_version%", s).replace("%prefix%", getMessageService().getMessageSettings().getPrefix())).hoverEvent(HoverEvent.showText(Component.text("§bClick me to open browser with the newest version!"))).clickEvent(ClickEvent.openUrl("https://www.spigotmc.org/resources/%E2%98%85-esaveitem-%E2%98%85-keep-inventory-item-that-will-save-inventory-and-levels-after-death-1-12-1-19.105971/")));
                        }
                    }
                }
            }
            // Stored on every answer, including one equal to the installed version, so the next
            // differing answer is seen as new.
            latestVersion = s;
        }, 106156);
    }

    @Override
    @Nullable
    public ControllerManager getServicesController() {
        return this.servicesController;
    }

    @Override
    @Nullable
    public ControllerManager getMechanicsController() {
        return this.mechanicsController;
    }

    @Override
    public Logger getPluginLogger() {
        return log;
    }

    @Override
    public AuxStorage getStorage() {
        return storage;
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    @NotNull
    public Optional<AStore> getConfiguration() {
        return configuration;
    }

    public boolean isServerUpToDate() {
        return isServerUpToDate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public CommandService<ShulkerBoxPlugin> getCommandService() {
        return commandService;
    }

    public ItemMechanic getItemMechanic() {
        return itemMechanic;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public ShulkerBoxMechanic getShulkerBoxMechanic() {
        return shulkerBoxMechanic;
    }

    /**
     * Each field is bound by its VariableKey to a configuration key, which may differ from the
     * field name, as with default-cooldown and default-clickable-open. The class is an inner class
     * so load can reach the plugin's configuration field and logger.
     */
    public class Settings implements IUseCodec {

        @VariableKey("enabled")
        private boolean enabled = true;

        @VariableKey("check-for-updates")
        private boolean checkForUpdates = true;


        @VariableKey("allow-custom-shulker-boxes")
        private boolean allowCustomShulkerBoxes = true;

        @VariableKey("default-require-permission-to-open")
        private boolean defaultRequirePermissionToOpen = false;

        @VariableKey("default-cooldown")
        private int cooldown = 5000;

        @VariableKey("default-open-sound")
        private String defaultOpenSound = "BLOCK_SHULKER_BOX_OPEN";

        @VariableKey("default-close-sound")
        private String defaultCloseSound = "BLOCK_SHULKER_BOX_CLOSE";

        @VariableKey("default-open-pitch")
        private float defaultOpenPitch = 1.0F;

        @VariableKey("default-close-pitch")
        private float defaultClosePitch = 1.0F;

        @VariableKey("default-open-volume")
        private float defaultOpenVolume = 1.0F;

        @VariableKey("default-close-volume")
        private float defaultCloseVolume = 1.0F;

        @VariableKey("all-boxes-are-openable-by-interact")
        private boolean allBoxesAreOpenableByInteract = true;

        @VariableKey("default-clickable-open")
        private boolean openByClick = false;

        @VariableKey("default-read-only")
        private boolean defaultReadOnly = false;

        @VariableKey("openable-enderchest-by-interact")
        private boolean openableEnderchestByInteract = false;

        /**
         * Starts empty, so with no configuration no world is listed.
         */
        @VariableKey("disabled-worlds")
        private ArrayList<String> disabledWorlds = new ArrayList<>();


        /**
         * Chains over the Optional: an already held store is prepared again, an empty one is
         * filled by providing the YAML file, and whatever store results is decoded. The plugin
         * parameter is used only to reach its storage.
         */
        public void load(@NotNull ShulkerBoxPlugin plugin) {
            configuration
                    // A held store reads the file again, so a reload picks up its changes
                    .map(AStore::prepare)
                    // Load configuration config.yaml
                    .or(() -> {
                        try {
                           // Any exception while providing or preparing the file is logged and
                           // treated as no configuration, so the defaults stay in effect. The
                           // provided store is kept for getConfiguration().
                           return configuration = Optional.of(plugin.getStorage().provideYaml("resources", "config.yaml", true).prepare());
                        } catch (Exception e) {
                            log.error("Couldn't provide configuration", e);
                            return Optional.empty();
                        }
                    })
                    // Decode settings when the configuration is present
                    .ifPresent(config -> {
                        // A store whose data is null is logged and skipped, leaving the current
                        // values unchanged.
                        AuxData data = config.getData();
                        if (data == null) {
                            log.error("Couldn't load configuration config.yaml");
                            return;
                        }
                        // Decodes into the plugin's settings field, which is the object load is
                        // called on from the plugin's own load.
                        settings.decode(data);
                    });
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isCheckForUpdates() {
            return checkForUpdates;
        }

        public boolean isAllowCustomShulkerBoxes() {
            return allowCustomShulkerBoxes;
        }

        public boolean isDefaultRequirePermissionToOpen() {
            return defaultRequirePermissionToOpen;
        }

        public int getCooldown() {
            return cooldown;
        }

        public String getDefaultOpenSound() {
            return defaultOpenSound;
        }

        public String getDefaultCloseSound() {
            return defaultCloseSound;
        }

        public float getDefaultOpenPitch() {
            return defaultOpenPitch;
        }

        public float getDefaultClosePitch() {
            return defaultClosePitch;
        }

        public float getDefaultOpenVolume() {
            return defaultOpenVolume;
        }

        public float getDefaultCloseVolume() {
            return defaultCloseVolume;
        }

        public boolean isAllBoxesAreOpenableByInteract() {
            return allBoxesAreOpenableByInteract;
        }

        public boolean isOpenByClick() {
            return openByClick;
        }

        public boolean isDefaultReadOnly() {
            return defaultReadOnly;
        }

        public boolean isOpenableEnderchestByInteract() {
            return openableEnderchestByInteract;
        }

        /**
         * Returns the field itself, so changes made by a caller affect the settings.
         */
        public ArrayList<String> getDisabledWorlds() {
            return disabledWorlds;
        }
    }
}
