// Stand-in for the HolographicDisplays plug-in's main class: a plug-in named HolographicDisplays with its v3 API.
package standin.plugins;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Added by the stand-in server's {@code plugin HolographicDisplays} action. The newest instance
 * serves {@link HolographicDisplaysAPI#get(Plugin)}. Holograms have no names in this API, so the
 * stand-in prints them as {@code hd-1}, {@code hd-2}, ... in creation order. Disabling it removes
 * every hologram.
 */
public class HolographicDisplaysPlugin extends JavaPlugin {

    private static HolographicDisplaysPlugin instance;

    private final Map<Plugin, HolographicDisplaysAPI> apis = new IdentityHashMap<>();
    private final List<HdHologram> holograms = new ArrayList<>();
    private int lastId;

    public HolographicDisplaysPlugin() {
        instance = this;
    }

    /** The API for the plug-in, as {@link HolographicDisplaysAPI#get(Plugin)} gives it. */
    public static HolographicDisplaysAPI api(Plugin plugin) {
        if (plugin == null) throw new NullPointerException("plugin");
        HolographicDisplaysPlugin hd = instance;
        if (hd == null) throw new IllegalStateException("Holographic Displays is not loaded");
        return hd.apis.computeIfAbsent(plugin, p -> hd::create);
    }

    private Hologram create(Location location) {
        HdHologram hologram = new HdHologram("hd-" + (++lastId), location);
        holograms.removeIf(Hologram::isDeleted);
        holograms.add(hologram);
        return hologram;
    }

    @Override
    public void onDisable() {
        for (HdHologram hologram : holograms) {
            hologram.delete();
        }
        holograms.clear();
    }
}
