package cz.bralera.core.services.menu;

import com.google.common.collect.Maps;

import cz.bralera.core.services.ServersidePlugin;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Class that represents a bukkit inventory.
 */
public abstract class MenuBase implements Listener {

    private final ServersidePlugin plugin;
    private final Inventory inventory;
    private final String guiName;
    public Player p;
    private final Location openLocation;
    private boolean isClose = false;

    /**
     * Both maps are keyed by slot. A later setButton or readButton on the same slot replaces the
     * earlier button.
     */
    private final HashMap<Integer, Button> buttons = Maps.newHashMap();
    private final HashMap<Integer, Button> readingButtons = Maps.newHashMap();

    /**
     * MenuBase constructor.
     *
     * @param plugin Plugin class.
     * @param guiName GUI name.
     * @param player Player that will open inventory.
     * @param lines Inventory size in slots.
     */
    public MenuBase(ServersidePlugin plugin, String guiName, Player player, int lines) {
        // Here lines is passed straight through as the chest size in slots.
        this(plugin, player, guiName, InventoryType.CHEST, lines);
    }

    /**
     * MenuBase type constructor.
     *
     * @param plugin Plugin class.
     * @param player Player that will open menu.
     * @param guiName GUI name.
     * @param type Inventory type.
     */
    public MenuBase(ServersidePlugin plugin, Player player, String guiName, InventoryType type) {
        this(plugin, player, guiName, type, -1);
    }

    /**
     * MenuBase constructor.
     *
     * @param plugin Plugin class.
     * @param guiName GUI name.
     * @param lines Inventory size in slots for chest menus, -1 for the default of 27.
     * @param player Player that will open menu.
     * @param type Inventory type.
     */
    public MenuBase(ServersidePlugin plugin, Player player, String guiName, InventoryType type, int lines) {
        // lines only matters for CHEST. Bukkit requires the chest size to be a positive multiple
        // of 9; the -1 default gives 27 slots, three rows of nine.
        if (type == InventoryType.CHEST) {
            if (lines == -1) {
                lines = 27;
            }

            this.inventory = Bukkit.createInventory(null, lines, guiName);
        } else this.inventory = Bukkit.createInventory(null, type, guiName);

        this.guiName = guiName;
        p = player;
        // Captured at construction, not when the inventory is actually opened.
        openLocation = player.getLocation();
        this.plugin = plugin;
        // Each instance registers itself as a listener and stays registered until closeInv().
        // Every menu created must eventually be closed, quit, or replaced by another open, or it
        // keeps receiving events.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        isClose = false;
    }

    /**
     * Refresh inventory.
     */
    public void refreshInv() {
        // Old buttons go with the items, so only what buildMenu sets again reacts to clicks.
        inventory.clear();
        buttons.clear();
        readingButtons.clear();
        buildMenu();
    }

    /**
     * Build menu and open it for the player.
     */
    public void setupInv() {
        this.buildMenu();
        p.openInventory(inventory);
    }

    /**
     * Get itemstack in menu
     * @param slot Slot.
     *
     * @return Item in slot.
     */
    public ItemStack getButton(int slot){
        return inventory.getItem(slot);
    }

    /**
     * Build menu (in child class)
     */
    public abstract void buildMenu();

    /**
     * Check if there is an item in slot
     *
     * @param slot Slot.
     *
     * @return Whether slot holds an item.
     */
    public boolean isButton(int slot){
        ItemStack item = inventory.getItem(slot);

        return item != null;
    }

    /**
     * Set button.
     *
     * @param button Button
     * @param slots Slots
     */
    public void setButton(Button button, int... slots) {
        for (int slot : slots) {
            // The same Button object may back several slots; each slot gets the button's current
            // icon.
            inventory.setItem(slot, button.getIcon());
            buttons.put(slot, button);
        }
    }

