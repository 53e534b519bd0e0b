// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.HolographicDisplaysAPI (v3): creating holograms.
package me.filoghost.holographicdisplays.api;

import me.filoghost.holographicdisplays.api.hologram.Hologram;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import standin.plugins.HolographicDisplaysPlugin;

/** HolographicDisplays' API for one plug-in, whose holograms it creates. */
public interface HolographicDisplaysAPI {

    /** The API for the plug-in; throws IllegalStateException when HolographicDisplays is not loaded. */
    static HolographicDisplaysAPI get(Plugin plugin) {
        return HolographicDisplaysPlugin.api(plugin);
    }

    /** A new empty hologram at the location (its world must not be null), visible to everyone. */
    Hologram createHologram(Location location);
}
