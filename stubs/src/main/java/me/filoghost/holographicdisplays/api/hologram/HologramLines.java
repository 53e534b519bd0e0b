// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.hologram.HologramLines (v3).
package me.filoghost.holographicdisplays.api.hologram;

import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

/** The lines of a hologram, top to bottom. */
public interface HologramLines {

    /** Adds a text line at the bottom. */
    TextHologramLine appendText(String text);

    /** The line at the index; throws IndexOutOfBoundsException when out of range. */
    HologramLine get(int index);

    /** Removes every line. */
    void clear();

    int size();
}
