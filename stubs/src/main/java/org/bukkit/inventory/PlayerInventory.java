// Stand-in for Paper 1.20.4's org.bukkit.inventory.PlayerInventory: storage slots and the held slot.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
