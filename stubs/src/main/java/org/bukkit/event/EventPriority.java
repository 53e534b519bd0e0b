// Stand-in for Paper 1.20.4's org.bukkit.event.EventPriority: handler order, LOWEST first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
