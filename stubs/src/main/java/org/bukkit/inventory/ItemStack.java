// Stand-in for Paper 1.20.4's org.bukkit.inventory.ItemStack: type, amount and item meta (kept as a copy).
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import standin.item.Items;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private static final int DATA_VERSION = 3700;

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /** Changes the type; the meta is converted to the new type (a shulker box keeps its contents). */
    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        if (meta != null) {
            meta = Items.storedMeta(meta, type);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    /** A copy of the meta (a fresh one when the item has none); null for air. */
    public ItemMeta getItemMeta() {
        return meta == null ? Items.newMeta(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta != null && !Items.isApplicable(itemMeta, type)) {
            return false;
        }
        meta = itemMeta == null ? null : Items.storedMeta(itemMeta, type);
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Objects.equals(meta, stack.meta);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack stack && amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        // Bukkit's hash also mixes in the durability, so these values differ from Bukkit's.
        return (31 * (31 + type.hashCode()) + amount) * 31 + Objects.hashCode(meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        // Format follows Items.describe, not Bukkit's "ItemStack{TYPE x N, meta}".
        return "ItemStack{" + Items.describe(this) + "}";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        // A fixed number here; Bukkit writes the running server's data version.
        result.put("v", DATA_VERSION);
        result.put("type", type.name());
        if (amount != 1) {
            result.put("amount", amount);
        }
        if (meta != null) {
            result.put("meta", meta.clone());
        }
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        if (args.get("v") instanceof Number v && v.intValue() > DATA_VERSION) {
            throw new IllegalArgumentException("Newer version! Server downgrades are not supported!");
        }
        // Unlike Bukkit, a map without "v" is not read as legacy and "damage" is ignored.
        Material type = Material.getMaterial(String.valueOf(args.get("type")));
        if (type == null) {
            throw new IllegalArgumentException("Unknown material " + args.get("type"));
        }
        ItemStack result = new ItemStack(type, args.get("amount") instanceof Number n ? n.intValue() : 1);
        if (args.get("meta") instanceof ItemMeta itemMeta) {
            result.setItemMeta(itemMeta);
        }
        return result;
    }
}
