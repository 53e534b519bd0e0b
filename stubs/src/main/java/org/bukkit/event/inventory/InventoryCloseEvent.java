// Stand-in for Paper 1.20.4's org.bukkit.event.inventory.InventoryCloseEvent (with Paper's Reason).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Ignores reason, which Paper keeps for getReason.
     */
    public InventoryCloseEvent(InventoryView transaction, Reason reason) {
        super(transaction);
    }

    public final HumanEntity getPlayer() {
        return transaction.getPlayer();
    }

    public enum Reason {
        UNKNOWN, TELEPORT, OPEN_NEW, PLAYER, DISCONNECT, DEATH, PLUGIN
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
