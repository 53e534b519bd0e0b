// Stand-in for the CMI plug-in's main class com.Zrips.CMI.CMI: a plug-in named CMI with its hologram manager.
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Holograms.HologramManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Added by the stand-in server's {@code plugin CMI} action. The newest instance is the one
 * {@link #getInstance()} returns; disabling it removes every registered hologram.
 */
public class CMI extends JavaPlugin {

    private static CMI instance;

    private final HologramManager hologramManager = new HologramManager();

    public CMI() {
        instance = this;
    }

    public static CMI getInstance() {
        return instance;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    @Override
    public void onDisable() {
        hologramManager.removeAll();
    }
}
