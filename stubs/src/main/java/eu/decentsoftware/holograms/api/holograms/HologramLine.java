// Stand-in for DecentHolograms' eu.decentsoftware.holograms.api.holograms.HologramLine: one text line.
package eu.decentsoftware.holograms.api.holograms;

import org.bukkit.Location;

/** One text line of a hologram page. */
public class HologramLine {

    private final HologramPage parent;
    private Location location;
    private String content;

    public HologramLine(HologramPage parent, Location location, String content) {
        this.parent = parent;
        this.location = location;
        this.content = content == null ? "" : content;
    }

    public HologramPage getParent() {
        return parent;
    }

    public Location getLocation() {
        return location;
    }

    public String getContent() {
        return content;
    }

    /** Sets the text and sends it to the players who see the hologram. */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
        if (parent != null) parent.getParent().updateAll();
    }
}
