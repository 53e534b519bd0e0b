// Stand-in for Paper 1.20.4's org.bukkit.event.inventory.InventoryClickEvent (raw slots: top inventory first, then bottom).
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final int whichSlot;
    private final Inventory clickedInventory;

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.click = click;
        int topSize = view.getTopInventory().getSize();
        // A negative raw slot, such as a click outside the window, counts as a top slot here,
        // whereas Bukkit gives a null clicked inventory.
        clickedInventory = slot < topSize ? view.getTopInventory() : view.getBottomInventory();
        whichSlot = slot < topSize ? slot : slot - topSize;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCursor() {
        return getWhoClicked().getItemOnCursor();
    }

    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(whichSlot);
    }

    public int getSlot() {
        return whichSlot;
    }

    public ClickType getClick() {
        return click;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
