// Stand-in for CraftBukkit's CraftInventoryView (org.bukkit.inventory.InventoryView): a top and a bottom inventory.
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import standin.item.StandinInventory;

/**
 * Keeps a fixed top and bottom inventory, and takes its type from the top one and its title from
 * it too, falling back to that type's default title.
 */
public class StandinView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    public StandinView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public String getTitle() {
        return top instanceof StandinInventory si && si.getTitle() != null ? si.getTitle() : top.getType().getDefaultTitle();
    }
}
