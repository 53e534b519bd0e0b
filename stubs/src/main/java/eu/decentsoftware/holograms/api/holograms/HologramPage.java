// Stand-in for DecentHolograms' eu.decentsoftware.holograms.api.holograms.HologramPage: one page of lines.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.List;

/** One page of a hologram: an ordered list of lines. */
public class HologramPage {

    private final Hologram parent;
    private final List<HologramLine> lines = new ArrayList<>();

    public HologramPage(Hologram parent) {
        this.parent = parent;
    }

    public Hologram getParent() {
        return parent;
    }

    /** The live list of lines. */
    public List<HologramLine> getLines() {
        return lines;
    }

    /** The line at the index, or null when out of range. */
    public HologramLine getLine(int index) {
        if (index < 0 || index >= lines.size()) return null;
        return lines.get(index);
    }

    public int size() {
        return lines.size();
    }

    /** Appends the line; players see it at the hologram's next update. */
    public boolean addLine(HologramLine line) {
        return lines.add(line);
    }
}
