// Stand-in for Paper 1.20.4's org.bukkit.Material: the materials the plug-in names plus common ones for tests.
package org.bukkit;

import java.util.Locale;

/**
 * Only these constants exist, so any other material name Bukkit knows gives null from getMaterial
 * and matchMaterial, and ordinals differ from Bukkit's.
 */
public enum Material {
    AIR(true), STONE(true), DIRT(true), COBBLESTONE(true), OAK_PLANKS(true), EMERALD_BLOCK(true),
    CRAFTING_TABLE(true), CHEST(true), ENDER_CHEST(true), BARRIER(true), GRAY_STAINED_GLASS_PANE(true),
    SHULKER_BOX(true, 1), WHITE_SHULKER_BOX(true, 1), ORANGE_SHULKER_BOX(true, 1), MAGENTA_SHULKER_BOX(true, 1),
    LIGHT_BLUE_SHULKER_BOX(true, 1), YELLOW_SHULKER_BOX(true, 1), LIME_SHULKER_BOX(true, 1), PINK_SHULKER_BOX(true, 1),
    GRAY_SHULKER_BOX(true, 1), LIGHT_GRAY_SHULKER_BOX(true, 1), CYAN_SHULKER_BOX(true, 1), PURPLE_SHULKER_BOX(true, 1),
    BLUE_SHULKER_BOX(true, 1), BROWN_SHULKER_BOX(true, 1), GREEN_SHULKER_BOX(true, 1), RED_SHULKER_BOX(true, 1),
    BLACK_SHULKER_BOX(true, 1),
    IRON_INGOT(false), GOLD_INGOT(false), DIAMOND(false), STICK(false), PAPER(false), NAME_TAG(false), ITEM_FRAME(false),
    PAINTING(false), SHULKER_SHELL(false),
    WHITE_DYE(false), ORANGE_DYE(false), MAGENTA_DYE(false), LIGHT_BLUE_DYE(false), YELLOW_DYE(false), LIME_DYE(false),
    PINK_DYE(false), GRAY_DYE(false), LIGHT_GRAY_DYE(false), CYAN_DYE(false), PURPLE_DYE(false), BLUE_DYE(false),
    BROWN_DYE(false), GREEN_DYE(false), RED_DYE(false), BLACK_DYE(false);

    private final boolean block;
    private final int maxStack;

    Material(boolean block) {
        this(block, 64);
    }

    Material(boolean block, int maxStack) {
        this.block = block;
        this.maxStack = maxStack;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isBlock() {
        return block;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public static Material getMaterial(String name) {
        try {
            return name == null ? null : valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        // A null name throws NullPointerException here, where Bukkit throws
        // IllegalArgumentException.
        String filtered = name.startsWith("minecraft:") ? name.substring(10) : name;
        return getMaterial(filtered.toUpperCase(Locale.ENGLISH).replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
