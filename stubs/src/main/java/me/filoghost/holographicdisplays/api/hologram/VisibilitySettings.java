// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.hologram.VisibilitySettings (v3).
package me.filoghost.holographicdisplays.api.hologram;

import org.bukkit.entity.Player;

/** Who sees a hologram: a global visibility, overridden per player. */
public interface VisibilitySettings {

    void setGlobalVisibility(Visibility visibility);

    void setIndividualVisibility(Player player, Visibility visibility);

    boolean isVisibleTo(Player player);

    /** Whether a hologram is shown. */
    enum Visibility {
        VISIBLE,
        HIDDEN
    }
}
