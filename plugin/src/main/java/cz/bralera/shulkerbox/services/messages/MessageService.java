/*
 * Loads the plugin's chat messages from messages.yaml into a settings object whose fields start
 * with built-in defaults. init() calls load on the held MessageSettings, which obtains the YAML
 * store once, caches it in the outer configuration field and decodes the file's data over the
 * defaults. reload() runs terminate(), which does nothing, then init(), so a reload re-reads the
 * cached store. Callers read messages through getMessageSettings() and its getters.
 */
package cz.bralera.shulkerbox.services.messages;

import cz.bralera.common.auxdatalib.AuxData;
import cz.bralera.common.auxdatalib.model.IUseCodec;
import cz.bralera.common.auxdatalib.model.meta.VariableKey;
import cz.bralera.common.storagelib.store.AStore;
import cz.bralera.core.abstraction.AServersideService;
import cz.bralera.shulkerbox.ShulkerBoxPlugin;

import java.util.ArrayList;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class MessageService extends AServersideService<ShulkerBoxPlugin> {
    private static final Logger log = LogManager.getLogger("Message Mechanic");
    /**
     * Empty until the first successful load stores the YAML store here; later loads reuse it.
     */
    @NotNull
    private Optional<AStore> configuration = Optional.empty();
    /**
     * Created once for the service's life, so a reload decodes into the same object and anyone
     * holding it sees the new values.
     */
    private final MessageSettings messageSettings = new MessageSettings();

    public MessageService(@NotNull ShulkerBoxPlugin plugin) {
        super(plugin, "Message Mechanic");
    }

    @Override
    public void init() {
        messageSettings.load(this.getPlugin());
    }

    @Override
    public void terminate() {

    }

    @Override
    public void reload() {
        // terminate() is empty, so reloading amounts to running load again.
        this.terminate();
        this.init();
    }

    @NotNull
    public Optional<AStore> getConfiguration() {
        return configuration;
    }

    public MessageSettings getMessageSettings() {
        return messageSettings;
    }

    /**
     * A non-static inner class, so load can read and assign the outer configuration field and
     * decode into the outer messageSettings instance.
     */
    public class MessageSettings implements IUseCodec {
        @VariableKey("prefix")
        private String prefix = "&8[&6ShulkerBox&8] &7";

        /**
         * Starts as an empty list until decoded.
         */
        @VariableKey("help-command")
        private ArrayList<String> helpCommand = new ArrayList<>();

        @VariableKey("invalid-command")
        private String invalidCommand = "&cInvalid command!";

        @VariableKey("no-permission")
        private String noPermission = "&cYou don't have permission to do that!";

        @VariableKey("no-player")
        private String noPlayer = "&cYou can't do that from console!";

        @VariableKey("player-not-found")
        private String playerNotFound = "&cPlayer not found!";

        @VariableKey("shulkerbox-not-found")
        private String shulkerBoxNotFound = "&cShulkerBox not found!";

        @VariableKey("cooldown")
        private String cooldown = "&cYou have to wait %time% seconds before you can do that again!";

        @VariableKey("shulkerbox-given")
        private String shulkerBoxGiven = "&aShulkerBox given to player!";

        @VariableKey("shulkerbox-given-other")
        private String shulkerBoxGivenOther = "&aShulkerBox given to player!";

        @VariableKey("plugin-reloading")
        private String pluginReloading = "&aPlugin is reloading...";

        @VariableKey("plugin-reloaded")
        private String reload = "&aPlugin reloaded in %time%!";

        @VariableKey("update-available")
        private String updateAvailable = "&7There is an %new_version% update available!";

        public void load(@NotNull final ShulkerBoxPlugin plugin) {
            // or() runs the supplier only when no store is held. If providing the store throws,
            // the error is logged and the result is empty, so nothing is decoded and the defaults
            // stay. A held store reads the file again, so a reload picks up its changes.
            configuration.map(AStore::prepare).or(() -> {
                try {
                    // Assigning inside the supplier caches the prepared store, so every later load
                    // goes through the map branch instead of providing the file again.
                    return configuration = Optional.of(plugin.getStorage()
                            .provideYaml("resources", "messages.yaml", true)
                            .prepare());
                } catch (Exception e) {
                    log.error("Couldn't provide configuration", e);
                }
                return Optional.empty();
            }).ifPresent(config -> {
                AuxData data = config.getData();

                // A null result from getData is logged and leaves all current values unchanged.
                if (data == null) {
                    log.error("Couldn't load configuration messages.yaml");
                    return;
                }

                // Decodes into the outer messageSettings field; since init calls load on that same
                // object, this updates the instance callers hold.
                messageSettings.decode(data);
            });
        }

        public String getPrefix() {
            return prefix;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it alter the settings until
         * the next decode.
         */
        public ArrayList<String> getHelpCommand() {
            return helpCommand;
        }

        public String getInvalidCommand() {
            return invalidCommand;
        }

        public String getNoPermission() {
            return noPermission;
        }

        public String getNoPlayer() {
            return noPlayer;
        }

        public String getPlayerNotFound() {
            return playerNotFound;
        }

        public String getShulkerBoxNotFound() {
            return shulkerBoxNotFound;
        }

        public String getCooldown() {
            return cooldown;
        }

        public String getShulkerBoxGiven() {
            return shulkerBoxGiven;
        }

        public String getShulkerBoxGivenOther() {
            return shulkerBoxGivenOther;
        }

        public String getPluginReloading() {
            return pluginReloading;
        }

        public String getReload() {
            return reload;
        }

        public String getUpdateAvailable() {
            return updateAvailable;
        }
    }
}
