// Stand-in for DecentHolograms' eu.decentsoftware.holograms.api.DHAPI: creating holograms, adding lines.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import eu.decentsoftware.holograms.api.holograms.HologramLine;
import eu.decentsoftware.holograms.api.holograms.HologramPage;

import org.bukkit.Location;

/**
 * DecentHolograms' static API. As in the stand-in {@link Hologram}, lines added here are shown at
 * the hologram's next update or visibility change.
 */
public final class DHAPI {

    private DHAPI() {
    }

    /** A new hologram (not saved to a file) with one empty page; names are unique. */
    public static Hologram createHologram(String name, Location location) throws IllegalArgumentException {
        if (name == null || location == null) {
            throw new IllegalArgumentException("Name and location must not be null!");
        }
        if (!name.matches("[a-zA-Z0-9_-]+")) {
            throw new IllegalArgumentException(String.format(
                    "Hologram name can only contain alphanumeric characters, underscores and dashes! (%s)", name));
        }
        if (Hologram.getCachedHologram(name) != null) {
            throw new IllegalArgumentException(String.format("Hologram with that name already exists! (%s)", name));
        }
        return new Hologram(name, location.clone());
    }

    /** Adds a line to the hologram's first page. */
    public static HologramLine addHologramLine(Hologram hologram, String content) throws IllegalArgumentException {
        if (hologram == null) throw new IllegalArgumentException("Hologram must not be null!");
        HologramPage page = hologram.getPage(0);
        if (page == null) throw new IllegalArgumentException("Given page index is out of bounds for the hologram.");
        return addHologramLine(page, content);
    }

    /** Adds a line to the page. */
    public static HologramLine addHologramLine(HologramPage page, String content) throws IllegalArgumentException {
        if (page == null) throw new IllegalArgumentException("Page must not be null!");
        HologramLine line = new HologramLine(page, page.getParent().getLocation(), content);
        page.addLine(line);
        return line;
    }
}
