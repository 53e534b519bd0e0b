/*
 * Lets players open shulker box items as detached inventories without placing them, and provides
 * the plugin's command. openShulker copies the item's stored contents into a new holder-less
 * inventory and records the session in a per-player ShulkerPlayer: the item, an open flag, the
 * open time and the location. Closing, teleporting and dying route through closeShulker, which
 * writes the inventory back into the matching item in the player's own inventory. Dropping a box
 * routes through updateShulker instead. The players map is the shared state that every handler
 * reads. It is filled lazily by the open, close and update methods and emptied on quit.
 */
package cz.bralera.shulkerbox.mechanics.shulker;

import cz.bralera.core.abstraction.AServersideMechanic;
import cz.bralera.core.provider.util.text.TextUtil;
import cz.bralera.core.services.command.Argument;
import cz.bralera.core.services.command.Command;
import cz.bralera.core.services.command.interfaces.ICommandWrapper;
import cz.bralera.core.services.updater.UpdateType;
import cz.bralera.core.services.updater.event.UpdateEvent;
import cz.bralera.shulkerbox.ShulkerBoxPlugin;
import cz.bralera.shulkerbox.mechanics.item.ItemEditor;
import cz.bralera.shulkerbox.mechanics.item.ItemMechanic;
import cz.bralera.shulkerbox.mechanics.shulker.models.ShulkerPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Mechanic registered with the plugin; init must run before refreshCommandArguments has any
 * effect, and reload re-runs terminate then init.
 */
public class ShulkerBoxMechanic extends AServersideMechanic<ShulkerBoxPlugin> {
    private static final Logger log = LogManager.getLogger("eShulkerBox - Mechanic");
    /**
     * Per-player session state keyed by the Player object. Only openShulker, closeShulker and
     * updateShulker insert entries. The other handlers read with getOrDefault, so an unknown
     * player gets a fresh, closed state and the handler returns early.
     */
    private HashMap<Player, ShulkerPlayer> players = new HashMap<>();
    /**
     * Null until init runs, which is why refreshCommandArguments checks it before walking the
     * arguments.
     */
    private ICommandWrapper command;

    public ShulkerBoxMechanic(@NotNull ShulkerBoxPlugin plugin) {
        super(plugin, "ShulkerBox Mechanic");
    }

