// Stand-in for Paper 1.20.4's org.bukkit.plugin.java.JavaPlugin: base class of plug-in main classes.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.*;

public abstract class JavaPlugin extends PluginBase {
    private static final ThreadLocal<Object[]> NEXT_INIT = new ThreadLocal<>();
    private boolean isEnabled = false;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;

    /** As on Paper, the plug-in is initialised (see initNext) before the subclass's field initialisers run. */
    public JavaPlugin() {
        Object[] next = NEXT_INIT.get();
        // Without initNext the plug-in stays uninitialised; Bukkit's constructor throws unless a
        // plugin class loader loaded the class.
        if (next != null) {
            NEXT_INIT.remove();
            init((Server) next[0], (PluginDescriptionFile) next[1], (File) next[2], (ClassLoader) next[3]);
        }
    }

    /** Stand-in only: the next JavaPlugin constructed on this thread is initialised with these values (null server: none). */
    public static void initNext(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        NEXT_INIT.set(server == null ? null : new Object[] {server, description, dataFolder, classLoader});
    }

    /** Stand-in only: the server calls this (again) after constructing the plug-in, before onLoad. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        // classLoader is ignored in this stub; Bukkit keeps it for getClassLoader.
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = new PluginLogger(this);
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String toString() {
        return description == null ? getClass().getName() : description.getFullName();
    }
}
