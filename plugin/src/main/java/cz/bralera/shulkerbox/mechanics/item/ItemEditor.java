/*
 * Builds chest menus that let a player create, edit, give and delete custom shulker box templates,
 * and gathers text values for a template through chat prompts. openItemEditorMenu draws one of two
 * layouts depending on the Category. A setting button calls chat(), which closes the menu and
 * stores a pending prompt entry for the player in cache. chatEvent() consumes that player's next
 * chat message, applies it to the settings held in the entry and reopens the creator menu.
 * updater() drops entries that have waited longer than sixty seconds. The create button writes the
 * settings as YAML into the mechanic's shulker boxes folder and then calls the mechanic's
 * reload().
 */
package cz.bralera.shulkerbox.mechanics.item;

import cz.bralera.core.provider.builders.ItemBuilder;
import cz.bralera.core.services.menu.Button;
import cz.bralera.core.services.menu.MenuBase;
import cz.bralera.core.services.updater.UpdateType;
import cz.bralera.core.services.updater.event.UpdateEvent;

import io.papermc.paper.event.player.ChatEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lombok generates getters for both fields. The constructor registers the instance as a listener,
 * so updater() and chatEvent() only receive events once an editor has been built.
 */
@Getter
public class ItemEditor implements Listener {

    /**
     * Supplies the plugin used for menus and listener registration, the items map (built ItemStack
     * to template settings), template lookup by file name, the shulker boxes folder and reload().
     */
    private final ItemMechanic itemMechanic;
    /**
     * Holds pending chat prompts per player; written by chat(), read and ended by chatEvent(), and
     * expired by updater().
     */
    private final HashMap<Player, ArrayList<Object>> cache = new HashMap<>();

    /**
     * Registration uses the mechanic's plugin. Without it, prompts stored by chat() would never be
     * answered or expired.
     */
    public ItemEditor(ItemMechanic itemMechanic) {
        this.itemMechanic = itemMechanic;
        HandlerList.unregisterAll(this);
        Bukkit.getPluginManager().registerEvents(this, getItemMechanic().getPlugin());
    }

    /**
     * Builds a 27-slot MenuBase titled with the category's guiName and opens it through
     * setupInv(). sett and edit are read only in the CREATE layout; EDIT and NONE ignore them.
     * edit decides whether the create button overwrites the file named by the settings or
     * generates a new file name.
     */
    public void openItemEditorMenu(@NotNull Player player, @NotNull Category category, @Nullable ItemMechanic.TemplateItemSettings sett, boolean edit) {
        new MenuBase(itemMechanic.getPlugin(), category.guiName, player, 27){

            @Override
            public void buildMenu() {

                // CREATE gets the settings form. EDIT and NONE share the default layout, which
                // differs only in the slot 8 button and the template list.
                switch (category) {
                    case CREATE -> {

                        // A null sett starts from getNewTemplate(); otherwise the menu works on a
                        // clone. The setting buttons hand this same object to chat(), so chat
                        // answers change this copy, and each reopen clones it again.
                        ItemMechanic.TemplateItemSettings settings = sett == null ? null : sett.clone();
                        if (settings == null) {
                            settings = getItemMechanic().getNewTemplate();
                        }

                        ItemBuilder createItem = new ItemBuilder(Material.EMERALD_BLOCK)
                                .setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + (edit ? "Update Item" : "Create Item"));

                        // One list fills three lore blocks in turn. Each block is handed to its
                        // builder before the list is cleared for the next one.
                        List<String> lore = new ArrayList<>();

                        lore.add("");
                        lore.add(ChatColor.GRAY + "Click to create the item");
                        lore.add(ChatColor.GRAY + "with the current settings");
                        lore.add("");
                        lore.add(ChatColor.RED + "" + ChatColor.BOLD + "WARNING: " + ChatColor.WHITE + "You need all necessary things to create the item!");
                        createItem.setStringLore(lore);

                        ItemBuilder necessaryThings = new ItemBuilder(Material.PAPER)
                                .setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Necessary things");

                        lore.clear();
                        lore.add("");
                        lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "For Item: ");
                        // The display name is the only required value, and the create button's
                        // first check tests the same condition.
                        lore.add(ChatColor.WHITE + " Name " + getSymbol(settings.getDisplayName() != null));
                        lore.add("");
                        necessaryThings.setStringLore(lore);

                        ItemBuilder unnecessaryThings = new ItemBuilder(Material.ITEM_FRAME)
                                .setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Unnecessary things");

                        lore.clear();
                        lore.add("");
                        lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "For Features: ");
                        lore.add(ChatColor.WHITE + " Interact " + getSymbol(settings.getOpenableByInteract() != null));
                        lore.add(ChatColor.WHITE + " Read-Only " + getSymbol(settings.getReadOnly() != null));
                        lore.add(ChatColor.WHITE + " Permission " + getSymbol(settings.getRequirePermission() != null));
                        // Sound counts as set when either the open sound or the close sound is
                        // present.
                        lore.add(ChatColor.WHITE + " Sound " + getSymbol(settings.getOpenSound() != null || settings.getCloseSound() != null));
                        lore.add(ChatColor.WHITE + " Cooldown " + getSymbol(settings.getCooldown() != null));
                        lore.add("");
                        lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "For Item: ");
                        lore.add(ChatColor.WHITE + " Lore " + getSymbol(!settings.getLore().isEmpty()));
                        lore.add(ChatColor.WHITE + " Color " + getSymbol(settings.getColor() != null));
                        lore.add(ChatColor.WHITE + " Custom Model Data " + getSymbol(settings.getCustomModelData() != null));
                        lore.add("");
                        lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "For Others: ");
                        lore.add(ChatColor.WHITE + " Recipe " + getSymbol(settings.isRecipeEnabled()));
                        lore.add("");
                        unnecessaryThings.setStringLore(lore);

