package cz.bralera.core.services.menu;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu slot: its icon, and optional click reactions (MenuBase calls the one-argument handler
 * first, then cancels the event, then calls the two-argument one).
 */
@FunctionalInterface
public interface Button {

    /**
     * Read when setButton places the slot, so a changed icon shows only after setButton or
     * refreshInv runs again.
     */
    ItemStack getIcon();

    default void onClick(ClickType clickType) {
    }

    default void onClick(ClickType clickType, InventoryClickEvent event) {
    }
}
