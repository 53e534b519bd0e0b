// Stand-in for Paper 1.20.4's org.bukkit.event.inventory.InventoryType: kinds of inventory, default sizes and titles.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest", true), CRAFTING(5, "Crafting", false), PLAYER(41, "Player", true), ENDER_CHEST(27, "Ender Chest", true),
    SHULKER_BOX(27, "Shulker Box", true);

    private final int size;
    private final String title;
    private final boolean isCreatable;

    InventoryType(int defaultSize, String defaultTitle, boolean isCreatable) {
        this.size = defaultSize;
        this.title = defaultTitle;
        this.isCreatable = isCreatable;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    public boolean isCreatable() {
        return isCreatable;
    }

    public enum SlotType {
        CONTAINER, QUICKBAR
    }
}
