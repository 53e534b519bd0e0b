// Stand-in helper, no real counterpart: prints what each player sees of one stand-in hologram.
package standin.plugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import standin.server.StandinServer;

/**
 * Remembers what each online player was last shown of one hologram and prints only the changes,
 * through the stand-in server:
 * {@code [PLAYER] hologram ID at X Y Z: line | line}, {@code [PLAYER] hologram ID hidden} and
 * {@code [PLAYER] hologram ID removed}. Players are kept by identity, so one who rejoins (a new
 * player object) is shown the hologram afresh.
 */
public final class HologramView {

    private final String id;
    private final Map<Player, String> seen = new IdentityHashMap<>();
    private boolean removed;

    public HologramView(String id) {
        this.id = id;
    }

    /** What a player sees of a hologram at the location with the lines; null for no lines. */
    public static String describe(Location location, List<String> lines) {
        if (location == null || lines == null || lines.isEmpty()) return null;
        List<String> plain = new ArrayList<>();
        for (String line : lines) {
            String stripped = ChatColor.stripColor(line);
            plain.add(stripped == null ? "" : stripped);
        }
        return String.format(Locale.ROOT, "at %.1f %.1f %.1f: %s",
                location.getX(), location.getY(), location.getZ(), String.join(" | ", plain));
    }

    /** Shows each online player what {@code look} says they see (null: nothing). */
    public void refresh(Function<Player, String> look) {
        if (removed) return;
        Set<Player> online = Collections.newSetFromMap(new IdentityHashMap<>());
        online.addAll(Bukkit.getOnlinePlayers());
        // players who left took their view with them
        seen.keySet().removeIf(p -> !online.contains(p));
        for (Player player : online) {
            show(player, look.apply(player));
        }
    }

    /** Shows one player what they see now (null: nothing). */
    public void show(Player player, String look) {
        if (removed) return;
        String before = seen.get(player);
        if (Objects.equals(before, look)) return;
        if (look == null) {
            seen.remove(player);
            print(player, "hidden");
        } else {
            seen.put(player, look);
            print(player, look);
        }
    }

    /** Hides the hologram from the player until the next refresh shows it again. */
    public void hide(Player player) {
        show(player, null);
    }

    /** Hides the hologram from everyone until the next refresh shows it again. */
    public void hideAll() {
        for (Player player : new ArrayList<>(seen.keySet())) {
            show(player, null);
        }
    }

    /** The hologram is gone: tells everyone who saw it, and prints nothing more. */
    public void remove() {
        if (removed) return;
        for (Player player : new ArrayList<>(seen.keySet())) {
            print(player, "removed");
        }
        seen.clear();
        removed = true;
    }

    private void print(Player player, String what) {
        StandinServer server = StandinServer.current();
        if (server != null) {
            server.print("[" + player.getName() + "] hologram " + id + " " + what);
        }
    }
}
