// Stand-in for Paper 1.20.4's org.bukkit.event.HandlerList: the registered listeners of one event class.
package org.bukkit.event;

import java.util.*;
import java.util.function.Predicate;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();
    private volatile RegisteredListener[] handlers = new RegisteredListener[0];

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void unregisterAll() {
        removeAll(l -> true);
    }

    public static void unregisterAll(Plugin plugin) {
        removeAll(l -> l.getPlugin().equals(plugin));
    }

    public static void unregisterAll(Listener listener) {
        removeAll(l -> l.getListener() == listener);
    }

    private static void removeAll(Predicate<RegisteredListener> filter) {
        List<HandlerList> lists;
        synchronized (allLists) {
            lists = new ArrayList<>(allLists);
        }
        for (HandlerList list : lists) {
            synchronized (list) {
                list.listeners.removeIf(filter);
                list.bake();
            }
        }
    }

    public synchronized void register(RegisteredListener listener) {
        if (listeners.contains(listener)) {
            throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority());
        }
        listeners.add(listener);
        bake();
    }

    private void bake() {
        listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
        handlers = listeners.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() {
        return handlers;
    }
}