                        // The preview starts as a shell named "Preview" and takes the template's
                        // name, colour, model data and lore when those are present.
                        ItemBuilder finalProduct = new ItemBuilder(Material.SHULKER_SHELL)
                                .setDisplayName("Preview");
                        if (settings.getDisplayName() != null)
                            finalProduct.setDisplayName(settings.getDisplayName());
                        if (settings.getColor() != null) {
                            // DyeColor.valueOf throws for any string that is not a constant name.
                            // In that case the preview keeps its default colour, the player is
                            // told, and the menu still opens.
                            try {
                                finalProduct.setShulkerBoxColor(DyeColor.valueOf(settings.getColor()));
                            } catch (Exception ignored) {
                                player.sendMessage(ChatColor.RED + "Invalid color: " + settings.getColor());
                            }
                        }
                        if (settings.getCustomModelData() != null)
                            finalProduct.setCustomModelData(settings.getCustomModelData());
                        if (!settings.getLore().isEmpty())
                            finalProduct.setStringLore(settings.getLore());

                        // An effectively final alias, so the anonymous Button classes below can
                        // capture the settings.
                        ItemMechanic.TemplateItemSettings finalSettings = settings;
                        // Slot 0 commits the settings. The display name is checked on every click,
                        // not when the menu is drawn.
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return createItem.toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {

                                if (finalSettings.getDisplayName() == null) {
                                    player.sendMessage(ChatColor.RED + "You do not have the necessary things to create the item!");
                                    return;
                                }

                                if (edit) {

                                    // Looks up the stored template by file name, so an edit is
                                    // refused once that template has been removed from the
                                    // mechanic.
                                    ItemMechanic.TemplateItemSettings oldTemplate = getItemMechanic().getTemplateItemSettings(finalSettings.getFileName());
                                    if (oldTemplate == null) {
                                        player.sendMessage(ChatColor.RED + "The item you are trying to edit does not exist!");
                                        return;
                                    }

                                    player.sendMessage(ChatColor.GREEN + "Item updated!");
                                    // The map is keyed by the built ItemStack. The old key is
                                    // found through getItem(fileName) and removed, then the item
                                    // is rebuilt and stored under the new stack, because a changed
                                    // name, colour or lore yields a different key.
                                    getItemMechanic().getItems().remove(getItemMechanic().getItem(finalSettings.getFileName()));
                                    finalSettings.buildItem();
                                    getItemMechanic().getItems().put(finalSettings.getItemBuilder().toItemStack(), finalSettings);
                                    // Replaces the file in place: delete if present, create empty,
                                    // then write the encoded settings. The file name stays the
                                    // same, so the template keeps its identity.
                                    File file = new File(getItemMechanic().getShulkerBoxesFolder(), finalSettings.getFileName() + ".yaml");
                                    if (file.exists())
                                        file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        player.sendMessage(ChatColor.RED + "An error occurred while updating the file!");
                                        return;
                                    }
                                    // try-with-resources closes the writer. A write failure is
                                    // only printed, and reload() below still runs.
                                    try (FileWriter writer = new FileWriter(file)) {
                                        writer.write(finalSettings.encode().toString());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    getItemMechanic().reload();
                                }
                                else {

                                    player.sendMessage(ChatColor.GREEN + "Item created!");
                                    // The new file name is the first 15 characters of a random
                                    // UUID string, so it keeps two hyphens, for example
                                    // "3f2a9c1e-7b4d-4".
                                    finalSettings.setFileName(UUID.randomUUID().toString().substring(0, 15));
                                    finalSettings.buildItem();
                                    getItemMechanic().getItems().put(finalSettings.getItemBuilder().toItemStack(), finalSettings);
                                    File file = new File(getItemMechanic().getShulkerBoxesFolder(), finalSettings.getFileName() + ".yaml");
                                    // If a file with the generated name already exists, the method
                                    // returns before any file write, so the existing file is not
                                    // touched.
                                    if (file.exists()) {
                                        player.sendMessage(ChatColor.RED + "The item you are trying to create already exists!");
                                        return;
                                    }
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        player.sendMessage(ChatColor.RED + "An error occurred while creating the file!");
                                        return;
                                    }
                                    // prepareToSave() runs immediately before encoding, so
                                    // whatever it adjusts is included in the written YAML.
                                    finalSettings.prepareToSave();
                                    try (FileWriter writer = new FileWriter(file)) {
                                        writer.write(finalSettings.encode().toString());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    getItemMechanic().reload();
                                }
                            }
                        }, 0);

                        // Slots 3, 4 and 5 are display-only. Each method reference supplies just
                        // the icon, built from the builders prepared above.
                        setButton(necessaryThings::toItemStack, 3);
                        setButton(finalProduct::toItemStack, 4);
                        setButton(unnecessaryThings::toItemStack, 5);

                        // Slot 8 always reopens the NONE layout with no settings, whatever the
                        // label says. Changes held only in the clone are dropped.
                        setButton(new Button() {

                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.BARRIER)
                                        .setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back")
                                        .setLore("",
                                                ChatColor.GRAY + "Go back to",
                                                ChatColor.GRAY + "the " + (edit ? "edit menu" : "main menu"),
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                openItemEditorMenu(player, Category.NONE, null, false);
                            }
                        }, 8);

                        // Filler panes close the gaps in the top row between the commit button,
                        // the three info items and the back button.
                        setButton(() -> new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setDisplayName(" ").toItemStack(), 1, 2, 6, 7);

                        // The second row, slots 9 to 14, holds the setting buttons. Each one that
                        // prompts passes a type key that chatEvent() compares case-insensitively.
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.NAME_TAG)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Display Name")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (finalSettings.getDisplayName() != null ? (ChatColor.YELLOW + finalSettings.getDisplayName()) : ChatColor.GRAY + "None"),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "display name of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                // The "displayname" answer is stored as typed, without any
                                // colour-code translation.
                                chat(player, "Enter Display Name", "displayname", category, finalSettings, edit);
                            }
                        }, 9);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                // The current value is shown as a line count, not as the lore text
                                // itself.
                                return new ItemBuilder(Material.PAPER)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Lore")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (finalSettings.getLore().isEmpty() ? ChatColor.GRAY + "None" : (String.valueOf(ChatColor.YELLOW) + finalSettings.getLore().size()) + " lines"),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "lore of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                // Lore is the only prompt that accepts several messages; the entry
                                // stays cached until "done", "clear", "cancel" or the timeout.
                                chat(player, "Enter Lore", "lore", category, finalSettings, edit);
                            }
                        }, 10);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.WHITE_DYE)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Color")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (finalSettings.getColor() != null ? (ChatColor.YELLOW + finalSettings.getColor()) : ChatColor.GRAY + "None"),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "color of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                // The colour answer is validated against DyeColor, so the stored
                                // value is always a DyeColor constant name or null.
                                chat(player, "Enter Color", "color", category, finalSettings, edit);
                            }
                        }, 11);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.PAINTING)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Custom Model Data")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (finalSettings.getCustomModelData() != null ? (ChatColor.YELLOW + String.valueOf(finalSettings.getCustomModelData())) : ChatColor.GRAY + "None"),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "custom model data of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                // The answer must parse as a Java int. Anything else reopens the
                                // menu unchanged.
                                chat(player, "Enter Custom Model Data number", "custommodeldata", category, finalSettings, edit);
                            }
                        }, 12);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.BARRIER)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Permission")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (finalSettings.getRequirePermission() != null ? (String.valueOf(ChatColor.YELLOW) + finalSettings.getRequirePermission()) : ChatColor.GRAY + "None"),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "permission of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                player.sendMessage(ChatColor.RED + "This feature is not supported yet!");
                            }
                        }, 13);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.CRAFTING_TABLE)
                                        .setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Recipe")
                                        .setLore("",
                                                ChatColor.WHITE + "Currently " + (String.valueOf(ChatColor.YELLOW) + finalSettings.isRecipeEnabled()),
                                                "",
                                                ChatColor.GRAY + "Click to set the",
                                                ChatColor.GRAY + "recipe of the shulker box",
                                                "")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                player.sendMessage(ChatColor.RED + "This feature is not supported yet!");
                            }
                        }, 14);

                    }
                    // Shared by EDIT and NONE: create in slot 0, edit in slot 1, filler in 2 to 7,
                    // and close or back in slot 8. EDIT also appends one button per registered
                    // template through addButton.
                    default -> {

                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.SHULKER_BOX)
                                        .setDisplayName(ChatColor.GREEN + "Create Custom Shulker Box")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                openItemEditorMenu(player, Category.CREATE, null, false);
                            }
                        }, 0);
                        setButton(new Button() {
                            @Override
                            public ItemStack getIcon() {
                                return new ItemBuilder(Material.STICK)
                                        .setSomethingIf(category == Category.EDIT, itemBuilder ->
                                                itemBuilder.addEnchant(Enchantment.DURABILITY, 1, true))
                                        .setDisplayName(ChatColor.AQUA + "Edit Custom Shulker Box")
                                        .toItemStack();
                            }

                            @Override
                            public void onClick(ClickType clickType) {
                                openItemEditorMenu(player, Category.EDIT, null, false);
                            }
                        }, 1);

                        // NONE is the top level, so slot 8 closes the inventory. In EDIT, slot 8
                        // returns to NONE.
                        if (category == Category.NONE) {
                            setButton(new Button() {
                                @Override
                                public ItemStack getIcon() {
                                    return new ItemBuilder(Material.BARRIER)
                                            .setDisplayName(ChatColor.RED + "Close")
                                            .setLore("",
                                                    ChatColor.GRAY + "Click to close this menu",
                                                    "")
                                            .toItemStack();
                                }

                                @Override
                                public void onClick(ClickType clickType) {
                                    player.closeInventory();
                                }
                            }, 8);
                        }
                        else {
                            setButton(new Button() {
                                @Override
                                public ItemStack getIcon() {
                                    return new ItemBuilder(Material.BARRIER)
                                            .setDisplayName(ChatColor.RED + "Back")
                                            .setLore("",
                                                    ChatColor.GRAY + "Click to go back",
                                                    "")
                                            .toItemStack();
                                }

                                @Override
                                public void onClick(ClickType clickType) {
                                    openItemEditorMenu(player, Category.NONE, null, false);
                                }
                            }, 8);
                        }

                        setButton(() -> new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setDisplayName(" ").toItemStack(), 2, 3, 4, 5, 6, 7);

                        // Iterates the mechanic's live items map, so the list shows exactly the
                        // templates registered when the menu is built.
                        if (category == Category.EDIT)
                            getItemMechanic().getItems().forEach((itemStack, templateItemSettings) -> addButton(new Button() {
                                @Override
                                public ItemStack getIcon() {
                                    // The icon is the registered stack with its lore replaced by
                                    // the three click instructions.
                                    return new ItemBuilder(itemStack).clone()
                                            .setLore("",
                                                    ChatColor.WHITE + "Left-Click to give Shulker Box",
                                                    ChatColor.RED + "Middle-Click to delete shulker box",
                                                    ChatColor.WHITE + "Right-Click to edit ShulkerBox")
                                            .toItemStack();
                                }

                                @Override
                                public void onClick(ClickType clickType) {

                                    // Middle click is tested first, because the later
                                    // isLeftClick/isRightClick checks do not cover it. It removes
                                    // the registry entry before deleting the file, so a failed
                                    // delete still leaves the template unregistered until the
                                    // mechanic reloads.
                                    if (clickType == ClickType.MIDDLE) {
                                        getItemMechanic().getItems().remove(itemStack);
                                        try {
                                            boolean check = new File(getItemMechanic().getShulkerBoxesFolder(), templateItemSettings.getFileName() + ".yaml").delete();
                                            if (check)
                                                player.sendMessage(ChatColor.GREEN + "Successfully deleted " + templateItemSettings.getFileName() + ".yaml");
                                            else
                                                player.sendMessage(ChatColor.RED + "Failed to delete shulker box!");
                                            // refreshInv() runs whether or not the delete
                                            // succeeded, redrawing the list without the removed
                                            // entry.
                                            refreshInv();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            player.sendMessage(ChatColor.RED + "Failed to delete shulker box!");
                                        }
                                    } else if (clickType.isLeftClick()) player.getInventory().addItem(itemStack);
                                    else if (clickType.isRightClick())
                                        openItemEditorMenu(player, Category.CREATE, templateItemSettings, true);
                                }
                            }));
                    }
                }
            }
        }.setupInv();
    }

    /**
     * Closes the inventory so the player can type, prints the question and any type-specific help,
     * then stores the prompt entry. put() replaces any earlier pending entry for the player, so
     * only the latest prompt is active. The colour list is built from material names:
     * RED_SHULKER_BOX becomes RED, plain SHULKER_BOX is skipped because it lacks the leading
     * underscore, and LEGACY names are skipped.
     */
    public void chat(@NotNull Player player, @NotNull String question, String type, @NotNull Category category, @NotNull ItemMechanic.TemplateItemSettings sett, boolean edit) {

        player.closeInventory();
        player.sendMessage("");
        player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + question + ChatColor.GRAY + " (60 s)");

        // The lore prompt explains the multi-message protocol that chatEvent() handles with "done"
        // and "clear".
        if (type.equalsIgnoreCase("lore")) {
            player.sendMessage(ChatColor.GRAY + "Enter lore line by line. Type 'done' when you are done.");
            player.sendMessage(ChatColor.GRAY + "Type 'clear' to clear the lore.");
        }

        if (type.equalsIgnoreCase("color")) {
            player.sendMessage("Type 'clear' to set the color to default.");
            ArrayList<String> colors = new ArrayList<>();
            for (Material value : Material.values()) {
                String name = value.name();
                if (name.contains("_SHULKER_BOX") && !name.contains("LEGACY"))
                    colors.add(name.replace("_SHULKER_BOX", ""));
            }
            player.sendMessage(ChatColor.GRAY + "Available colors: " + ChatColor.WHITE + String.join(", ", colors));
        }

        // The shared cancel hint covers every type, because chatEvent() checks "cancel" before
        // looking at the type.
        player.sendMessage(ChatColor.GRAY + "Type 'cancel' to cancel the process");
        // entry layout: category, settings, start time, input type, edit flag
        cache.put(player, new ArrayList<>(Arrays.asList(category, sett, System.currentTimeMillis(), type, edit)));
    }

    /**
     * Runs only on SEC updates and removes entries whose start time is more than 60000 ms old. An
     * entry stored at time t survives at t+60000 and is removed at t+60001. Removal goes through
     * the iterator, because removing from the map while iterating its key set would throw.
     */
    @EventHandler
    public void updater(UpdateEvent e) {
        if (e.getType() == UpdateType.SEC) {
            for (Iterator<Player> iterator = cache.keySet().iterator(); iterator.hasNext(); ) {
                Player player = iterator.next();
                // The start time is stored boxed as a Long at index 2, so the cast unboxes it.
                // Lore lines re-store the same entry, so this window runs from the first prompt,
                // not from the latest line.
                if (System.currentTimeMillis() - (long) cache.get(player).get(2) > 60 * 1000) {
                    player.sendMessage(ChatColor.RED + "Cancelled item editor due to inactivity!");
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Answers a pending prompt with the player's next chat message, applies it to the cached
     * settings and usually reopens the creator menu.
     */
    @EventHandler
    public void chatEvent(ChatEvent e) {

        Player player = e.getPlayer();

        // Messages from players with no pending prompt pass through untouched.
        if (!cache.containsKey(player))
            return;

        // The prompt ends with this answer; only a new lore line puts it back.
        ArrayList<Object> data = cache.remove(player);
        if (data == null || data.isEmpty())
            return;

        Category category = (Category) data.get(0);
        ItemMechanic.TemplateItemSettings sett = (ItemMechanic.TemplateItemSettings) data.get(1);
        String type = (String) data.get(3);
        boolean edit = (boolean) data.get(4);

        // Serialising to plain text drops formatting, so the comparisons and stored values use
        // only the raw characters typed.
        String message = PlainTextComponentSerializer.plainText().serialize(e.message());

        // Cancelling keeps every prompt answer out of public chat, including answers that change
        // nothing.
        e.setCancelled(true);
        // "cancel" reopens the menu from the entry's category and settings, so values set earlier
        // in the session are kept.
        if (message.equalsIgnoreCase("cancel")) {
            player.sendMessage(ChatColor.RED + "Cancelled!");
            openItemEditorMenu(player, category, sett, edit);
        }
        else {

            // Only CREATE prompts are handled; any other category eats the message without
            // changing settings.
            if (category == Category.CREATE) {

                if (type.equalsIgnoreCase("displayname")) {
                    sett.setDisplayName(message);
                    openItemEditorMenu(player, category, sett, edit);
                    player.sendMessage(ChatColor.GREEN + "Display name set to " + message);
                }
                else if (type.equalsIgnoreCase("lore")) {

                    // The settings' own list is modified and written back with setLore(), so lines
                    // accumulate across messages until "done".
                    ArrayList<String> lore = sett.getLore();

                    if (message.equalsIgnoreCase("done")) {
                        sett.setLore(lore);
                        openItemEditorMenu(player, category, sett, edit);
                        // substring strips the brackets from List.toString(). The list [a, b]
                        // prints as "a, b", and an empty list "[]" prints as an empty string.
                        player.sendMessage(ChatColor.GREEN + "Lore set to " + (lore.toString().substring(1, lore.toString().length()-1)));
                    }
                    else if (message.equalsIgnoreCase("clear")) {
                        // "clear" replaces the lore with a new empty list and ends the prompt.
                        // Lines added earlier in this session are discarded as well.
                        sett.setLore(new ArrayList<>());
                        openItemEditorMenu(player, category, sett, edit);
                        player.sendMessage(ChatColor.RED + "Lore cleared!");
                    }
                    else {
                        lore.add(message);
                        sett.setLore(lore);
                        // The same entry is put back with its original start time, keeping the
                        // prompt open for the next line.
                        cache.put(player, data);
                        player.sendMessage(ChatColor.GREEN + "Lore line added!");
                    }
                }
                else if (type.equalsIgnoreCase("custommodeldata")) {
                    try {
                        // parseInt accepts an optional sign but rejects decimals and out-of-range
                        // values, so "12.5" and "3000000000" both report an invalid number. Either
                        // way the menu reopens.
                        int customModelData = Integer.parseInt(message);
                        sett.setCustomModelData(customModelData);
                        openItemEditorMenu(player, category, sett, edit);
                        player.sendMessage(ChatColor.GREEN + "Custom model data set to " + customModelData);
                    } catch (NumberFormatException ex) {
                        player.sendMessage(ChatColor.RED + "Invalid number!");
                        openItemEditorMenu(player, category, sett, edit);
                    }
                }
                else if (type.equalsIgnoreCase("color")) {

                    // "clear" stores null, which makes the creator show "None" and leaves the
                    // preview uncoloured.
                    if (message.equalsIgnoreCase("clear")) {
                        sett.setColor(null);
                        openItemEditorMenu(player, category, sett, edit);
                        player.sendMessage(ChatColor.RED + "Color cleared!");
                    }
                    else {
                        try {
                            // Upper-casing lets "red" match RED. Storing color.name() keeps the
                            // canonical constant name.
                            DyeColor color = DyeColor.valueOf(message.toUpperCase());
                            sett.setColor(color.name());
                            openItemEditorMenu(player, category, sett, edit);
                            player.sendMessage(ChatColor.GREEN + "Color set to " + color.name());
                        } catch (IllegalArgumentException ex) {
                            player.sendMessage(ChatColor.RED + "Invalid color!");
                            // The failure message lists DyeColor constants, whereas chat() listed
                            // colours derived from shulker box material names.
                            player.sendMessage(ChatColor.GRAY + "Available colors: " + ChatColor.WHITE + Arrays.stream(DyeColor.values()).map(Enum::name).collect(Collectors.joining(", ")));

                            openItemEditorMenu(player, category, sett, edit);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns a green check mark for true and a red cross for false, used in the creator's
     * checklist lore.
     */
    public String getSymbol(boolean b) {
        return b ? ChatColor.GREEN + "✓" : ChatColor.RED + "✗";
    }


    /**
     * Selects the menu layout in openItemEditorMenu and the prompt handling in chatEvent().
     * guiName becomes the menu title.
     */
    public enum Category {
        CREATE("Custom Shulker Box Creator"),
        EDIT("Custom Shulker Box Edit"),
        NONE("Item Editor"),
        ;

        private final String guiName;

        Category(String guiName) {
            this.guiName = guiName;
        }
    }

}
