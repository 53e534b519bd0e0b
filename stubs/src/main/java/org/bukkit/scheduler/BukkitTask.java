// Stand-in for Paper 1.20.4's org.bukkit.scheduler.BukkitTask: a scheduled task (an interface, as bStats binds it).
package org.bukkit.scheduler;

public interface BukkitTask {
}
