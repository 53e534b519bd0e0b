package cz.bralera.core.services.hologram.hologram;

import cz.bralera.core.services.hologram.HologramService;
import cz.bralera.core.services.hologram.HologramTemplate;
import cz.bralera.core.services.hologram.hologram.abstraction.AHologram;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.HologramLines;
import me.filoghost.holographicdisplays.api.hologram.VisibilitySettings;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * HolographicDisplays adapter. Each player gets one hologram per template, hidden from everyone
 * and made visible only to that player.
 */
public class HolographicDisplay extends AHologram {
    /**
     * Per player, the HolographicDisplays hologram built for each template. A player's entry
     * exists from join until quit.
     */
    private final HashMap<Player, HashMap<HologramTemplate, Hologram>> holograms = new HashMap<>();
    private final HolographicDisplaysAPI api;

    public HolographicDisplay(@NotNull HologramService<?> plugin) {
        super(plugin);
        // The API instance belongs to the plugin that owns the service.
        this.api = HolographicDisplaysAPI.get(plugin.getPlugin());
    }

    @Override
    public void onJoin(Player player) {
        // No name counter is needed, because these holograms are reached only through the map.
        for (HologramTemplate template : getPlugin().getTemplates()) {
            // Consumers run before the lines are read, so the hologram shows that player's
            // version.
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            // position already includes the lift for the line count.
            Hologram hologram = api.createHologram(position(template));
            // Hidden globally before any line is added, so other players never see it.
            hologram.getVisibilitySettings().setGlobalVisibility(VisibilitySettings.Visibility.HIDDEN);
            for (String line : template.getLines()) {
                hologram.getLines().appendText(line);
            }
            // The per-player setting overrides the global HIDDEN state for the owner only.
            hologram.getVisibilitySettings().setIndividualVisibility(player, VisibilitySettings.Visibility.VISIBLE);
            HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
            list.put(template, hologram);
            holograms.put(player, list);
        }
    }

    @Override
    public void onQuit(Player player) {
        HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
        for (Hologram hologram : list.values()) {
            // Holograms already deleted elsewhere are skipped rather than deleted a second time.
            if (!hologram.isDeleted()) hologram.delete();
        }
        holograms.remove(player);
    }

    @Override
    public void onUpdate(Player player) {
        // A player with no entry yields an empty map, so nothing is updated.
        HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
        for (HologramTemplate template : list.keySet()) {
            Hologram hologram = list.get(template);
            // Holograms deleted elsewhere (e.g. HolographicDisplays was disabled) are left alone.
            if (hologram.isDeleted()) continue;
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            HologramLines lines = hologram.getLines();
            if (template.getLines().size() != lines.size()) {
                // Line count changed: the hologram is rebuilt and moved, since the height depends
                // on the count. It is hidden from the player meanwhile, so they never see it half
                // built.
                hologram.getVisibilitySettings().setIndividualVisibility(player, VisibilitySettings.Visibility.HIDDEN);
                lines.clear();
                hologram.setPosition(position(template));
                for (String line : template.getLines()) {
                    lines.appendText(line);
                }
                hologram.getVisibilitySettings().setIndividualVisibility(player, VisibilitySettings.Visibility.VISIBLE);
            } else {
                // Same count: only the lines whose text changed are rewritten.
                for (int i = 0; i < lines.size(); i++) {
                    String newLine = template.getLines().get(i);
                    // Non-text lines are never rewritten in this branch. Only a change in line
                    // count replaces them.
                    if (lines.get(i) instanceof TextHologramLine line && !newLine.equals(line.getText())) {
                        line.setText(newLine);
                    }
                }
            }
        }
    }

    /**
     * HolographicDisplays places the top line at the position, so the hologram is raised by 0.25
     * per line (a text line's height plus spacing), e.g. 4 lines lift it by 1.0.
     */
    private Location position(HologramTemplate template) {
        Location realLocation = template.getLocation().clone().add(template.getOffset());
        return realLocation.add(0, template.getLines().size() * 0.25, 0);
    }
}
