// Stand-in for CraftBukkit's CraftItemFactory (which meta an item gets) plus one-line item and recipe descriptions.
package standin.item;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

public final class Items {
    private Items() {
    }

    public static boolean isShulkerBox(Material material) {
        return material != null && material.name().endsWith("SHULKER_BOX");
    }

    /** The colour of a shulker box material; null for the plain box and other materials. */
    public static DyeColor colorOf(Material material) {
        if (!isShulkerBox(material) || material == Material.SHULKER_BOX) {
            return null;
        }
        return DyeColor.valueOf(material.name().substring(0, material.name().length() - "_SHULKER_BOX".length()));
    }

    /** A fresh meta for the material: null for air, a BlockStateMeta for shulker boxes. */
    public static ItemMeta newMeta(Material material) {
        return storedMetaOrEmpty(null, material);
    }

    public static boolean isApplicable(ItemMeta meta, Material material) {
        return !material.isAir() && (!(meta instanceof BlockStateMeta) || isShulkerBox(material));
    }

    /** What an ItemStack keeps: a copy converted to the material (as CraftItemFactory.asMetaFor), or null when it carries nothing. */
    public static ItemMeta storedMeta(ItemMeta meta, Material material) {
        ItemMeta converted = storedMetaOrEmpty(meta, material);
        return converted instanceof StandinItemMeta standin && standin.isEmpty() ? null : converted;
    }

    private static ItemMeta storedMetaOrEmpty(ItemMeta meta, Material material) {
        if (material.isAir()) {
            return null;
        }
        // Only shulker boxes get a BlockStateMeta; CraftBukkit also gives one to other
        // block-entity items such as chests and furnaces.
        return isShulkerBox(material) ? new StandinBlockStateMeta(meta, material) : new StandinItemMeta(meta);
    }

    public static ItemStack[] copyOf(ItemStack[] items) {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }

    /** e.g. {@code WHITE_SHULKER_BOX x1 name="Default" lore=["a","b"] unbreakable cmd=5 contents=[0: DIAMOND x3]}, or "empty". */
    public static String describe(ItemStack item) {
        if (item == null || item.isEmpty()) {
            return "empty";
        }
        StringBuilder out = new StringBuilder(item.getType().name()).append(" x").append(item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            out.append(" name=").append(quote(meta.getDisplayName()));
        }
        if (meta.hasLore()) {
            List<String> lines = new ArrayList<>();
            meta.getLore().forEach(line -> lines.add(quote(line)));
            out.append(" lore=[").append(String.join(",", lines)).append("]");
        }
        if (meta.hasEnchants()) {
            List<String> enchants = new ArrayList<>();
            for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                enchants.add(entry.getKey().getName() + ":" + entry.getValue());
            }
            out.append(" enchants=[").append(String.join(",", enchants)).append("]");
        }
        if (meta.isUnbreakable()) {
            out.append(" unbreakable");
        }
        if (meta.hasCustomModelData()) {
            out.append(" cmd=").append(meta.getCustomModelData());
        }
        if (meta instanceof BlockStateMeta blockMeta && blockMeta.getBlockState() instanceof ShulkerBox box) {
            ItemStack[] contents = box.getInventory().getContents();
            List<String> slots = new ArrayList<>();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] != null && !contents[i].isEmpty()) {
                    slots.add(i + ": " + describe(contents[i]));
                }
            }
            out.append(" contents=[").append(String.join(", ", slots)).append("]");
        }
        return out.toString();
    }

    /** e.g. {@code ns:key ABC/DEF/GHI A=DIAMOND B=STONE ... -> <describe(result)>}. */
    public static String describe(Recipe recipe) {
        StringBuilder out = new StringBuilder(recipe instanceof Keyed keyed ? keyed.getKey().toString() : recipe.getClass().getSimpleName());
        if (recipe instanceof ShapedRecipe shaped) {
            out.append(' ').append(String.join("/", shaped.getShape()));
            shaped.getIngredientMap().forEach((symbol, ingredient) -> out.append(' ').append(symbol).append('=')
                    .append(ingredient == null ? "none" : ingredient.getType().name()));
        }
        return out.append(" -> ").append(describe(recipe.getResult())).toString();
    }

    private static String quote(String text) {
        return "\"" + ChatColor.stripColor(text) + "\"";
    }
}
