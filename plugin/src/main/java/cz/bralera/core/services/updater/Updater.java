package cz.bralera.core.services.updater;

import cz.bralera.core.services.ServersidePlugin;
import cz.bralera.core.services.updater.event.UpdateEvent;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

/**
 * Checks every tick which update types are due and fires an UpdateEvent for each. The periods
 * count from the updater's start, so the first HOUR_01 comes an hour after it.
 */
public class Updater {

    public Updater(@NotNull ServersidePlugin plugin) {
        long now = System.currentTimeMillis();
        for (UpdateType type : UpdateType.values()) {
            type.reset(now);
        }
        // Runs tick() on the main thread every server tick, starting with the next one. SEC
        // therefore fires on the first tick at least 1000 ms after its last firing, and slow ticks
        // delay it.
        Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 1L, 1L);
    }

    private void tick() {
        long now = System.currentTimeMillis();
        for (UpdateType type : UpdateType.values()) {
            if (type.elapsed(now)) {
                Bukkit.getPluginManager().callEvent(new UpdateEvent(type));
            }
        }
    }
}
