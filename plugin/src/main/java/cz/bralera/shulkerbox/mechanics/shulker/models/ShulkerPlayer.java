/*
 * Mutable holder for shulker-box session state: the last open time, an open flag, the box item and
 * the location where it was opened, exposed through plain getters and setters with no checks or
 * locking.
 */
package cz.bralera.shulkerbox.mechanics.shulker.models;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ShulkerPlayer {
    /**
     * Starts at -1 until a time is set.
     */
    private long lastOpenTime = -1;
    private boolean isShulkerOpen = false;
    /**
     * Item and location stay null until their setters run.
     */
    private ItemStack shulkerBox = null;
    private Location shulkerOpenLocation = null;

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public boolean isShulkerOpen() {
        return isShulkerOpen;
    }

    public ItemStack getShulkerBox() {
        return shulkerBox;
    }

    public Location getShulkerOpenLocation() {
        return shulkerOpenLocation;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setShulkerOpen(boolean shulkerOpen) {
        isShulkerOpen = shulkerOpen;
    }

    public void setShulkerBox(ItemStack shulkerBox) {
        this.shulkerBox = shulkerBox;
    }

    public void setShulkerOpenLocation(Location shulkerOpenLocation) {
        this.shulkerOpenLocation = shulkerOpenLocation;
    }
}
