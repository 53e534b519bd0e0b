package cz.bralera.core.provider.util;

import cz.bralera.core.services.ServersidePlugin;

import org.bukkit.Material;

public class ConfigUtil {

    /**
     * The material named by a config value (Material.matchMaterial, so "diamond" and
     * "minecraft:diamond" work), or def with a warning naming the file and path.
     */
    public static Material getMaterial(ServersidePlugin plugin, String file, String path, String value, Material def) {
        // A null value is handled like an unknown name: def is returned with the warning.
        Material material = value == null ? null : Material.matchMaterial(value);
        if (material == null) {
            plugin.getPluginLogger().warn("Invalid material '{}' at '{}' in {}, using {}", value, path, file, def);
            return def;
        }
        return material;
    }
}