    @Override
    public void init() {
        // Listeners are registered before the command, and terminate removes both, so reload
        // leaves exactly one registration of each.
        registerBukkitListener();

        // Snapshot of the template file names at init time, used as the second-word choices after
        // "give"; refreshCommandArguments rebuilds it after templates change.
        ArrayList<String> customShulkerBoxes = new ArrayList<>();

        getPlugin().getItemMechanic().getItems().forEach((key, value) -> {
            customShulkerBoxes.add(value.getFileName());
        });

        // The outer list holds one inner list per argument position: the first gives the
        // subcommands with their permissions, the second gives the template names tied to "give".
        command = new Command()
                .withAliases("eshulkerbox", "shulkerbox")
                .withArguments(List.of(
                        List.of(
                                new Argument("give").setPermission("eshulkerbox.give"),
                                new Argument("reload").setPermission("eshulkerbox.reload"),
                                new Argument("help", "list").setPermission("eshulkerbox.admin"),
                                new Argument("version").setPermission("eshulkerbox.admin"),
                                new Argument("gui","menu").setPermission("eshulkerbox.admin"),
                                new Argument("create").setPermission("eshulkerbox.admin"),
                                new Argument("edit").setPermission("eshulkerbox.admin"),
                                new Argument("settings").setPermission("eshulkerbox.admin")),
                        List.of(
                                new Argument().setArguments(customShulkerBoxes).addBeforeArgument("give").setPermission("eshulkerbox.give")
                        )
                ))
                .setExecuteHandler((player, args, label) -> {
                    // A bare command with no words only sends the invalid-command message.
                    if (args.length == 0) {
                        TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getInvalidCommand().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                        return;
                    }

                    // Dispatch is case-insensitive on the first word, and each branch re-checks
                    // its own permission before acting.
                    switch (args[0].toLowerCase()) {
                        case "help" -> {
                            if (!player.hasPermission("eshulkerbox.admin")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            for (String s : getPlugin().getMessageService().getMessageSettings().getHelpCommand()) {
                                TextUtil.sendFormattedText(player, s.replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                            }
                        }
                        case "reload" -> {
                            if (!player.hasPermission("eshulkerbox.reload")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            // The start time is taken before the reloading message, so the
                            // reported duration covers every reload step below.
                            long start = System.currentTimeMillis();
                            TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getPluginReloading().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                            // Messages reload first so the final message uses the new text. This
                            // mechanic reloads last, so its init rebuilds the name list from the
                            // freshly loaded items.
                            try {
                                getPlugin().getMessageService().reload();
                                getPlugin().getSettings().load(getPlugin());
                                getPlugin().getItemMechanic().reload();
                                reload();
                            }catch (Exception e) {
                                player.sendMessage("§cAn error occurred while reloading the plugin.");
                                e.printStackTrace();
                            }
                            // %time% is milliseconds, e.g. a start of 1000 and an end of 1045
                            // gives "45".
                            TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getReload()
                                    .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix())
                                    .replace("%time%", "" + (System.currentTimeMillis() - start)));
                        }
                        case "give" -> {
                            if (!player.hasPermission("eshulkerbox.give")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            // "give" needs at least the template name as its second word.
                            if (args.length < 2) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getInvalidCommand()
                                        .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            ItemStack itemStack = null;
                            // Linear, case-insensitive search by file name; the first match wins,
                            // and toItemStack builds a new stack from the template.
                            for (ItemMechanic.TemplateItemSettings value : getPlugin().getItemMechanic().getItems().values()) {
                                if (value.getFileName().equalsIgnoreCase(args[1])) {
                                    itemStack = value.getItemBuilder().toItemStack();
                                    break;
                                }
                            }
                            if (itemStack == null) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getShulkerBoxNotFound()
                                        .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            // Exactly two words means the sender receives the box.
                            if (args.length == 2) {
                                player.getInventory().addItem(itemStack);
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getShulkerBoxGiven()
                                        .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix())
                                        .replace("%type%", args[1]));
                                return;
                            }
                            // A third word names an online player, looked up by Bukkit.getPlayer;
                            // four or more words fall through to the invalid-command message.
                            if (args.length == 3) {
                                Player target = Bukkit.getPlayer(args[2]);
                                if (target == null) {
                                    TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getPlayerNotFound()
                                            .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                    return;
                                }
                                target.getInventory().addItem(itemStack);
                                // The sender gets the given message and the target gets the
                                // given-other message, where %player% is the sender's name.
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getShulkerBoxGiven()
                                        .replace("%type%", args[1])
                                        .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix())
                                        .replace("%shulkerbox%", args[1]));
                                TextUtil.sendFormattedText(target, getPlugin().getMessageService().getMessageSettings().getShulkerBoxGivenOther()
                                        .replace("%type%", args[1])
                                        .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix())
                                        .replace("%shulkerbox%", args[1])
                                        .replace("%player%", player.getName()));
                                return;
                            }
                            TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getInvalidCommand()
                                    .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                        }
                        case "list" -> {
                            if (!player.hasPermission("eshulkerbox.list")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            // Builds the list as "name, " per template; when there are no
                            // templates it stays empty and becomes "None".
                            StringBuilder shulkerBoxes = new StringBuilder();
                            for (ItemMechanic.TemplateItemSettings value : getPlugin().getItemMechanic().getItems().values())
                                shulkerBoxes.append(value.getFileName()).append(", ");
                            if (shulkerBoxes.toString().length() == 0)
                                shulkerBoxes.append("None");
                            TextUtil.sendFormattedText(player, ("%prefix% Custom Shulker Boxes: " + shulkerBoxes)
                                    .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix())
                                    .replace("%shulkerboxes%", String.join(", ", customShulkerBoxes)));
                        }
                        case "version", "info" -> TextUtil.sendFormattedText(player, "&eeShulkerBox version " + getPlugin().getDescription().getVersion() + " by ExampleSoft");
                        case "gui", "menu" -> {
                            if (!player.hasPermission("eshulkerbox.admin")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            // The menu, create and edit branches differ only in the editor
                            // category they open with.
                            getPlugin().getItemMechanic().getItemEditor().openItemEditorMenu(player, ItemEditor.Category.NONE, null, false);
                        }
                        case "create" -> {
                            if (!player.hasPermission("eshulkerbox.admin")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            getPlugin().getItemMechanic().getItemEditor().openItemEditorMenu(player, ItemEditor.Category.CREATE, null, false);
                        }
                        case "edit" -> {
                            if (!player.hasPermission("eshulkerbox.admin")) {
                                TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getNoPermission().replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                                return;
                            }
                            getPlugin().getItemMechanic().getItemEditor().openItemEditorMenu(player, ItemEditor.Category.EDIT, null, false);
                        }
                        default -> TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getInvalidCommand()
                                .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
                    }
                });
        // Registered under this class so terminate can remove it by class.
        command.register(getClass());
    }

    @Override
    public void terminate() {
        // Reverses init: listeners first, then every command registered under this class.
        unregisterBukkitListener();
        getPlugin().getCommandService().unregisterClass(getClass());
    }

    @Override
    public void reload() {
        // Terminate must come first, otherwise init would register a second set of listeners and
        // commands.
        terminate();
        init();
    }

    /**
     * Opens the given shulker item as a detached inventory for the player. It returns silently on
     * a disabled world, a non-shulker item, a missing permission, an already open box or an active
     * cooldown.
     */
    public void openShulker(Player player, ItemStack itemStack) {
        // Disabled worlds are matched by exact world name.
        if (this.getPlugin().getSettings().getDisabledWorlds().contains(player.getWorld().getName()))
            return;

        if (itemStack == null)
            return;

        // is shulker box
        if (!itemStack.getType().toString().contains("SHULKER_BOX"))
            return;

        // Safe to cast because the type name has just been checked for SHULKER_BOX, which matches
        // every colored variant.
        BlockStateMeta meta = (BlockStateMeta) itemStack.getItemMeta();


        // The global open permission applies only to plain boxes; custom boxes skip it and are
        // checked against their own template below.
        if (this.getPlugin().getSettings().isDefaultRequirePermissionToOpen()
                && !player.hasPermission("eshulkerbox.open")
                && !this.getPlugin().getItemMechanic().isShulkerBoxCustom(itemStack))
            return;


        // Null for a plain box, and the null checks below use that to fall back to default
        // settings.
        ItemMechanic.TemplateItemSettings customShulker = this.getPlugin().getItemMechanic().getTemplateItemSettings(itemStack);


        // The node comes from the file name, lower-cased with spaces turned into underscores, e.g.
        // "Big Box" needs "eshulkerbox.open.big_box".
        if (this.getPlugin().getItemMechanic().isShulkerBoxCustom(itemStack)
                && customShulker.getRequirePermission()
                && !player.hasPermission("eshulkerbox.open." + customShulker.getFileName().toLowerCase().replaceAll(" ", "_")))
            return;


        // Creates and stores the session on first use so the cooldown time set below persists.
        ShulkerPlayer shulkerPlayer = players.getOrDefault(player, new ShulkerPlayer());
        if (!players.containsKey(player)) {
            players.put(player, shulkerPlayer);
        }


        // Only one virtual box per player at a time.
        if (shulkerPlayer.isShulkerOpen())
            return;

        // check if player have cooldown
        long lastOpenBefore = System.currentTimeMillis() - shulkerPlayer.getLastOpenTime();
        // A last open time of -1 means never opened, so there is no cooldown. The template
        // cooldown in milliseconds overrides the default. E.g. a cooldown of 3000 with the last
        // open 1200 ms ago leaves 1800 ms, shown as 1800 / 1000 + 1 = 2 seconds.
        if (shulkerPlayer.getLastOpenTime() != -1 && lastOpenBefore < (customShulker == null ? getPlugin().getSettings().getCooldown() : customShulker.getCooldown())) { // have cooldown
            TextUtil.sendFormattedText(player, getPlugin().getMessageService().getMessageSettings().getCooldown()
                    .replace("%time%", "" + ((((customShulker == null ? getPlugin().getSettings().getCooldown() : customShulker.getCooldown()) - lastOpenBefore) / 1000) + 1))
                    .replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
            return;
        }


        // Stamped only after all checks pass, so refused attempts do not restart the cooldown.
        shulkerPlayer.setLastOpenTime(System.currentTimeMillis());

        // The new inventory has no holder and no block location; onClose and the other handlers
        // use that to tell it apart from a placed box.
        ShulkerBox shulker = (ShulkerBox) meta.getBlockState();
        String name = ChatColor.DARK_GRAY + "Shulker Box";
        if (customShulker != null)
            name = TextUtil.text(ChatColor.DARK_GRAY + customShulker.getDisplayName());
        Inventory inventory = Bukkit.createInventory(null, InventoryType.SHULKER_BOX, name);
        inventory.setContents(shulker.getInventory().getContents());
        player.openInventory(inventory);
        // A template sound other than "none" plays; otherwise the default plays unless it is also
        // "none", so a template set to "none" still gets the default sound. Sound.valueOf throws
        // on an unknown name, which is logged here while the box stays open.
        try {
        if (customShulker != null && !customShulker.getOpenSound().equalsIgnoreCase("none"))
            player.playSound(player.getLocation(), Sound.valueOf(customShulker.getOpenSound().toUpperCase()), customShulker.getOpenVolume(), customShulker.getOpenPitch());
        else if (!getPlugin().getSettings().getDefaultOpenSound().equalsIgnoreCase("none"))
            player.playSound(player.getLocation(), Sound.valueOf(getPlugin().getSettings().getDefaultOpenSound().toUpperCase()), getPlugin().getSettings().getDefaultOpenVolume(), getPlugin().getSettings().getDefaultOpenPitch());
        }catch (Exception ignored) {
            log.error("Invalid open sound: " + (customShulker == null ? getPlugin().getSettings().getDefaultOpenSound() : customShulker.getOpenSound()) + " for " + (customShulker == null ? "default shulkerbox" : customShulker.getFileName()));
        }

        // State is recorded last; the stored item is what closeShulker and updateShulker later
        // search for by equals.
        shulkerPlayer.setShulkerBox(itemStack);
        shulkerPlayer.setShulkerOpenLocation(player.getLocation());
        shulkerPlayer.setShulkerOpen(true);
    }

    /**
     * Marks the session closed, finds the stored box in the player's inventory, plays the close
     * sound and writes the given inventory's contents into that item's block state. Returns the
     * updated item, or null when no box was open or the item can no longer be found.
     */
    public ItemStack closeShulker(Player player, Inventory inventory) {
        Inventory topInventory = player.getOpenInventory().getTopInventory();

        ShulkerPlayer shulkerPlayer = players.getOrDefault(player, new ShulkerPlayer());
        if (!players.containsKey(player)) {
            players.put(player, shulkerPlayer);
        }


        // Also stops the re-entrant call: closeInventory below fires InventoryCloseEvent, which
        // calls back here, but the flag is already cleared, so contents are written only once.
        if (!shulkerPlayer.isShulkerOpen())
            return null;

        // Cleared before closing the view so the nested close event sees the box as already
        // closed.
        shulkerPlayer.setShulkerOpen(false);

        if (topInventory.getType() == InventoryType.SHULKER_BOX) {
            // Needed on the teleport and death paths, where the view is still open; from onClose
            // the view is already closing.
            player.closeInventory();
        }

        ItemStack targetItem = null;
        // Takes the first stack equal to the stored box, comparing type, amount and meta, not
        // identity.
        for (ItemStack is : player.getInventory().getContents()) {
            if (is != null && is.equals(shulkerPlayer.getShulkerBox())) {
                targetItem = is;
                break;
            }
        }

        if (targetItem == null) {
            log.error("Could not find shulker box in player inventory? Maybe duplicate glitch? Please report this to ExampleSoft.");
            return null;
        }

        ItemMechanic.TemplateItemSettings customShulker = getPlugin().getItemMechanic().getTemplateItemSettings(targetItem);

        // Same sound selection as on open: template sound, else the default unless "none"; a bad
        // name is caught and logged so the contents are still saved below.
        try {
        if (customShulker != null && !customShulker.getCloseSound().equalsIgnoreCase("none"))
            player.playSound(player.getLocation(), Sound.valueOf(customShulker.getCloseSound().toUpperCase()), customShulker.getCloseVolume(), customShulker.getClosePitch());
        else if (!getPlugin().getSettings().getDefaultCloseSound().equalsIgnoreCase("none"))
            player.playSound(player.getLocation(), Sound.valueOf(getPlugin().getSettings().getDefaultCloseSound().toUpperCase()), getPlugin().getSettings().getDefaultCloseVolume(), getPlugin().getSettings().getDefaultClosePitch());
        }catch (Exception ignored) {
            log.error("Invalid close sound: " + getPlugin().getSettings().getDefaultCloseSound() + " for " + (customShulker == null ? "default shulkerbox" : customShulker.getFileName()));
        }

        // getItemMeta returns a copy, so the block state must be set back on the meta and the meta
        // back on the item for the contents to stick.
        BlockStateMeta meta = (BlockStateMeta) targetItem.getItemMeta();

        ShulkerBox shulker = (ShulkerBox) meta.getBlockState();

        // Contents come from the inventory passed in, which callers take from the event or the
        // open top inventory.
        shulker.getInventory().setContents(inventory.getContents());
        meta.setBlockState(shulker);
        targetItem.setItemMeta(meta);

        return targetItem;
    }

    /**
     * Saves the current top inventory into the box item without closing the session or playing
     * sounds. If the stored box is no longer in the inventory, the passed item is used instead.
     * Returns null when no box is open or the target is not a shulker box.
     */
    public ItemStack updateShulker(Player player, ItemStack item) {
        Inventory topInventory = player.getOpenInventory().getTopInventory();

        ShulkerPlayer shulkerPlayer = players.getOrDefault(player, new ShulkerPlayer());
        if (!players.containsKey(player)) {
            players.put(player, shulkerPlayer);
        }


        if (!shulkerPlayer.isShulkerOpen())
            return null;

        ItemStack targetItem = null;

        for (ItemStack is : player.getInventory().getContents()) {
            if (is != null && is.equals(shulkerPlayer.getShulkerBox())) {
                targetItem = is;
                break;
            }
        }
        if (targetItem == null) targetItem = item;

        // Guards the BlockStateMeta cast below, since the fallback item comes from the caller.
        if (!targetItem.getType().name().contains("SHULKER_BOX"))
            return null;


        // set ItemStack of shulkerbox

        BlockStateMeta meta = (BlockStateMeta) targetItem.getItemMeta();
        ShulkerBox shulker = (ShulkerBox) meta.getBlockState();

        shulker.getInventory().setContents(topInventory.getContents());
        meta.setBlockState(shulker);
        targetItem.setItemMeta(meta);

        return targetItem;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Drops the session so a player who quits with a box open starts fresh on rejoin.
        players.remove(e.getPlayer());
    }

    @EventHandler
    public void checkVersion(UpdateEvent e) {
        // Runs only on the hourly tick, ignoring every other update type.
        if(e.getType() != UpdateType.HOUR_01)
            return;

        getPlugin().checkForUpdates();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Only operators are told about updates, and only when the server is behind and update
        // checks are enabled.
        if(!e.getPlayer().isOp())
            return;

        if(getPlugin().isServerUpToDate())
            return;

        if(!getPlugin().getSettings().isCheckForUpdates())
            return;

        TextUtil.sendFormattedText(e.getPlayer(), getPlugin().getMessageService().getMessageSettings().getUpdateAvailable().replace("%new_version%", getPlugin().getLatestVersion()).replace("%current_version%", getPlugin().getDescription().getVersion()).replace("%prefix%", getPlugin().getMessageService().getMessageSettings().getPrefix()));
    }

    @EventHandler
    public void onShulkerBoxInteract(PlayerInteractEvent e) {
        // Right-click in the air only, so right-clicking a block keeps the normal placement
        // behavior.
        if(e.getAction() != Action.RIGHT_CLICK_AIR)
            return;

        if(this.getPlugin().getSettings().getDisabledWorlds().contains(e.getPlayer().getWorld().getName()))
            return;

        ItemStack itemInMainHand = e.getPlayer().getInventory().getItemInMainHand();
        // getItemInMainHand is read directly, so off-hand boxes do not open here.
        if(!itemInMainHand.getType().toString().contains("SHULKER_BOX"))
            return;

        ItemMechanic.TemplateItemSettings customShulker = this.getPlugin().getItemMechanic().getTemplateItemSettings(itemInMainHand);
        // Plain boxes always pass; templates can turn off opening by interaction.
        if (customShulker != null && !customShulker.getOpenableByInteract())
            return;

        openShulker(e.getPlayer(), itemInMainHand);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player player = (Player) e.getPlayer();
        Inventory inventory = e.getInventory();

        if(inventory.getType() != InventoryType.SHULKER_BOX)
            return;

        // No holder and no block location marks the inventory that openShulker created; placed
        // boxes and other plugin inventories are ignored.
        if(inventory.getHolder() == null && e.getInventory().getLocation() == null) {

            closeShulker(player, inventory);
            // Moves anything held on the cursor back into the inventory when the virtual box
            // closes; what does not fit stays on the cursor.
            if (player.getItemOnCursor().getType() != Material.AIR)
                player.setItemOnCursor(player.getInventory().addItem(player.getItemOnCursor()).get(0));
            return;
        }

    }

    /**
     * HIGHEST priority lets other plugins' handlers run first; the handler acts only when a box
     * item is dropped while the virtual box is open.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if(!item.getType().name().contains("SHULKER_BOX"))
            return;

        if(e.getPlayer().getOpenInventory().getType() != InventoryType.SHULKER_BOX)
            return;

        // A top inventory with a location is a placed box, not the virtual one.
        if(e.getPlayer().getOpenInventory().getTopInventory().getLocation() != null)
            return;

        ShulkerPlayer shulkerPlayer = players.getOrDefault(e.getPlayer(), new ShulkerPlayer());

        if(!shulkerPlayer.isShulkerOpen())
            return;

        // Saves the open contents before the dropped stack leaves; if the stored box is not found
        // in the inventory, the dropped stack itself receives them.
        updateShulker(e.getPlayer(), item);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
        // A teleport while the virtual box is open saves and closes it first, using the same
        // checks as onDrop.
        if(e.getPlayer().getOpenInventory().getType() != InventoryType.SHULKER_BOX)
            return;

        if(e.getPlayer().getOpenInventory().getTopInventory().getLocation() != null)
            return;

        ShulkerPlayer shulkerPlayer = players.getOrDefault(e.getPlayer(), new ShulkerPlayer());

        if(!shulkerPlayer.isShulkerOpen())
            return;

        // Passing the top inventory writes back what is currently in the open view.
        closeShulker(e.getPlayer(), e.getPlayer().getOpenInventory().getTopInventory());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        // On death the box is saved and closed before the view goes away; the checks mirror
        // onTeleport.
        if(player.getOpenInventory().getType() != InventoryType.SHULKER_BOX)
            return;

        if(player.getOpenInventory().getTopInventory().getLocation() != null)
            return;

        ShulkerPlayer shulkerPlayer = players.getOrDefault(e.getPlayer(), new ShulkerPlayer());

        if(!shulkerPlayer.isShulkerOpen())
            return;

        closeShulker(player, player.getOpenInventory().getTopInventory());
    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        Inventory clickedInventory = e.getClickedInventory();

        // Not stored, so a player without a session gets a closed state and returns below.
        ShulkerPlayer shulkerPlayer = players.getOrDefault(player, new ShulkerPlayer());

        if(clickedInventory == null)
            return;

        ItemStack correspondingStack = shulkerPlayer.getShulkerBox();
        if(correspondingStack == null)
            return;

        // Proceeds only while the player has the virtual box open, so a placed shulker box is
        // left alone.
        if(e.getInventory().getType() != InventoryType.SHULKER_BOX || !shulkerPlayer.isShulkerOpen())
            return;

        // Read-only mode blocks every click while the virtual box is open, including clicks in the
        // player's own inventory.
        if (getPlugin().getSettings().isDefaultReadOnly()) {
            e.setCancelled(true);
            e.setResult(Event.Result.DENY);
        }

        // The remaining steps stop the open box's own item stack from being moved while it is
        // open.
        ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem == null || !clickedItem.getType().toString().contains("SHULKER_BOX"))
            return;

        // check if clicked item isnt shulker box itself
        if(correspondingStack.equals(clickedItem)) {
            e.setCancelled(true);
            e.setResult(Event.Result.DENY);
        }
    }

    /**
     * Right-clicking a custom template box inside the player's inventory opens it in place, if the
     * template allows it.
     */
    @EventHandler(ignoreCancelled = true)
    public void clickableOpen(InventoryClickEvent e) {
        // Only right-clicks on a non-empty shulker box item are considered.
        if (!e.getClick().isRightClick())
            return;

        if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
            return;

        if (!e.getCurrentItem().getType().toString().contains("SHULKER_BOX"))
            return;

        // Only boxes in the player's own inventory, since closing writes back only into that one.
        if (e.getClickedInventory().getType() != InventoryType.PLAYER)
            return;

        // Only template boxes qualify; plain boxes return here.
        ItemMechanic.TemplateItemSettings settings = getPlugin().getItemMechanic().getTemplateItemSettings(e.getCurrentItem());
        if(settings == null)
            return;

        if (!settings.getClickableOpen())
            return;

        // An item held on the cursor means the right-click is a placement, which is left to run
        // normally.
        if (e.getCursor() != null && e.getCursor().getType() != Material.AIR)
            return;

        // Denying the result stops the usual right-click pick-up of half the stack before the box
        // opens.
        e.setResult(Event.Result.DENY);
        Player player = (Player) e.getWhoClicked();
        openShulker(player, e.getCurrentItem());
    }

    /**
     * Rebuilds the template name list and puts it into every argument tied to "give" with the give
     * permission, so completion follows template changes without a full reload.
     */
    public void refreshCommandArguments() {

        if(command == null)
            return;

        ArrayList<String> customShulkerBoxes = new ArrayList<>();

        getPlugin().getItemMechanic().getItems().forEach((key, value) -> {
            customShulkerBoxes.add(value.getFileName());
        });

        for (List<Argument> argument : command.getArguments()) {
            for (Argument arg : argument) {
                // Matches on both the "give" link and the permission, which selects only the
                // second-position template argument.
                if(arg.getBeforeArgument().contains("give") && arg.getPermission().contains("eshulkerbox.give"))
                    arg.setArguments(customShulkerBoxes);
            }
        }


    }



    /**
     * While the virtual box is open, any block placement by that player is cancelled.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();

        if (player.getOpenInventory().getType() != InventoryType.SHULKER_BOX)
            return;

        // Placed boxes have a location and are not blocked.
        if (player.getOpenInventory().getTopInventory().getLocation() != null)
            return;

        // Read without storing, so players with no session never have placements cancelled.
        ShulkerPlayer data = players.getOrDefault(player, new ShulkerPlayer());
        if (data.isShulkerOpen()) {
            e.setCancelled(true);
        }
    }

    /**
     * Right-clicking the air with an ender chest item opens the player's own ender chest when the
     * setting allows it and the world is not disabled.
     */
    @EventHandler
    public void onEnderChestInteract(PlayerInteractEvent e) {
        if(e.getItem() == null)
            return;

        if (!getPlugin().getSettings().isOpenableEnderchestByInteract())
            return;

        if (e.getItem().getType() != Material.ENDER_CHEST)
            return;

        if (e.getAction() != Action.RIGHT_CLICK_AIR)
            return;

        if (this.getPlugin().getSettings().getDisabledWorlds().contains(e.getPlayer().getWorld().getName()))
            return;

        // The sound is played by hand because no block is opened.
        e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.BLOCK_ENDER_CHEST_OPEN, 1f, 1f);
        e.getPlayer().openInventory(e.getPlayer().getEnderChest());
    }
}
