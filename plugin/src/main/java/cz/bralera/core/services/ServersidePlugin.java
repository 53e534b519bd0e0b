/*
 * Bukkit plugin base that wraps the server's load, enable and disable callbacks around subclass
 * hooks and the plugin's service and mechanics controllers, logging each phase with its elapsed
 * milliseconds. onLoad runs load(); onEnable runs enable() first, then initializes services before
 * mechanics, and only then marks the plugin loaded. onDisable runs disable() before terminating
 * services and then mechanics. Subclasses supply storage and configuration and may override
 * getEconomy.
 */
package cz.bralera.core.services;

import cz.bralera.common.CommonPlugin;
import cz.bralera.common.storagelib.AuxStorage;
import cz.bralera.common.storagelib.store.AStore;

import java.io.InputStream;
import java.util.Optional;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("all")
public abstract class ServersidePlugin extends JavaPlugin implements CommonPlugin {
    /**
     * Set in one place, at the end of onEnable after both controllers have initialized; nothing
     * shown clears it.
     */
    private boolean pluginIsLoaded = false;

    @Override
    public void onLoad() {
        long curTime = System.currentTimeMillis();
        // The ANSI escape \033[36m colors the line cyan up to the class name, and the reset
        // \033[0m appended to the name returns the rest to the default color; the disable lines do
        // the same in red with \033[31m.
        this.getPluginLogger().info("\033[36m{} loading...", this.getClass().getSimpleName()+"\033[0m");

        load();


        this.getPluginLogger().info("\033[36m{} loaded in {}ms", this.getClass().getSimpleName()+"\033[0m", System.currentTimeMillis() - curTime);
    }

    @Override
    public void onEnable() {
        long curTime = System.currentTimeMillis();
        this.getPluginLogger().info("{} initializing...", this.getClass().getSimpleName());

        enable();

        // Either controller may be null, in which case that step is skipped; services come before
        // mechanics both here and on disable.
        if (getServicesController() != null) {
            getServicesController().initializeAll();
        }

        if (getMechanicsController() != null) {
            getMechanicsController().initializeAll();
        }

        this.getPluginLogger().info("{} initialized in {}ms", this.getClass().getSimpleName(), System.currentTimeMillis() - curTime);
        // Set last, so it stays false if enable() or an initializer throws.
        pluginIsLoaded = true;
    }

    @Override
    public void onDisable() {
        long curTime = System.currentTimeMillis();
        this.getPluginLogger().info("\033[31m{} disabling...", this.getClass().getSimpleName()+"\033[0m");

        disable();

        if (getServicesController() != null) {
            getServicesController().terminateAll();
        }

        if (getMechanicsController() != null) {
            getMechanicsController().terminateAll();
        }

        this.getPluginLogger().info("\033[31m{} disabled in {}ms", this.getClass().getSimpleName()+"\033[0m", System.currentTimeMillis() - curTime);
    }

    public abstract void load();
    public abstract void enable();
    public abstract void disable();
    @Override
    public abstract AuxStorage getStorage();
    @Override
    public abstract Optional<AStore> getConfiguration();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing economy.
     */
    public @Nullable Economy getEconomy() {
        return null;
    }

    @Override
    public @Nullable InputStream getResourceAsStream(@NotNull String path) {
        // Resolves against the subclass, so its own jar and, for a relative name, its package.
        return getClass().getResourceAsStream(path);
    }

    public boolean isPluginIsLoaded() {
        return pluginIsLoaded;
    }
}
