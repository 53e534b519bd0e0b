/*
 * Shows each player a private copy of the templates through the CMI plugin, using permission
 * attachments named after each hologram so only its owner may see it. Holograms are tracked per
 * player and per template: onJoin creates them, onUpdate reruns the consumers and pushes new
 * lines, and onQuit removes them from CMI.
 */
package cz.bralera.core.services.hologram.hologram;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;

import cz.bralera.core.services.hologram.HologramService;
import cz.bralera.core.services.hologram.HologramTemplate;
import cz.bralera.core.services.hologram.hologram.abstraction.AHologram;

import java.util.HashMap;

import net.Zrips.CMILib.Container.CMILocation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CMIHolograms extends AHologram {
    /**
     * Maps each player to a map from template to that player's hologram. An entry exists only
     * between onJoin and onQuit.
     */
    private final HashMap<Player, HashMap<HologramTemplate, CMIHologram>> holograms = new HashMap<>();

    public CMIHolograms(@NotNull HologramService<?> plugin) {
        super(plugin);
    }

    @Override
    public void onJoin(Player player) {
        int i = 0;
        // Denies the joining player the permission for every hologram already made for other
        // players, so those stay hidden from the newcomer.
        holograms.forEach((hologramPlayer, templateHolograms) -> {
            templateHolograms.forEach((hologramTemplate, cmiHologram) -> {
                player.addAttachment(getPlugin().getPlugin(), "cmi.hologram." + cmiHologram.getName(), false);
            });
        });
        for (HologramTemplate template : getPlugin().getTemplates()) {
            // Templates not meant for every player are skipped and do not advance the name index.
            if (!template.isEveryPlayer()) continue;
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            // Lifts the hologram 0.25 per line above location plus offset; for example, 3 lines
            // sit 0.75 higher.
            Location realLocation = template.getLocation().clone().add(template.getOffset()).add(0, template.getLines().size() * 0.25, 0);
            // Names are unique per player by index, such as "epb_Steve_0" and "epb_Steve_1"; the
            // permission nodes below reuse the same name.
            CMIHologram hologram = new CMIHologram("epb_" + player.getName() + "_" + i, new CMILocation(realLocation));
            player.addAttachment(getPlugin().getPlugin(), "cmi.hologram." + "epb_" + player.getName() + "_" + i, true);
            // foreach players
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                if (onlinePlayer.equals(player)) continue;
                onlinePlayer.addAttachment(getPlugin().getPlugin(), "cmi.hologram." + "epb_" + player.getName() + "_" + i, false);
            }
            // With the permission requirement on, the true attachment for the owner and the false
            // ones for others decide who sees it.
            hologram.setPermissionRequirement(true);
            for (String line : template.getLines()) {
                hologram.addLine(line);
            }
            CMI.getInstance().getHologramManager().addHologram(hologram, false);
            hologram.update(player);
            // getOrDefault followed by put keeps one map per player, created on the first
            // template.
            HashMap<HologramTemplate, CMIHologram> list = holograms.getOrDefault(player, new HashMap<>());
            list.put(template, hologram);
            holograms.put(player, list);
            i++;
        }
    }

    @Override
    public void onQuit(Player player) {
        HashMap<HologramTemplate, CMIHologram> list = holograms.getOrDefault(player, new HashMap<>());
        // Each hologram is dropped from the player's cache, hidden, removed and unregistered from
        // CMI's manager. A player without holograms gives an empty map and no work.
        for (CMIHologram hologram : list.values()) {
            hologram.removeFromCache(player.getUniqueId());
            hologram.hide(player.getUniqueId());
            hologram.remove();
            CMI.getInstance().getHologramManager().removeHolo(hologram);
        }
        holograms.remove(player);
    }

    @Override
    public void onUpdate(Player player) {
        HashMap<HologramTemplate, CMIHologram> list = holograms.getOrDefault(player, new HashMap<>());
        for (HologramTemplate template : list.keySet()) {
            // Templates in another world, or farther than the hologram's update range, are not
            // refreshed this tick.
            if (!template.getLocation().getWorld().equals(player.getWorld())) continue;
            CMIHologram hologram = list.get(template);
            if (template.getLocation().distance(player.getLocation()) > hologram.getUpdateRange()) continue;
            // Hides and uncaches this hologram for every other player on each tick, so only the
            // owner sees it.
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                if (onlinePlayer.equals(player)) continue;
                hologram.removeFromCache(onlinePlayer.getUniqueId());
                hologram.hide(onlinePlayer.getUniqueId());
            }
            template.getConsumers().forEach(consumer -> consumer.accept(player, template));
            // Same lift as onJoin, but it uses the hologram's own line spacing instead of the
            // fixed 0.25.
            Location realLocation = template.getLocation().clone().add(template.getOffset()).add(0, template.getLines().size() * hologram.getSpacing(), 0);
            // When the line count has changed, the old lines are removed and the hologram is moved
            // so the new height takes effect.
            if (hologram.getLines().size() != template.getLines().size()) {
                for (int i = 0; i < hologram.getLines().size(); i++) {
                    hologram.removeLine(i + 1);
                }
                hologram.getLines().clear();
                hologram.setLoc(realLocation);
                hologram.moveTo(realLocation);
                hologram.refresh();
            }
            hologram.setLines(template.getLines());
            hologram.update();
        }
    }
}
