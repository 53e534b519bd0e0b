// Stand-in for Paper 1.20.4's org.bukkit.configuration.MemorySection: values in a map, dotted paths, root defaults.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String fullPath;

    protected MemorySection() {
        this.fullPath = "";
        // A subclass that is not a Configuration fails this cast with ClassCastException, where
        // Bukkit throws IllegalStateException.
        this.root = (Configuration) this;
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.root = parent.getRoot();
        this.fullPath = parent == root ? path : ((MemorySection) parent).fullPath + "." + path;
    }

    private String pathOf(String key) {
        return this == root ? key : fullPath + "." + key;
    }

    /** With copyDefaults, the root's values include the defaults (a value set here comes after them). */
    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        // Only the root merges defaults here; Bukkit merges the matching defaults section into
        // each section's values when copyDefaults is on.
        if (this == root && root.options().copyDefaults() && root.getDefaults() != null) {
            result.putAll(root.getDefaults().getValues(deep));
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.remove(entry.getKey());
            result.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection child) {
                child.getValues(true).forEach((key, value) -> result.put(entry.getKey() + "." + key, value));
            }
        }
        return result;
    }

    @Override
    public boolean isSet(String path) {
        return (root.options().copyDefaults() ? get(path) : get(path, null)) != null;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public void addDefault(String path, Object value) {
        root.addDefault(pathOf(path), value);
    }

    @Override
    public Object get(String path) {
        Configuration defaults = root.getDefaults();
        return get(path, defaults == null ? null : defaults.get(pathOf(path)));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // Paths always split on '.', whereas Bukkit uses the separator set in the root's options.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection section ? section.get(path.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = map.get(head) instanceof ConfigurationSection s ? s : value == null ? null : createSection(head);
        if (section != null) {
            section.set(path.substring(dot + 1), value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            ConfigurationSection section = new MemorySection(this, path);
            map.put(path, section);
            return section;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = map.get(head) instanceof ConfigurationSection s ? s : createSection(head);
        return section.createSection(path.substring(dot + 1));
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    @Override
    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }
}
