// Stand-in for HolographicDisplays' me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine (v3).
package me.filoghost.holographicdisplays.api.hologram.line;

/** A line of text. */
public interface TextHologramLine extends HologramLine {

    String getText();

    void setText(String text);
}
