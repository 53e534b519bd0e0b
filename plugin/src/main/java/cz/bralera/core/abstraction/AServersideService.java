package cz.bralera.core.abstraction;

import cz.bralera.common.abstraction.model.IControllable;
import cz.bralera.core.services.ServersidePlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A service of a plugin that may listen to Bukkit events. Callers name it; the name is not kept.
 */
public abstract class AServersideService<Plug extends ServersidePlugin> implements IControllable, Listener {
    private final Plug plugin;

    public AServersideService(@NotNull Plug plugin, @NotNull String name) {
        this.plugin = plugin;
    }

    public Plug getPlugin() {
        return plugin;
    }

    public void registerBukkitListener() {
        // Bukkit rejects registering listeners for a plugin that is not enabled.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void unregisterBukkitListener() {
        // Removes this listener from every handler list; it has no effect when nothing is
        // registered.
        HandlerList.unregisterAll(this);
    }
}
