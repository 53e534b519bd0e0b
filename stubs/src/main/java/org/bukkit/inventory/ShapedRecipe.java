// Stand-in for Paper 1.20.4's org.bukkit.inventory.ShapedRecipe: rows of symbols and a material per symbol.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {
    private String[] rows = new String[0];
    private Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        }
        for (String row : shape) {
            if (row.length() < 1 || row.length() > 3 || row.length() != shape[0].length()) {
                throw new IllegalArgumentException("Crafting recipes must be rectangular, 1 to 3 characters a row");
            }
        }
        this.rows = shape.clone();
        // Keep only the symbols that the new shape still uses, as Bukkit does.
        Map<Character, Material> kept = new HashMap<>();
        for (String row : shape) {
            for (char c : row.toCharArray()) {
                kept.put(c, ingredients.get(c));
            }
        }
        this.ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (!ingredients.containsKey(key)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /**
     * Entries follow the symbols' order in the shape; Bukkit returns an unordered HashMap.
     */
    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> result = new LinkedHashMap<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                Material material = ingredients.get(c);
                result.put(c, material == null ? null : new ItemStack(material));
            }
        }
        return result;
    }
}
