// Stand-in for Paper 1.20.4's org.bukkit.configuration.ConfigurationSection: a tree of values with dotted paths.
package org.bukkit.configuration;

import java.util.Map;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    Map<String, Object> getValues(boolean deep);

    boolean isSet(String path);

    Configuration getRoot();

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    boolean getBoolean(String path, boolean def);

    ItemStack getItemStack(String path);

    void addDefault(String path, Object value);
}
