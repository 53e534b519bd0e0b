/*
 * Loads custom shulker box definitions from YAML files in a "shulkerboxes" data folder. For each
 * file it builds an unbreakable shulker box item, may register a 3x3 shaped recipe for it, and
 * stores the built stack mapped to its settings in items. init copies a bundled default file only
 * when the folder is first created, fills unset per-box values from the plugin settings, and
 * finally refreshes the shulker box command arguments. reload runs terminate and then init.
 * Lookups match a held stack against the stored keys by material, unbreakable flag, display name,
 * lore and dye color, and otherwise by exact stack equality.
 */
package cz.bralera.shulkerbox.mechanics.item;

import cz.bralera.common.auxdatalib.AuxData;
import cz.bralera.common.auxdatalib.model.IUseCodec;
import cz.bralera.common.auxdatalib.model.meta.VariableKey;
import cz.bralera.common.storagelib.store.AStore;
import cz.bralera.core.abstraction.AServersideMechanic;
import cz.bralera.core.provider.builders.ItemBuilder;
import cz.bralera.core.provider.util.ConfigUtil;
import cz.bralera.core.provider.util.text.TextUtil;
import cz.bralera.shulkerbox.ShulkerBoxPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemMechanic extends AServersideMechanic<ShulkerBoxPlugin> {
    /**
     * Static logger shared with the inner settings class, which logs load and color errors through
     * it.
     */
    private static final Logger log = LogManager.getLogger("Item Mechanic");

    /**
     * Only ever set to empty in this class (here, in the constructor and in terminate), so the
     * or() fallback in TemplateItemSettings.load runs on every call and builds a fresh store for
     * each file.
     */
    @NotNull
    private Optional<AStore> configuration;

    /**
     * Keyed by the stack built from each template, so lookups rely on ItemStack equals and
     * hashCode. Two files that build equal stacks collapse into one entry, and the later file is
     * skipped in init.
     */
    private HashMap<ItemStack, ItemMechanic.TemplateItemSettings> items = new HashMap<>();

    private ItemEditor itemEditor;

    /**
     * Stays null until init gets past the custom-boxes setting check, so getShulkerBoxesFolder
     * returns null while custom boxes are disabled.
     */
    private File shulkerBoxesFolder = null;

    /**
     * The mechanic starts with no configuration and an empty items map; nothing is read from disk
     * until init runs.
     */
    public ItemMechanic(@NotNull ShulkerBoxPlugin plugin) {
        super(plugin, "Item Mechanic");
        this.configuration = Optional.empty();
    }

    /**
     * Loads the custom shulker boxes and their recipes.
     */
    @Override
    public void init() {
        // Returning here leaves items empty and skips the command-argument refresh at the end of
        // init.
        if (!getPlugin().getSettings().isAllowCustomShulkerBoxes()) {
            log.warn("Custom shulker boxes are disabled!");
            return;
        }

        // One editor for the mechanic's lifetime, so reloads keep a single listener answering
        // chat prompts.
        if (itemEditor == null) itemEditor = new ItemEditor(this);

        // True only when the folder did not exist, so a default file deleted later from an
        // existing folder is not restored.
        boolean firstStart = false;

        shulkerBoxesFolder = new File(getPlugin().getDataFolder(), "shulkerboxes");
        if (!shulkerBoxesFolder.exists()) {
            log.warn("The shulkerboxes folder does not exist! Creating it...");
            firstStart = true;
            // mkdirs returns false on failure; init then stops, with no boxes loaded and no
            // command-argument refresh.
            if (!shulkerBoxesFolder.mkdirs()) {
                log.error("Failed to create the shulkerboxes folder! Please create it manually!");
                return;
            }
            log.info("The shulkerboxes folder was created successfully!");
        }

        if (firstStart) {
            log.info("Creating default shulker box...");

            File defaultShulkerBox = new File(shulkerBoxesFolder, "default_shulkerbox.yaml");
            if (!defaultShulkerBox.exists()) {
                try {
                    // A false result is only logged; the FileWriter below still tries to create
                    // and write the file.
                    if (!defaultShulkerBox.createNewFile()) {
                        log.error("Failed to create the default shulker box file!");
                    }
                } catch (IOException e) {
                    // An IO failure here escapes init as an unchecked exception, so no box from
                    // the folder gets loaded.
                    throw new RuntimeException(e);
                }
            }

            // A missing bundled resource makes requireNonNull throw, which the catch below logs;
            // the created file then stays empty.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(this.getClass().getClassLoader().getResourceAsStream("resources/shulkerboxes/default_shulkerbox.yaml")), StandardCharsets.UTF_8));
                 BufferedWriter writer = new BufferedWriter(new FileWriter(defaultShulkerBox, StandardCharsets.UTF_8))) {
                String line;
                // Copies the resource line by line and ends every line with "\n", whatever line
                // endings the resource had.
                do {
                    line = reader.readLine();
                    if (line != null) {
                        writer.write(line + "\n");
                    }
                } while (line != null);
            } catch (Exception x) {
                log.error("Failed to write default shulker box file!", x);
            }
        }

        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both end init here, before the command refresh.
        File[] shulkerBoxes = shulkerBoxesFolder.listFiles();
        if (shulkerBoxes == null || shulkerBoxes.length == 0) {
            log.warn("There are no shulker boxes in the shulkerboxes folder!");
            return;
        }

        // Files come in the order listFiles gives them, which decides which of two duplicate boxes
        // is kept.
        for (File shulkerBox : shulkerBoxes) {
            // Only the exact ".yaml" suffix is accepted; a ".yml" file is skipped with a warning.
            if (!shulkerBox.getName().endsWith(".yaml")) {
                log.warn("The file {} is not a .yaml file! Skipping it...", shulkerBox.getName());
                continue;
            }

            log.info("Loading custom shulker box {}...", shulkerBox.getName());
            TemplateItemSettings templateItemSettings = new TemplateItemSettings();
            // The plain file name, extension included, is passed down and becomes the store path
            // "shulkerboxes/<name>"; hasDefault is false here.
            templateItemSettings.load(this, templateItemSettings, false, shulkerBox.getName());

            // enabled starts out true, so a file that loads nothing is still treated as enabled.
            if (!templateItemSettings.enabled) {
                log.warn("The custom shulker box {} is disabled! Skipping it...", shulkerBox.getName());
                continue;
            }

            // If the values are null, we set them to the default values.
            templateItemSettings.closeSound = templateItemSettings.closeSound == null ? getPlugin().getSettings().getDefaultCloseSound() : templateItemSettings.closeSound;
            templateItemSettings.openSound = templateItemSettings.openSound == null ? getPlugin().getSettings().getDefaultOpenSound() : templateItemSettings.openSound;
            templateItemSettings.closeVolume = templateItemSettings.closeVolume == null ? getPlugin().getSettings().getDefaultCloseVolume() : templateItemSettings.closeVolume;
            templateItemSettings.openVolume = templateItemSettings.openVolume == null ? getPlugin().getSettings().getDefaultOpenVolume() : templateItemSettings.openVolume;
            templateItemSettings.closePitch = templateItemSettings.closePitch == null ? getPlugin().getSettings().getDefaultClosePitch() : templateItemSettings.closePitch;
            templateItemSettings.openPitch = templateItemSettings.openPitch == null ? getPlugin().getSettings().getDefaultOpenPitch() : templateItemSettings.openPitch;
            // The same rule as the sounds above: a setting left null in the file falls back to the
            // matching plugin-wide setting.
            templateItemSettings.openableByInteract = templateItemSettings.openableByInteract == null ? getPlugin().getSettings().isAllBoxesAreOpenableByInteract() : templateItemSettings.openableByInteract;
            templateItemSettings.requirePermission = templateItemSettings.requirePermission == null ? getPlugin().getSettings().isDefaultRequirePermissionToOpen() : templateItemSettings.requirePermission;
            templateItemSettings.readOnly = templateItemSettings.readOnly == null ? getPlugin().getSettings().isDefaultReadOnly() : templateItemSettings.readOnly;
            templateItemSettings.cooldown = templateItemSettings.cooldown == null ? getPlugin().getSettings().getCooldown() : templateItemSettings.cooldown;
            templateItemSettings.clickableOpen = templateItemSettings.clickableOpen == null ? getPlugin().getSettings().isOpenByClick() : templateItemSettings.clickableOpen;

            // The template's file name drops the extension, e.g. "my box.yaml" becomes "my box";
            // the lookups by file name compare against this value.
            templateItemSettings.fileName = shulkerBox.getName().replace(".yaml", "");
            // Runs after the defaults are filled so the built stack, which also becomes the map
            // key, reflects the decoded display name, lore, model data and color.
            templateItemSettings.buildItem();

            if (templateItemSettings.recipeEnabled) {
                log.info("Loading recipe for custom shulker box {}...", shulkerBox.getName());

                // A missing slot skips the whole box, not just its recipe, because continue also
                // bypasses the put into items below.
                if (templateItemSettings.slotA == null || templateItemSettings.slotB == null || templateItemSettings.slotC == null || templateItemSettings.slotD == null || templateItemSettings.slotE == null || templateItemSettings.slotF == null || templateItemSettings.slotG == null || templateItemSettings.slotH == null || templateItemSettings.slotI == null) {
                    log.warn("The recipe for custom shulker box {} is not valid! Disabling recipe...", shulkerBox.getName());
                    log.warn("Please make sure that all slots are filled!");
                    continue;
                }

                // Each slot string is resolved with a null fallback, so an unresolved name yields
                // null and is rejected by the check below.
                Material ingredientA = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.A", templateItemSettings.slotA, null);
                Material ingredientB = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.B", templateItemSettings.slotB, null);
                Material ingredientC = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.C", templateItemSettings.slotC, null);
                Material ingredientD = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.D", templateItemSettings.slotD, null);
                Material ingredientE = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.E", templateItemSettings.slotE, null);
                Material ingredientF = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.F", templateItemSettings.slotF, null);
                Material ingredientG = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.G", templateItemSettings.slotG, null);
                Material ingredientH = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.H", templateItemSettings.slotH, null);
                Material ingredientI = ConfigUtil.getMaterial(getPlugin(), shulkerBox.getName(), "recipe.slots.I", templateItemSettings.slotI, null);

                // As with missing slots, an unresolvable ingredient leaves this box out of items
                // entirely.
                if (ingredientA == null || ingredientB == null || ingredientC == null || ingredientD == null || ingredientE == null || ingredientF == null || ingredientG == null || ingredientH == null || ingredientI == null) {
                    log.warn("The recipe for custom shulker box {} is invalid! Skipping it...", shulkerBox.getName());
                    continue;
                }

                // The recipe key comes from the file name with ".yaml" removed and spaces turned
                // into underscores. For example, "my box.yaml" becomes "eshulkerbox-my_box". The
                // removal below rebuilds the same key, so the two expressions must stay identical or
                // the old recipe will not be removed on reload.
                ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(getPlugin(), "eshulkerbox-" + shulkerBox.getName().replace(".yaml", "").replaceAll(" ", "_")), templateItemSettings.getItemBuilder().toItemStack());
                recipe.shape("ABC", "DEF", "GHI");
                recipe.setIngredient('A', ingredientA);
                recipe.setIngredient('B', ingredientB);
                recipe.setIngredient('C', ingredientC);
                recipe.setIngredient('D', ingredientD);
                recipe.setIngredient('E', ingredientE);
                recipe.setIngredient('F', ingredientF);
                recipe.setIngredient('G', ingredientG);
                recipe.setIngredient('H', ingredientH);
                recipe.setIngredient('I', ingredientI);

                // Existing recipes for this result mean the box was registered before, e.g. by an
                // earlier init before a reload. removeRecipe is looked up by reflection so the
                // code still runs on servers whose Server class lacks it; then the removal is
                // silently skipped and addRecipe may fail below.
                if(getPlugin().getServer().getRecipesFor(templateItemSettings.itemBuilder.toItemStack()).size() != 0) {
                    try {
                        Method method = getPlugin().getServer().getClass().getMethod("removeRecipe", NamespacedKey.class);
                        method.invoke(getPlugin().getServer(), new NamespacedKey(getPlugin(), "eshulkerbox-" + shulkerBox.getName().replace(".yaml", "").replaceAll(" ", "_")));
                        // Logged at error level only after the reflective removal call returned
                        // without an exception.
                        getPlugin().getPluginLogger().error("Recipe already exists! Reloading? Removing old recipe...");
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                        // Removing recipes is not available on this server version
                    }
                }

                try {
                    // A failed add is logged, but the box is still stored in items below, so the
                    // item works without its recipe.
                    getPlugin().getServer().addRecipe(recipe);
                    getPlugin().getPluginLogger().info("Recipe added to the server!");
                } catch (IllegalArgumentException | IllegalStateException e) {
                    getPlugin().getPluginLogger().error("You are using old version of minecraft that doesn't support custom recipes reload. Please restart your server to apply changes.");
                }
            }

            // Two files that build equal stacks keep only the first; the second file's recipe, if
            // any, has already been added above by then.
            if (items.containsKey(templateItemSettings.itemBuilder.toItemStack())) {
                log.warn("The custom shulker box {} is already loaded! Skipping it...", shulkerBox.getName());
                continue;
            }

            items.put(templateItemSettings.itemBuilder.toItemStack(), templateItemSettings);
            log.info("The custom shulker box {} was loaded successfully!", shulkerBox.getName());
        }

        if (items.size() == 0) {
            log.warn("There are no custom shulker boxes loaded!");
        }

        // Runs after items is filled so command arguments can reflect the loaded boxes; the early
        // returns above skip it.
        getPlugin().getShulkerBoxMechanic().refreshCommandArguments();
    }

    /**
     * Unloads/Disables the shulker box object.
     */
    @Override
    public void terminate() {
        // Registered recipes are left on the server; the next init finds them through
        // getRecipesFor and tries to remove them before adding again.
        items.clear();
        configuration = Optional.empty();
    }

    @Override
    public void reload() {
        // terminate must run first so init starts with an empty map and does not skip every box as
        // already loaded.
        terminate();
        init();
    }

    /**
     * True exactly when the lookup below finds a template for the stack.
     */
    public boolean isShulkerBoxCustom(@NotNull ItemStack stack) {
        return getTemplateItemSettings(stack) != null;
    }

    /**
     * Fast rejections first: the material name must contain "SHULKER_BOX" and the stack must be
     * unbreakable, as buildItem makes every template item. The cast to BlockStateMeta assumes
     * shulker box items carry that meta type. Among stored keys of the same material, a match
     * needs equal display names, equal lore unless the held stack has none, and equal dye color
     * from the block state. Custom model data is not compared. Without a match it falls back to
     * exact key equality in items.
     */
    public ItemMechanic.TemplateItemSettings getTemplateItemSettings(@NotNull ItemStack stack) {
        if (!stack.getType().toString().contains("SHULKER_BOX")) {
            return null;
        }

        BlockStateMeta meta = (BlockStateMeta) stack.getItemMeta();
        if (!stack.getItemMeta().isUnbreakable()) {
            return null;
        }

        for (ItemStack itemStack : items.keySet()) {
            if (itemStack.getType() != stack.getType()) {
                continue;
            }

            // Match by display name, lore and color
            BlockStateMeta itemMeta = (BlockStateMeta) itemStack.getItemMeta();
            // For example, a held unbreakable purple box named and lored like a stored purple
            // template returns that template, even if its contents differ.
            if (meta.getDisplayName().equals(itemMeta.getDisplayName())) {
                // Lore is compared only when the held stack has lore, so a held stack without lore
                // passes this step against any template.
                if (meta.getLore() != null && !meta.getLore().equals(itemMeta.getLore())) {
                    continue;
                }

                // Both block states must be ShulkerBox instances for the color comparison;
                // otherwise the loop moves on to the next key.
                if (meta.getBlockState() instanceof ShulkerBox shulkerBox && itemMeta.getBlockState() instanceof ShulkerBox itemShulkerBox) {
                    if (shulkerBox.getColor() == itemShulkerBox.getColor()) {
                        return items.get(itemStack);
                    }
                }
            }
        }
        return items.get(stack);
    }

    /**
     * Gets the TemplateItemSettings for the shulker box with the given file name.
     *
     * @param fileName The file name of the shulker box.
     * @return The template item settings for the shulker box. Or null if the shulker box is not found.
     */
    @Nullable
    public ItemMechanic.TemplateItemSettings getTemplateItemSettings(String fileName) {
        // Linear scan over all stored templates that returns the first whose file name matches.
        // The name is compared without the ".yaml" extension, as set in init, and null means no
        // loaded box has that name.
        TemplateItemSettings template = null;
        for (ItemStack itemStack : items.keySet()) {
            ItemMechanic.TemplateItemSettings item = items.get(itemStack);
            if (item.fileName.equals(fileName)) {
                template = item;
                break;
            }
        }
        return template;
    }

    /**
     * Gets the item stack for the shulker box with the given file name.
     *
     * @param fileName The file name of the shulker box.
     * @return The item stack for the shulker box. Or null if the shulker box is not found.
     */
    @Nullable
    public ItemStack getItem(String fileName) {
        // Same scan as the file-name lookup above, but it returns the map key itself rather than a
        // copy, so changing the returned stack changes a key already hashed in items.
        ItemStack item = null;
        for (ItemStack itemStack : items.keySet()) {
            ItemMechanic.TemplateItemSettings itemSettings = items.get(itemStack);
            if (itemSettings.fileName.equals(fileName)) {
                item = itemStack;
                break;
            }
        }
        return item;
    }

    /**
     * TemplateItemSettings is an inner class bound to this mechanic, so callers outside get fresh
     * instances through here.
     */
    public ItemMechanic.TemplateItemSettings getNewTemplate() {
        return new TemplateItemSettings();
    }

    /**
     * Returns the live map, so changes made by callers show up in every lookup here.
     */
    public HashMap<ItemStack, ItemMechanic.TemplateItemSettings> getItems() {
        return items;
    }

    public ItemEditor getItemEditor() {
        return itemEditor;
    }

    public File getShulkerBoxesFolder() {
        return shulkerBoxesFolder;
    }

    @NotNull
    public Optional<AStore> getConfiguration() { return configuration; }

    /**
     * Per-box settings decoded from one YAML file. Fields marked with VariableKey map to keys in
     * that file. Nullable wrapper fields mean "not set" and are filled from plugin settings by
     * init or with fixed values by prepareToSave. Being an inner class, it reads the outer
     * configuration and the shared logger.
     */
    public class TemplateItemSettings implements IUseCodec {
        @VariableKey("enabled")
        private boolean enabled = true;

        @VariableKey("display-name")
        private String displayName = null;

        @VariableKey("lore")
        private ArrayList<String> lore = new ArrayList<>();

        @VariableKey("color")
        private String color = null;

        @VariableKey("custom-model-data")
        private Integer customModelData = null;

        @VariableKey("require-permission-to-open")
        private Boolean requirePermission = null;

        //Recipe settings
        @VariableKey("recipe.enabled")
        private boolean recipeEnabled = false;

        //Recipe slots
        @VariableKey("recipe.slots.A")
        private String slotA = null;
        @VariableKey("recipe.slots.B")
        private String slotB = null;
        @VariableKey("recipe.slots.C")
        private String slotC = null;
        @VariableKey("recipe.slots.D")
        private String slotD = null;
        @VariableKey("recipe.slots.E")
        private String slotE = null;
        @VariableKey("recipe.slots.F")
        private String slotF = null;
        @VariableKey("recipe.slots.G")
        private String slotG = null;
        @VariableKey("recipe.slots.H")
        private String slotH = null;
        @VariableKey("recipe.slots.I")
        private String slotI = null;

        //Shulker box settings
        @VariableKey("cooldown")
        private Integer cooldown = null;

        @VariableKey("open-sound")
        private String openSound = null;

        @VariableKey("close-sound")
        private String closeSound = null;

        @VariableKey("open-pitch")
        private Float openPitch = null;

        @VariableKey("close-pitch")
        private Float closePitch = null;

        @VariableKey("open-volume")
        private Float openVolume = null;

        @VariableKey("close-volume")
        private Float closeVolume = null;

        @VariableKey("openable-by-interact")
        private Boolean openableByInteract = null;

        @VariableKey("clickable-open")
        private Boolean clickableOpen = null;

        @VariableKey("read-only")
        private Boolean readOnly = null;

        /**
         * Transient and set by init from the file name without its extension; the file-name
         * lookups match against it.
         */
        private transient String fileName;

        /**
         * Holds the built item; buildItem replaces it with a new builder each time it runs.
         */
        private transient ItemBuilder itemBuilder = new ItemBuilder(Material.SHULKER_BOX);

        public TemplateItemSettings() {
        }

        /**
         * Loads the item settings from the configuration file.
         *
         * @param name The name of the configuration file.
         */
        public void load(@NotNull ItemMechanic itemMechanic, ItemMechanic.TemplateItemSettings settings, boolean hasDefault, @NotNull String name) {
            // Decodes into the settings argument rather than this, so callers pass the same
            // instance as both (as init does). Because the outer configuration stays empty, a
            // store is provided from the "resources/shulkerboxes" default location and the file
            // under "shulkerboxes/" on each call. A provider failure is logged, and the fields
            // keep their initial values.
            configuration.or(() -> {
                try {
                    return Optional.of(itemMechanic.getPlugin().getStorage()
                            .provideYaml("resources/shulkerboxes", "shulkerboxes/" + name, hasDefault)
                            .prepare());
                } catch (Exception e) {
                    log.error("Couldn't provide configuration", e);
                    return Optional.empty();
                }
            }) // Load configuration
                    .ifPresent(store -> {
                        AuxData data = store.getData();
                        // A store without data leaves every field at its initial value, so such a
                        // file still counts as an enabled box with no recipe.
                        if (data == null) {
                            log.error("Couldn't load configuration {}", name);
                            return;
                        }

                        settings.decode(data);
                    });
        }

        /**
         * Starting from a new builder keeps repeated calls from piling up lore or other properties
         * from an earlier build.
         */
        public void buildItem() {
            this.itemBuilder = new ItemBuilder(Material.SHULKER_BOX);

            this.itemBuilder.setDisplayName(TextUtil.text(displayName));

            if (!lore.isEmpty()) {
                // Each lore line goes through TextUtil.text the same way as the display name; an
                // empty list leaves the lore unset.
                this.itemBuilder.setStringLore(lore.stream().map(TextUtil::text).collect(Collectors.toList()));
            }

            if (customModelData != null) {
                this.itemBuilder.setCustomModelData(customModelData);
            }

            if (color != null) {
                try {
                    // DyeColor.valueOf needs the exact enum constant name, e.g. "PURPLE"; "purple"
                    // throws, and the item keeps its default color after a warning.
                    this.itemBuilder.setShulkerBoxColor(DyeColor.valueOf(color));
                } catch (IllegalArgumentException e) {
                    log.warn("The color {} is not valid!", color);
                }
            }

            // Required by getTemplateItemSettings, which rejects any stack that is not unbreakable
            // before it compares names.
            this.itemBuilder.setUnbreakable(true);
        }

        @Override
        public @NotNull AuxData.Type getDefaultDataType() {
            // Declares YAML as the data format for this codec.
            return AuxData.Type.YAML;
        }

        @Override
        public TemplateItemSettings clone() {
            // The lore list is copied, so lines added through the copy do not reach the source;
            // itemBuilder is shared with the original.
            TemplateItemSettings settings = new TemplateItemSettings();
            settings.enabled = this.enabled;
            settings.displayName = this.displayName;
            settings.lore = new ArrayList<>(this.lore);
            settings.color = this.color;
            settings.customModelData = this.customModelData;
            settings.requirePermission = this.requirePermission;
            settings.recipeEnabled = this.recipeEnabled;
            settings.slotA = this.slotA;
            settings.slotB = this.slotB;
            settings.slotC = this.slotC;
            settings.slotD = this.slotD;
            settings.slotE = this.slotE;
            settings.slotF = this.slotF;
            settings.slotG = this.slotG;
            settings.slotH = this.slotH;
            settings.slotI = this.slotI;
            settings.cooldown = this.cooldown;
            settings.openSound = this.openSound;
            settings.closeSound = this.closeSound;
            settings.openPitch = this.openPitch;
            settings.closePitch = this.closePitch;
            settings.openVolume = this.openVolume;
            settings.closeVolume = this.closeVolume;
            settings.openableByInteract = this.openableByInteract;
            settings.clickableOpen = this.clickableOpen;
            settings.readOnly = this.readOnly;
            settings.itemBuilder = this.itemBuilder;
            settings.setFileName(this.fileName);

            return settings;
        }

        /**
         * Replaces every null optional value with a fixed literal, e.g. custom model data -1,
         * sounds "NONE", pitch and volume 1.0, cooldown 0. These are not the plugin-wide defaults,
         * and after this step those defaults no longer apply to the values here, because init only
         * fills nulls. color becomes "WHITE", which DyeColor.valueOf accepts.
         */
        public void prepareToSave() {
            this.color = (color != null) ? color : "WHITE";
            this.customModelData = (customModelData != null) ? customModelData : -1;
            this.requirePermission = (requirePermission != null) ? requirePermission : false;
            this.cooldown = (cooldown != null) ? cooldown : 0;
            this.openSound = (openSound != null) ? openSound : "NONE";
            this.closeSound = (closeSound != null) ? closeSound : "NONE";
            this.openPitch = (openPitch != null) ? openPitch : 1.0F;
            this.closePitch = (closePitch != null) ? closePitch : 1.0F;
            this.openVolume = (openVolume != null) ? openVolume : 1.0F;
            this.closeVolume = (closeVolume != null) ? closeVolume : 1.0F;
            this.openableByInteract = (openableByInteract != null) ? openableByInteract : true;
            this.clickableOpen = (clickableOpen != null) ? clickableOpen : true;
            this.readOnly = (readOnly != null) ? readOnly : false;
        }

        public void setFileName(String fileName) { this.fileName = fileName; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setDisplayName(String displayName) { this.displayName = displayName; }
        /**
         * Stores the given list as it is, so later changes to the caller's list show up in this
         * template.
         */
        public void setLore(ArrayList<String> lore) { this.lore = lore; }
        public void setColor(String color) { this.color = color; }
        public void setCustomModelData(Integer customModelData) { this.customModelData = customModelData; }
        public void setRequirePermission(Boolean requirePermission) { this.requirePermission = requirePermission; }
        public void setRecipeEnabled(boolean recipeEnabled) { this.recipeEnabled = recipeEnabled; }
        public void setSlotA(String slotA) { this.slotA = slotA; }
        public void setSlotB(String slotB) { this.slotB = slotB; }
        public void setSlotC(String slotC) { this.slotC = slotC; }
        public void setSlotD(String slotD) { this.slotD = slotD; }
        public void setSlotE(String slotE) { this.slotE = slotE; }
        public void setSlotF(String slotF) { this.slotF = slotF; }
        public void setSlotG(String slotG) { this.slotG = slotG; }
        public void setSlotH(String slotH) { this.slotH = slotH; }
        public void setSlotI(String slotI) { this.slotI = slotI; }
        public void setCooldown(Integer cooldown) { this.cooldown = cooldown; }
        public void setOpenSound(String openSound) { this.openSound = openSound; }
        public void setCloseSound(String closeSound) { this.closeSound = closeSound; }
        public void setOpenPitch(Float openPitch) { this.openPitch = openPitch; }
        public void setClosePitch(Float closePitch) { this.closePitch = closePitch; }
        public void setOpenVolume(Float openVolume) { this.openVolume = openVolume; }
        public void setCloseVolume(Float closeVolume) { this.closeVolume = closeVolume; }
        public void setOpenableByInteract(Boolean openableByInteract) { this.openableByInteract = openableByInteract; }
        public void setClickableOpen(Boolean clickableOpen) { this.clickableOpen = clickableOpen; }
        public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
        /**
         * The builder is stored as given; buildItem later replaces it with a new one.
         */
        public void setItemBuilder(ItemBuilder itemBuilder) { this.itemBuilder = itemBuilder; }

        public String getFileName() { return fileName; }
        public boolean isEnabled() { return enabled; }
        public String getDisplayName() { return displayName; }
        /**
         * Returns the live lore list; edits to it change this template directly.
         */
        public ArrayList<String> getLore() { return lore; }
        public String getColor() { return color; }
        public Integer getCustomModelData() { return customModelData; }
        public Boolean getRequirePermission() { return requirePermission; }
        public boolean isRecipeEnabled() { return recipeEnabled; }
        public String getSlotA() { return slotA; }
        public String getSlotB() { return slotB; }
        public String getSlotC() { return slotC; }
        public String getSlotD() { return slotD; }
        public String getSlotE() { return slotE; }
        public String getSlotF() { return slotF; }
        public String getSlotG() { return slotG; }
        public String getSlotH() { return slotH; }
        public String getSlotI() { return slotI; }
        public Integer getCooldown() { return cooldown; }
        public String getOpenSound() { return openSound; }
        public String getCloseSound() { return closeSound; }
        public Float getOpenPitch() { return openPitch; }
        public Float getClosePitch() { return closePitch; }
        public Float getOpenVolume() { return openVolume; }
        public Float getCloseVolume() { return closeVolume; }
        public Boolean getOpenableByInteract() { return openableByInteract; }
        public Boolean getClickableOpen() { return clickableOpen; }
        public Boolean getReadOnly() { return readOnly; }
        /**
         * Returns the current builder, which after buildItem produces the stack that init uses as
         * the map key and the recipe result.
         */
        public ItemBuilder getItemBuilder() { return itemBuilder; }
    }

}
