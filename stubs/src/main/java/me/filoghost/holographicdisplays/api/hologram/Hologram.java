// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.hologram.Hologram (v3).
package me.filoghost.holographicdisplays.api.hologram;

import org.bukkit.Location;

/** A hologram: lines shown at a position, with visibility settings. */
public interface Hologram {

    HologramLines getLines();

    VisibilitySettings getVisibilitySettings();

    /** Moves the hologram (its top line) to the location, whose world must not be null. */
    void setPosition(Location location);

    /** Removes the hologram from every player; it cannot be used afterwards. */
    void delete();

    boolean isDeleted();
}
