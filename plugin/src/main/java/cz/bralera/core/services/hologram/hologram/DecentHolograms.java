/*
 * Gives each player a private copy of every template through the DecentHolograms API, hidden from
 * everyone else by default. onJoin builds the holograms, onUpdate reruns the template consumers
 * and applies the new text, and onQuit deletes them. A per-player map ties each template to its
 * hologram.
 */
package cz.bralera.core.services.hologram.hologram;

import cz.bralera.core.services.hologram.HologramService;
import cz.bralera.core.services.hologram.HologramTemplate;
import cz.bralera.core.services.hologram.hologram.abstraction.AHologram;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;
import eu.decentsoftware.holograms.api.holograms.HologramPage;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class DecentHolograms extends AHologram {
    private final HashMap<Player, HashMap<HologramTemplate, Hologram>> holograms = new HashMap<>();

    public DecentHolograms(@NotNull HologramService<?> plugin) {
        super(plugin);
    }

    @Override
    public void onJoin(Player player) {
        int i = 0;
        // Unlike the CMI backend, this does not check everyPlayer, so every template gets a
        // hologram.
        for (HologramTemplate template : getPlugin().getTemplates()) {
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            Location realLocation = template.getLocation().clone().add(template.getOffset());
            Hologram hologram = DHAPI.createHologram("epb_" + player.getName() + "_" + i, realLocation);
            // Starts invisible and hidden from all players; it is shown only to the owner further
            // down.
            hologram.setDefaultVisibleState(false);
            hologram.hideAll();
            // Raised 0.3 per line; for example, 4 lines place it 1.2 above location plus offset.
            hologram.setLocation(realLocation.clone().add(0, template.getLines().size() * 0.3, 0));
            for (String line : template.getLines()) {
                DHAPI.addHologramLine(hologram, line);
            }
            hologram.removeHidePlayer(player);
            hologram.setShowPlayer(player);
            HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
            list.put(template, hologram);
            holograms.put(player, list);
            i++;
        }
    }

    @Override
    public void onQuit(Player player) {
        // Deleting each hologram removes it from DecentHolograms; an unknown player gives an empty
        // map.
        HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
        for (Hologram hologram : list.values()) {
            hologram.delete();
        }
        holograms.remove(player);
    }

    @Override
    public void onUpdate(Player player) {
        HashMap<HologramTemplate, Hologram> list = holograms.getOrDefault(player, new HashMap<>());
        for (HologramTemplate template : list.keySet()) {
            Hologram hologram = list.get(template);
            HologramPage page = hologram.getPage(0);
            // Consumers run before the comparison, so any lines they change this tick are the ones
            // shown.
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            if (template.getLines().size() != page.getLines().size()) {
                // line count changed, rebuild the first page from scratch
                hologram.removePage(0);
                HologramPage newPage = hologram.insertPage(0);
                Location realLocation = template.getLocation().clone().add(template.getOffset());
                // The location is recalculated so the new line count sets the height.
                hologram.setLocation(realLocation.clone().add(0, template.getLines().size() * 0.3, 0));
                for (String line : template.getLines()) {
                    DHAPI.addHologramLine(newPage, line);
                }
                hologram.update(player);
            } else {
                // With the same line count, only lines whose text differs are rewritten; unchanged
                // lines are left alone.
                for (int i = 0; i < page.getLines().size(); i++) {
                    String line = page.getLine(i).getContent();
                    String newLine = template.getLines().get(i);
                    if (!line.equals(newLine) && page.getLine(i) != null) {
                        page.getLine(i).setContent(newLine);
                    }
                }
            }
        }
    }
}
