// Stand-in for CraftBukkit's CraftShulkerBox block state: a 27-slot inventory and the colour of its material.
package standin.item;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandinShulkerBox implements ShulkerBox {
    public static final int SIZE = 27;

    private final Material type;
    private final StandinInventory inventory;

    public StandinShulkerBox(Material type, ItemStack[] contents) {
        this.type = type;
        this.inventory = new StandinInventory(this, InventoryType.SHULKER_BOX, SIZE, "Shulker Box");
        if (contents != null) {
            inventory.setContents(contents);
        }
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public DyeColor getColor() {
        return Items.colorOf(type);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
