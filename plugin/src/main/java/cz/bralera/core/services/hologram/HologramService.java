/*
 * Finds which supported hologram plugin is installed, builds the matching AHologram backend
 * through reflection, and passes player join, quit and UpdateEvent ticks to it. Templates live
 * here in one shared list that backends read when a player joins, so a template added later
 * reaches only players who join afterwards or after a reload. init has to run before any event
 * handler fires, because the handlers use the backend directly.
 */
package cz.bralera.core.services.hologram;

import cz.bralera.core.abstraction.AServersideService;
import cz.bralera.core.services.ServersidePlugin;
import cz.bralera.core.services.hologram.hologram.CMIHolograms;
import cz.bralera.core.services.hologram.hologram.DecentHolograms;
import cz.bralera.core.services.hologram.hologram.HolographicDisplay;
import cz.bralera.core.services.hologram.hologram.abstraction.AHologram;
import cz.bralera.core.services.updater.event.UpdateEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HologramService<Plug extends ServersidePlugin> extends AServersideService<Plug> {

    /**
     * Backend chosen by init; it stays null when no supported plugin is installed.
     */
    private AHologram hologram = null;

    /**
     * Backends read these templates for each joining player. getTemplates returns this same list,
     * so callers add to it directly.
     */
    private ArrayList<HologramTemplate> templates = new ArrayList<>();

    public HologramService(@NotNull Plug plugin) {
        super(plugin, "Hologram Service");
    }

    @Override
    public void init() {
        HologramPlugin hologramPlugin = getHolographicPlugin();
        if (hologramPlugin == null) {
            getPlugin().getLogger().warning("No hologram plugin found! Holograms will not work!");
            // Joins the names of every supported plugin with commas; orElse only applies if the
            // enum were empty.
            getPlugin().getLogger().warning("Please install one of the following plugins: " + Arrays.stream(HologramPlugin.values()).map(plugin -> plugin.name).reduce((a, b) -> a + ", " + b).orElse("none"));
            return;
        }

        hologram = hologramPlugin.createInstance(this);

        // The listener is registered only after the backend exists, because onJoin, onQuit and
        // onUpdate call it directly.
        registerBukkitListener();

        // Players who are already online, for example during reload, never fire PlayerJoinEvent,
        // so they are set up here by hand.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            hologram.onJoin(onlinePlayer);
        }
    }

    @Override
    public void terminate() {
        // Unregistering first keeps events from reaching the backend while players are being torn
        // down.
        unregisterBukkitListener();

        if (hologram == null) return;

        // Removes each online player's holograms, mirroring the setup loop in init.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            hologram.onQuit(onlinePlayer);
        }
    }

    @Override
    public void reload() {
        // A full teardown before init means each player's holograms are recreated rather than
        // duplicated, and the backend is chosen again.
        terminate();
        init();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        hologram.onJoin(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        hologram.onQuit(e.getPlayer());
    }

    @EventHandler
    public void onUpdate(UpdateEvent e) {
        // Runs once per UpdateEvent for every online player, so the backend can refresh each
        // player's own holograms.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            hologram.onUpdate(onlinePlayer);
        }
    }

    @Nullable
    public HologramPlugin getHolographicPlugin() {
        // Compares every loaded plugin name against every candidate. With DecentHolograms (1) and
        // CMI (3) both loaded, CMI is returned; null means no name matched.
        HologramPlugin hologramPlugin = null;
        // the installed hologram plugin with the highest priority wins
        for (Plugin serverPlugin : getPlugin().getServer().getPluginManager().getPlugins()) {
            for (HologramPlugin candidate : HologramPlugin.values()) {
                if (serverPlugin.getName().equals(candidate.name)
                        && (hologramPlugin == null || hologramPlugin.priority < candidate.priority)
                ) hologramPlugin = candidate;
            }
        }
        return hologramPlugin;
    }

    public AHologram getHologram() {
        return hologram;
    }

    public ArrayList<HologramTemplate> getTemplates() {
        return templates;
    }

    public enum HologramPlugin {
        DECENT_HOLOGRAMS(1, "DecentHolograms", DecentHolograms.class),
        HOLOGRAPHIC_DISPLAYS(2, "HolographicDisplays", HolographicDisplay.class),
        CMI_HOLOGRAM(3, "CMI", CMIHolograms.class);

        /**
         * A higher value is preferred when several are installed.
         */
        private final int priority;
        /**
         * Must equal the server plugin name exactly.
         */
        private final String name;
        public Class<? extends AHologram> clazz;

        HologramPlugin(int priority, String name, Class<? extends AHologram> clazz) {
            this.clazz = clazz;
            this.priority = priority;
            this.name = name;
        }

        /**
         * Looks up a constructor that takes the service's runtime class. Instantiation and access
         * errors are printed and give null; a missing constructor or one that throws is wrapped in
         * a RuntimeException.
         */
        public AHologram createInstance(HologramService<?> hologramService) {
            try {
                return clazz.getConstructor(hologramService.getClass()).newInstance(hologramService);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException | NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            return null;
        }

    }
}
