// Stand-in for the DecentHolograms plug-in's main class: a plug-in named DecentHolograms.
package standin.plugins;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Added by the stand-in server's {@code plugin DecentHolograms} action. Its API is the static
 * {@code DHAPI}; disabling it removes every hologram.
 */
public class DecentHologramsPlugin extends JavaPlugin {

    @Override
    public void onDisable() {
        for (Hologram hologram : new ArrayList<>(Hologram.getCachedHolograms())) {
            hologram.delete();
        }
    }
}