    /**
     * Set reading button.
     *
     * @param button Button
     * @param slot Slot
     */
    public void readButton(Button button, int slot) {
        // No item is placed; the slot only dispatches clicks to this button, showing whatever item
        // is already there.
        readingButtons.put(slot, button);
    }

    /**
     * Add button into empty menu slot.
     *
     * @param button Button
     */
    public void addButton(Button button) {
        // firstEmpty() is -1 when the inventory is full; the button is then dropped without
        // notice.
        final int i = inventory.firstEmpty();
        if (i == -1) {
            return;
        }
        setButton(button, i);
    }

    /**
     * Handle clicks in menu.
     *
     * @param event Event.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if(event.getWhoClicked().getType() != EntityType.PLAYER) {
            return;
        }

        Player p = (Player)event.getWhoClicked();

        // Identity comparison, so only clicks in this exact inventory instance are handled, not
        // the player's own inventory below it.
        if(event.getClickedInventory() != inventory) {
            return;
        }
        if(getPlayer() != p) {
            return;
        }
        int slot = event.getSlot();
        // ignore slots without any button
        if(!buttons.containsKey(slot) && !readingButtons.containsKey(slot)) {

            return;
        }

        // If a slot has both kinds of button, the regular one wins.
        Button button = buttons.get(slot) != null? buttons.get(slot) : readingButtons.get(slot);

        // The one-argument handler runs before the event is cancelled; the two-argument one sees
        // it already cancelled and may un-cancel it.
        button.onClick(event.getClick());
        event.setCancelled(true);

        button.onClick(event.getClick(), event);
    }

    /**
     * Event listener for unregister and better inventory protection.
     *
     * @param e InventoryOpenEvent.
     */
    @EventHandler
    public void inventoryOpenEvent(InventoryOpenEvent e) {
        // Opening any other inventory for the same player ends this menu's listener, so a replaced
        // menu stops reacting.
        if(getPlayer() != e.getPlayer()) {
            return;
        }

        if(e.getInventory().equals(inventory)) {
            return;
        }
        System.out.println("Unregistering old inventory");
        closeInv();
    }

    /**
     * Get associated player.
     *
     * @return Holder player.
     */
    public Player getPlayer() {
        return p;
    }

    /**
     * Close inventory.
     */
    public void closeInv() {
        // Unregistering is permanent for this instance. setupInv() again reopens the inventory,
        // but clicks are no longer handled.
        isClose = true;
        HandlerList.unregisterAll(this);
    }

    /**
     * On inv close handle.
     *
     * @param e Close event.
     */
    @EventHandler
    public void onInvClose(InventoryCloseEvent e) {
        if(!e.getPlayer().equals(p)) {
            return;
        }

        if (!inventory.equals(e.getInventory())){
            return;
        }
        // Skips a second unregister when the menu was already closed by an open or quit event.
        if(isClose) {
            return;
        }
        closeInv();
    }

    /**
     * Handle if player leaves server.
     *
     * @param event Event.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Unregisters on quit so the listener does not outlive the player.
        if(event.getPlayer() == getPlayer()){
            closeInv();
        }
    }

    /**
     * Get plugin for listener.
     *
     * @return Plugin listener.
     */
    public ServersidePlugin getPlugin() {
        return plugin;
    }

    /**
     * Get inventory.
     *
     * @return Inventory.
     */
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Get GUI name
     *
     * @return GUI name
     */
    public String getGuiName() {
        return guiName;
    }

    /**
     * Get inventory open location.
     *
     * @return InvOpenLocation.
     */
    public Location getOpenLocation() {
        return openLocation;
    }

    /**
     * Is closed.
     *
     * @return isClosed.
     */
    public boolean isClose() {
        return isClose;
    }

    /**
     * Get buttons.
     *
     * @return Buttons.
     */
    public HashMap<Integer, Button> getButtons() {
        return buttons;
    }

    /**
     * Get reading buttons for it inventory.
     *
     * @return Buttons.
     */
    public HashMap<Integer, Button> getReadingButtons() {
        return readingButtons;
    }
}
