/*
 * A Bukkit event that carries the UpdateType whose period has just elapsed, so listeners can act
 * on it through getType.
 */
package cz.bralera.core.services.updater.event;

import cz.bralera.core.services.updater.UpdateType;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Fired on the main thread each time a period of an UpdateType passes.
 */
public class UpdateEvent extends Event {
    /**
     * Bukkit needs one static HandlerList for each event class; getHandlers and the static
     * getHandlerList both return it, and the plugin manager finds the static method by reflection
     * when listeners register.
     */
    private static final HandlerList handlers = new HandlerList();
    private final UpdateType type;

    public UpdateEvent(@NotNull UpdateType type) {
        this.type = type;
    }

    @NotNull
    public UpdateType getType() {
        return type;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return handlers;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
