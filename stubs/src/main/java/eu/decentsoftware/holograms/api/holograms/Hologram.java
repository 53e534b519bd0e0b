// Stand-in for DecentHolograms' eu.decentsoftware.holograms.api.holograms.Hologram: name, location, pages, visibility.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import standin.plugins.HologramView;

/**
 * A hologram with pages of lines. Players see page 0. Visibility as in DecentHolograms: with the
 * default visible state on, everyone not in the hide set; with it off, only the show set.
 * <p>
 * Stand-in behaviour: what a player sees is printed when the visibility changes
 * ({@link #setDefaultVisibleState}, {@link #setShowPlayer}, {@link #removeHidePlayer},
 * {@link #hideAll}), on {@link #update(Player)}, when a line's content is set, and on
 * {@link #delete}. Location, page and added-line changes are shown at the next of those.
 */
public class Hologram {

    private static final Map<String, Hologram> CACHE = new LinkedHashMap<>();

    private final String name;
    private Location location;
    private final List<HologramPage> pages = new ArrayList<>();
    private boolean defaultVisibleState = true;
    private final Set<UUID> showPlayers = new HashSet<>();
    private final Set<UUID> hidePlayers = new HashSet<>();
    private final HologramView view;
    private boolean deleted;

    /** A registered hologram with one empty page. */
    public Hologram(String name, Location location) {
        this.name = name;
        this.location = location;
        this.view = new HologramView(name);
        pages.add(new HologramPage(this));
        CACHE.put(name, this);
    }

    public static Hologram getCachedHologram(String name) {
        return CACHE.get(name);
    }

    public static Collection<Hologram> getCachedHolograms() {
        return CACHE.values();
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    /** Moves the hologram; players see it at the next update. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public void setDefaultVisibleState(boolean defaultVisibleState) {
        this.defaultVisibleState = defaultVisibleState;
        updateAll();
    }

    public void setShowPlayer(Player player) {
        showPlayers.add(player.getUniqueId());
        update(player);
    }

    public void removeHidePlayer(Player player) {
        hidePlayers.remove(player.getUniqueId());
        update(player);
    }

    /** Whether the visibility state lets the player see this hologram. */
    public boolean isVisibleState(Player player) {
        UUID uuid = player.getUniqueId();
        return defaultVisibleState ? !hidePlayers.contains(uuid) : showPlayers.contains(uuid);
    }

    /** Hides the hologram from everyone who sees it, until it is next shown. */
    public void hideAll() {
        view.hideAll();
    }

    /** Sends the hologram's current state to the player. */
    public void update(Player player) {
        view.show(player, look(player));
    }

    /** Sends the hologram's current state to every online player. */
    public void updateAll() {
        view.refresh(this::look);
    }

    /** Removes the hologram from every player and from the registry. */
    public void delete() {
        if (deleted) return;
        deleted = true;
        CACHE.remove(name, this);
        view.remove();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public HologramPage getPage(int index) {
        if (index < 0 || index >= pages.size()) return null;
        return pages.get(index);
    }

    /** Inserts an empty page at the index (0 to size); null when out of range. */
    public HologramPage insertPage(int index) {
        if (index < 0 || index > pages.size()) return null;
        HologramPage page = new HologramPage(this);
        pages.add(index, page);
        return page;
    }

    /** Removes the page at the index; null when out of range. */
    public HologramPage removePage(int index) {
        if (index < 0 || index >= pages.size()) return null;
        return pages.remove(index);
    }

    /** What the player sees: page 0 at the location, or null. */
    private String look(Player player) {
        if (deleted || !isVisibleState(player) || pages.isEmpty()) return null;
        List<String> lines = new ArrayList<>();
        for (HologramLine line : pages.get(0).getLines()) {
            lines.add(line.getContent());
        }
        return HologramView.describe(location, lines);
    }
}
