// Stand-in for CMI's com.Zrips.CMI.Modules.Holograms.HologramManager: the registry of holograms by name.
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** CMI's holograms by name. */
public class HologramManager {

    private final Map<String, CMIHologram> holograms = new LinkedHashMap<>();

    /** Registers the hologram under its name, replacing (and removing) another of that name. */
    public void addHologram(CMIHologram hologram, boolean save) {
        CMIHologram old = holograms.put(hologram.getName(), hologram);
        if (old != null && old != hologram) old.remove();
    }

    /** Unregisters the hologram and removes it from every player. */
    public void removeHolo(CMIHologram hologram) {
        holograms.remove(hologram.getName(), hologram);
        hologram.remove();
    }

    /** Stand-in only: removes every hologram (the plug-in is disabled). */
    public void removeAll() {
        for (CMIHologram hologram : new ArrayList<>(holograms.values())) {
            removeHolo(hologram);
        }
    }
}
