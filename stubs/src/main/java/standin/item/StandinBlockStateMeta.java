// Stand-in for CraftBukkit's CraftMetaBlockState, for shulker box items: the meta plus the box's contents.
package standin.item;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * getBlockState gives a shulker box state whatever the material is, whereas CraftBukkit gives the
 * state class that matches the item's material (a chest state for a chest, and so on).
 */
@SerializableAs("ItemMeta")
public class StandinBlockStateMeta extends StandinItemMeta implements BlockStateMeta {
    private final Material material;
    private ItemStack[] contents;

    /** Converts a meta (null: none) to this material, keeping the shared fields and any box contents. */
    public StandinBlockStateMeta(ItemMeta other, Material material) {
        super(other);
        this.material = material;
        if (other instanceof StandinBlockStateMeta blockMeta && blockMeta.contents != null) {
            this.contents = Items.copyOf(blockMeta.contents);
        }
    }

    @Override
    public BlockState getBlockState() {
        return new StandinShulkerBox(material, contents);
    }

    @Override
    public void setBlockState(BlockState blockState) {
        if (!(blockState instanceof StandinShulkerBox box)) {
            throw new IllegalArgumentException("Invalid blockState for " + material);
        }
        this.contents = Items.copyOf(box.getInventory().getContents());
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && contents == null;
    }

    @Override
    protected Object[] extraData() {
        return contents;
    }

    @Override
    public StandinBlockStateMeta clone() {
        StandinBlockStateMeta copy = (StandinBlockStateMeta) super.clone();
        copy.contents = contents == null ? null : Items.copyOf(contents);
        return copy;
    }

    @Override
    protected String metaType() {
        return "TILE_ENTITY";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        map.put("blockMaterial", material.name());
        if (contents != null) {
            Map<Integer, Object> slots = new LinkedHashMap<>();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] != null) {
                    slots.put(i, contents[i].clone());
                }
            }
            map.put("contents", slots);
        }
        return map;
    }

    static StandinBlockStateMeta fromMap(Map<String, Object> map) {
        Material material = Material.getMaterial(String.valueOf(map.get("blockMaterial")));
        StandinBlockStateMeta meta = new StandinBlockStateMeta(null, material == null ? Material.SHULKER_BOX : material);
        if (map.get("contents") instanceof Map<?, ?> slots) {
            meta.contents = new ItemStack[StandinShulkerBox.SIZE];
            slots.forEach((slot, item) -> {
                int i = Integer.parseInt(String.valueOf(slot));
                if (i >= 0 && i < StandinShulkerBox.SIZE && item instanceof ItemStack stack) {
                    meta.contents[i] = stack;
                }
            });
        }
        return meta;
    }
}
