// Stand-in for HolographicDisplays' hologram implementation (behind its v3 Hologram interface).
package standin.plugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.HologramLines;
import me.filoghost.holographicdisplays.api.hologram.VisibilitySettings;
import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A HolographicDisplays hologram. As in HolographicDisplays, every change (lines, position,
 * visibility) reaches the players at once: each one prints what changed for the online players.
 */
final class HdHologram implements Hologram {

    private final HologramView view;
    private Location position;
    private final List<TextLine> lines = new ArrayList<>();
    private final Lines linesApi = new Lines();
    private final Settings visibility = new Settings();
    private boolean deleted;

    HdHologram(String id, Location position) {
        this.view = new HologramView(id);
        this.position = checkPosition(position);
    }

    @Override
    public HologramLines getLines() {
        return linesApi;
    }

    @Override
    public VisibilitySettings getVisibilitySettings() {
        return visibility;
    }

    @Override
    public void setPosition(Location location) {
        checkNotDeleted();
        position = checkPosition(location);
        refresh();
    }

    @Override
    public void delete() {
        deleted = true;
        view.remove();
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    private static Location checkPosition(Location location) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(location.getWorld(), "location's world");
        return location.clone();
    }

    private void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("hologram already deleted");
    }

    /**
     * Refresh runs only when this hologram changes, so a player who joins later sees it only after
     * its next change. HolographicDisplays shows existing holograms to players as they join or
     * come in range.
     */
    private void refresh() {
        view.refresh(this::look);
    }

    private String look(Player player) {
        if (deleted || !visibility.isVisibleTo(player)) return null;
        List<String> texts = new ArrayList<>();
        for (TextLine line : lines) {
            texts.add(line.text);
        }
        return HologramView.describe(position, texts);
    }

    private final class Lines implements HologramLines {

        @Override
        public TextHologramLine appendText(String text) {
            checkNotDeleted();
            TextLine line = new TextLine(text);
            lines.add(line);
            refresh();
            return line;
        }

        @Override
        public HologramLine get(int index) {
            return lines.get(index);
        }

        @Override
        public void clear() {
            checkNotDeleted();
            lines.clear();
            refresh();
        }

        @Override
        public int size() {
            return lines.size();
        }
    }

    private final class TextLine implements TextHologramLine {
        private String text;

        TextLine(String text) {
            this.text = text == null ? "" : text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            checkNotDeleted();
            this.text = text == null ? "" : text;
            refresh();
        }
    }

    private final class Settings implements VisibilitySettings {
        private VisibilitySettings.Visibility global = VisibilitySettings.Visibility.VISIBLE;
        private final Map<UUID, VisibilitySettings.Visibility> individual = new HashMap<>();

        @Override
        public void setGlobalVisibility(VisibilitySettings.Visibility visibility) {
            global = Objects.requireNonNull(visibility, "visibility");
            refresh();
        }

        @Override
        public void setIndividualVisibility(Player player, VisibilitySettings.Visibility visibility) {
            individual.put(player.getUniqueId(), Objects.requireNonNull(visibility, "visibility"));
            refresh();
        }

        @Override
        public boolean isVisibleTo(Player player) {
            return individual.getOrDefault(player.getUniqueId(), global) == VisibilitySettings.Visibility.VISIBLE;
        }
    }
}
