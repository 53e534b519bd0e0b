// Stand-in for Paper 1.20.4's org.bukkit.event.inventory.InventoryInteractEvent: cancelled means result DENY.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Result status = Result.DEFAULT;

    public InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public void setResult(Result newResult) {
        status = newResult;
    }

    public Result getResult() {
        return status;
    }

    @Override
    public boolean isCancelled() {
        return status == Result.DENY;
    }

    @Override
    public void setCancelled(boolean toCancel) {
        status = toCancel ? Result.DENY : Result.ALLOW;
    }
}
