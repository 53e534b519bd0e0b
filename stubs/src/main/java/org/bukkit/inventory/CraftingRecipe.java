// Stand-in for Paper 1.20.4's org.bukkit.inventory.CraftingRecipe: a keyed recipe with a result.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class CraftingRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;

    /**
     * A null key is not rejected here, unlike Bukkit.
     */
    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        if (result.getType().isAir()) {
            throw new IllegalArgumentException("Recipe must have non-AIR result.");
        }
        this.key = key;
        this.output = result.clone();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return output.clone();
    }
}
