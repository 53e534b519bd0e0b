// Stand-in for CraftBukkit's CraftInventoryPlayer: 36 storage slots (0-8 the hotbar) and the held slot.
package standin.item;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinPlayerInventory extends StandinInventory implements PlayerInventory {
    private int heldItemSlot;

    public StandinPlayerInventory(HumanEntity owner) {
        // 36 slots; CraftBukkit's player inventory has 41, counting armour and off hand.
        super(owner, InventoryType.PLAYER, 36, "Inventory");
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }

    /** The live held stack; an AIR stack when the slot is empty, as Bukkit. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot (" + slot + ") is not between 0 and 8 inclusive");
        }
        this.heldItemSlot = slot;
    }
}
