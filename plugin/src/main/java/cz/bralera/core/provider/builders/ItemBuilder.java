package cz.bralera.core.provider.builders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Chainable item editing. Setters change the wrapped stack (the one given to the constructor);
 * toItemStack() hands out copies.
 */
public class ItemBuilder {
    private final ItemStack itemStack;

    public ItemBuilder(Material material) {
        // The new stack has an amount of 1.
        this(new ItemStack(material));
    }

    /**
     * Wraps the given stack itself; call clone() first to leave it untouched.
     */
    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemBuilder setDisplayName(String name) {
        return editMeta(meta -> meta.setDisplayName(name));
    }

    public ItemBuilder setLore(String... lore) {
        // Arrays.asList wraps the array; setStringLore then copies it, so the caller's array is
        // not kept.
        return setStringLore(Arrays.asList(lore));
    }

    /**
     * Copies the list, so later changes to it do not reach the item.
     */
    public ItemBuilder setStringLore(List<String> lore) {
        return editMeta(meta -> meta.setLore(new ArrayList<>(lore)));
    }

    public ItemBuilder setCustomModelData(int customModelData) {
        return editMeta(meta -> meta.setCustomModelData(customModelData));
    }

    /**
     * Turns the item into the shulker box of that colour, e.g. RED gives RED_SHULKER_BOX; the meta
     * (name, lore, contents) is kept.
     */
    public ItemBuilder setShulkerBoxColor(DyeColor color) {
        // Material.valueOf throws IllegalArgumentException when no material has that name. The
        // type is changed whatever the current material is.
        itemStack.setType(Material.valueOf(color.name() + "_SHULKER_BOX"));
        return this;
    }

    public ItemBuilder setUnbreakable(boolean unbreakable) {
        return editMeta(meta -> meta.setUnbreakable(unbreakable));
    }

    public ItemBuilder addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // With ignoreLevelRestriction false, a level above the enchantment's maximum is not added,
        // and the builder gives no sign of it.
        return editMeta(meta -> meta.addEnchant(enchantment, level, ignoreLevelRestriction));
    }

    /**
     * Applies the edit only when the condition holds, keeping a builder chain unbroken.
     */
    public ItemBuilder setSomethingIf(boolean condition, Consumer<ItemBuilder> edit) {
        if (condition) {
            // The edit receives this builder, so its changes go to the wrapped stack.
            edit.accept(this);
        }
        return this;
    }

    /**
     * A builder on a copy of the current stack.
     */
    @Override
    public ItemBuilder clone() {
        // After this, changes to either builder don't reach the other's stack.
        return new ItemBuilder(itemStack.clone());
    }

    /**
     * A fresh copy on each call, so callers never share one stack.
     */
    public ItemStack toItemStack() {
        return itemStack.clone();
    }

    private ItemBuilder editMeta(Consumer<ItemMeta> edit) {
        // Bukkit gives a copy of the meta (null for air), so it must be set back.
        ItemMeta meta = itemStack.getItemMeta();
        // With no meta, as for air, the edit is skipped and the chain carries on.
        if (meta != null) {
            edit.accept(meta);
            itemStack.setItemMeta(meta);
        }
        return this;
    }
}
