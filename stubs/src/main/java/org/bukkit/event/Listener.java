// Stand-in for Paper 1.20.4's org.bukkit.event.Listener: marker for event listeners.
package org.bukkit.event;

public interface Listener {
}
