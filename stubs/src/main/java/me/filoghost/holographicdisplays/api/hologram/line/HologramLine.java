// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.hologram.line.HologramLine (v3).
package me.filoghost.holographicdisplays.api.hologram.line;

/** One line of a hologram (the stand-in has text lines only). */
public interface HologramLine {
}
