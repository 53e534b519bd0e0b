/*
 * Runs HologramService with each supported hologram plugin loaded. It checks that every player
 * sees a hologram with their own text, that an update rewrites the text for each player, and that
 * quitting removes or hides it. It also checks the warning when no hologram plugin is installed
 * and which adapter is chosen when several are.
 */
package cz.bralera.core.services.hologram;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.core.services.hologram.hologram.CMIHolograms;
import cz.bralera.core.services.updater.UpdateType;
import cz.bralera.core.services.updater.event.UpdateEvent;
import cz.bralera.shulkerbox.PluginTest;
import cz.bralera.shulkerbox.ShulkerBoxPlugin;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Per-player holograms through each hologram plug-in's adapter. */
class HologramServiceTest extends PluginTest {
    /**
     * The template's consumer reads this field at every build and update, so changing it between
     * events changes the text shown.
     */
    private String greeting = "Hi";

    /**
     * The named hologram plugins are loaded on the server before the service is built and init is
     * called.
     */
    private HologramService<ShulkerBoxPlugin> service(String... hologramPlugins) throws Exception {
        start();
        for (String name : hologramPlugins) {
            act("plugin " + name);
        }
        HologramService<ShulkerBoxPlugin> service = new HologramService<>(plugin);
        // The consumer replaces the template's lines with one line per player, so "Welcome" is
        // never shown. It runs for each player before their hologram is built or refreshed.
        service.getTemplates().add(new HologramTemplate().setLocation(new Location(Bukkit.getWorld("world"), 0, 64, 0))
                .setOffset(new Vector(0, 1, 0)).addLine("&aWelcome")
                .addConsumer((player, template) -> template.resetLines().addLine("&e" + greeting + " " + player.getName())));
        service.init();
        return service;
    }

    /** The hologram lines printed, without the hologram's id and position. */
    private static List<String> seen(List<String> lines) {
        // Keeps only hologram output lines and removes the id and the optional position, leaving
        // the player and the text.
        return lines.stream().filter(l -> l.contains("] hologram ")).map(l -> l.replaceAll(" hologram \\S+ (at [^:]*: )?", " ")).toList();
    }

    @ParameterizedTest
    @ValueSource(strings = {"DecentHolograms", "HolographicDisplays", "CMI"})
    void eachPlayerSeesOwnHologram(String hologramPlugin) throws Exception {
        service(hologramPlugin);
        assertEquals(List.of("[Steve] Hi Steve", "[Alex] Hi Alex"), seen(act("join Steve", "join Alex")));
        greeting = "Bye";
        int before = server.output().size();
        // Fires the per-second update directly instead of waiting for the scheduler. Every
        // player's hologram should then show the new greeting.
        Bukkit.getPluginManager().callEvent(new UpdateEvent(UpdateType.SEC));
        List<String> updated = seen(server.output().subList(before, server.output().size()));
        // The lines are sorted and deduplicated because adapters may print them in a different
        // order or more than once.
        assertEquals(List.of("[Alex] Bye Alex", "[Steve] Bye Steve"), updated.stream().sorted().distinct().toList());
        String gone = String.join("|", seen(act("quit Steve")));
        // Adapters differ here: a quitting player's hologram is either removed or hidden from that
        // player.
        assertTrue(gone.matches("\\[Steve] (removed|hidden)"), gone);
    }

    @Test
    void noHologramPluginWarns() throws Exception {
        start();
        int before = server.output().size();
        HologramService<ShulkerBoxPlugin> service = new HologramService<>(plugin);
        service.init();
        // With no hologram plugin, init prints these two lines and leaves getHologram null.
        assertEquals(List.of("[ShulkerBox] No hologram plugin found! Holograms will not work!",
                "[ShulkerBox] Please install one of the following plugins: DecentHolograms, HolographicDisplays, CMI"),
                server.output().subList(before, server.output().size()));
        assertNull(service.getHologram());
    }

    @Test
    void highestPriorityPluginWins() throws Exception {
        // When both DecentHolograms and CMI are loaded, the CMI adapter is chosen.
        assertInstanceOf(CMIHolograms.class, service("DecentHolograms", "CMI").getHologram());
    }
}
