package cz.bralera.core.services.hologram.hologram.abstraction;

import cz.bralera.core.services.hologram.HologramService;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Adapter for one hologram plugin. The service calls it when a player joins, quits, and on each
 * update; the templates come from {@link #getPlugin()}.
 */
public abstract class AHologram {
    /**
     * The owning service. Adapters read the templates and the Bukkit plugin through it.
     */
    private final HologramService<?> plugin;

    public AHologram(@NotNull HologramService<?> plugin) {
        this.plugin = plugin;
    }

    /**
     * The hologram service this adapter serves.
     */
    public HologramService<?> getPlugin() {
        return plugin;
    }

    /**
     * Builds the player's holograms from the templates and shows them to that player.
     */
    public abstract void onJoin(Player player);

    /**
     * Deletes the player's holograms.
     */
    public abstract void onQuit(Player player);

    /**
     * Brings the player's holograms up to date with the templates.
     */
    public abstract void onUpdate(Player player);
}
