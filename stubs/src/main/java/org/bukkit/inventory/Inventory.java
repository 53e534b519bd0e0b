// Stand-in for Paper 1.20.4's org.bukkit.inventory.Inventory (implemented by standin.item.StandinInventory).
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    int firstEmpty();

    boolean isEmpty();

    void clear();

    InventoryType getType();

    InventoryHolder getHolder();

    Location getLocation();
}
