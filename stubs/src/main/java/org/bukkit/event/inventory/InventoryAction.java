// Stand-in for Paper 1.20.4's org.bukkit.event.inventory.InventoryAction: what a click does (the ones the stand-in reports).
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PLACE_ALL, SWAP_WITH_CURSOR
}
