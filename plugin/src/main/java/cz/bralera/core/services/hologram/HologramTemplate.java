/*
 * Holds a hologram's location, offset, text lines and per-player callbacks, built with chained
 * setters that each return the template. Backends run the consumers for a player before reading
 * the lines, so a consumer can rewrite the lines for that player. Placeholders are applied when a
 * line is added, not when it is shown.
 */
package cz.bralera.core.services.hologram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class HologramTemplate {
    private Location location;
    private boolean enabled = true;
    /**
     * Only the CMI backend reads this; it skips templates set to false.
     */
    private boolean everyPlayer = true;
    /**
     * Backends add this to the location before the per-line vertical lift.
     */
    private Vector offset;
    /**
     * Only lines added after a placeholder is registered get it substituted.
     */
    private HashMap<String, String> placeholders = new HashMap<>();
    private final ArrayList<String> lines = new ArrayList<>();
    private final ArrayList<BiConsumer<Player, HologramTemplate>> consumers = new ArrayList<>();

    public HologramTemplate setLocation(Location location) {
        this.location = location;
        return this;
    }

    public HologramTemplate setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public HologramTemplate addPlaceholder(String key, String value) {
        this.placeholders.put(key, value);
        return this;
    }

    public HologramTemplate setOffset(Vector offset) {
        this.offset = offset;
        return this;
    }

    public HologramTemplate setEveryPlayer(boolean everyPlayer) {
        this.everyPlayer = everyPlayer;
        return this;
    }

    public HologramTemplate addLine(String s) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // replaceAll treats the key as a regular expression and the value as a replacement
            // pattern, so characters such as . or $ carry meaning. Entries run in HashMap order,
            // so one replacement can feed the next.
            s = s.replaceAll(entry.getKey(), entry.getValue());
        }
        // After substitution, & colour codes become section-sign codes; for example "&aHi" becomes
        // a green "Hi".
        lines.add(ChatColor.translateAlternateColorCodes('&', s));
        return this;
    }

    public HologramTemplate addConsumer(BiConsumer<Player, HologramTemplate> consumer) {
        consumers.add(consumer);
        return this;
    }

    public HologramTemplate resetLines() {
        lines.clear();
        return this;
    }

    public HologramTemplate setLines(ArrayList<String> rawInactiveSeperateHologramLines) {
        // Clears first, then sends each raw line through addLine so the current placeholders and
        // colour codes apply.
        lines.clear();
        rawInactiveSeperateHologramLines.forEach(this::addLine);
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEveryPlayer() {
        return everyPlayer;
    }

    public Vector getOffset() {
        return offset;
    }

    public HashMap<String, String> getPlaceholders() {
        return placeholders;
    }

    /**
     * The live list; backends compare its size with the displayed lines to decide whether to
     * rebuild.
     */
    public ArrayList<String> getLines() {
        return lines;
    }

    public ArrayList<BiConsumer<Player, HologramTemplate>> getConsumers() {
        return consumers;
    }
}
