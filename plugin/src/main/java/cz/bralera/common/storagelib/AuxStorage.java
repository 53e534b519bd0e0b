package cz.bralera.common.storagelib;

import cz.bralera.common.CommonPlugin;
import cz.bralera.common.storagelib.store.AStore;
import cz.bralera.common.storagelib.store.YamlStore;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out stores for the files in the plugin's data folder.
 */
public class AuxStorage {
    private final CommonPlugin plugin;

    public AuxStorage(@NotNull CommonPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A YAML store for the file dataFolder/path, whose default is the bundled resource
     * "/resourceFolder/(file name of path)". Call prepare() on it to read the file.
     */
    @NotNull
    public AStore provideYaml(@NotNull String resourceFolder, @NotNull String path, boolean hasDefault) {
        // path may include folders, e.g. "data/shop.yml"; AStore.prepare creates them.
        File file = new File(plugin.getDataFolder(), path);
        // Only the file name goes into the resource path, so "data/shop.yml" with folder
        // "defaults" looks up "/defaults/shop.yml".
        return new YamlStore(plugin, file, "/" + resourceFolder + "/" + file.getName(), hasDefault);
    }
}
