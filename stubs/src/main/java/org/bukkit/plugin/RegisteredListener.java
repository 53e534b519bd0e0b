// Stand-in for Paper 1.20.4's org.bukkit.plugin.RegisteredListener: one handler in a HandlerList.
package org.bukkit.plugin;

import org.bukkit.event.*;

public class RegisteredListener {
    private final Listener listener;
    private final EventPriority priority;
    private final Plugin plugin;
    private final EventExecutor executor;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, EventExecutor executor, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this.listener = listener;
        this.priority = priority;
        this.plugin = plugin;
        this.executor = executor;
        this.ignoreCancelled = ignoreCancelled;
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public void callEvent(Event event) throws EventException {
        if (!(event instanceof Cancellable c && c.isCancelled() && ignoreCancelled)) {
            executor.execute(listener, event);
        }
    }
}
