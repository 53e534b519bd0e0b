// Stand-in for CMI's com.Zrips.CMI.Modules.Holograms.CMIHologram: a named hologram with lines.
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Zrips.CMILib.Container.CMILocation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import standin.plugins.HologramView;

/**
 * A named hologram. With the permission requirement on, a player sees it only with the
 * permission {@code cmi.hologram.<name>}.
 * <p>
 * Stand-in behaviour: line and location changes are state only; what a player sees is printed
 * on {@link #update()} and {@link #update(Player)}, when it is hidden from a player
 * ({@link #hide(UUID)}, until the next update) and when it is removed.
 */
public class CMIHologram {

    private final String name;
    private CMILocation location;
    private final List<String> lines = new ArrayList<>();
    private boolean permissionRequirement;
    private final HologramView view;

    public CMIHologram(String name, CMILocation location) {
        this.name = name;
        this.location = location;
        this.view = new HologramView(name);
    }

    public String getName() {
        return name;
    }

    public void setPermissionRequirement(boolean permissionRequirement) {
        this.permissionRequirement = permissionRequirement;
    }

    public void addLine(String line) {
        lines.add(line);
    }

    /** The live list of lines. */
    public List<String> getLines() {
        return lines;
    }

    /** Replaces the lines with a copy of the given ones. */
    public void setLines(List<String> lines) {
        List<String> copy = new ArrayList<>(lines);
        this.lines.clear();
        this.lines.addAll(copy);
    }

    /** Removes the line at the (0-based) index; ignored when out of range. */
    public void removeLine(int index) {
        if (index >= 0 && index < lines.size()) lines.remove(index);
    }

    public void setLoc(Location location) {
        this.location = location instanceof CMILocation cmi ? cmi : new CMILocation(location);
    }

    public void moveTo(Location location) {
        setLoc(location);
    }

    /** Rebuilds the hologram from its lines; players see it at the next update. */
    public void refresh() {
    }

    /** Sends the current state to every online player. */
    public void update() {
        view.refresh(this::look);
    }

    /** Sends the current state to the player. */
    public void update(Player player) {
        view.show(player, look(player));
    }

    /** The stand-in keeps no per-player cache beyond what it printed, so this does nothing. */
    public void removeFromCache(UUID uuid) {
    }

    /** Hides the hologram from the player until the next update. */
    public void hide(UUID uuid) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getUniqueId().equals(uuid)) view.hide(player);
        }
    }

    /** Removes the hologram from every player. */
    public void remove() {
        view.remove();
    }

    /** Players farther away than this (in blocks) get no updates. */
    public int getUpdateRange() {
        return 32;
    }

    /** Height of one line. */
    public Double getSpacing() {
        return 0.25;
    }

    /** What the player sees: nothing without the permission when it is required. */
    private String look(Player player) {
        if (permissionRequirement && !player.hasPermission("cmi.hologram." + name)) return null;
        return HologramView.describe(location, lines);
    }
}
