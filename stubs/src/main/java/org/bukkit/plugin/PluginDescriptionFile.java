// Stand-in for Paper 1.20.4's org.bukkit.plugin.PluginDescriptionFile: name, version and main class from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<?, ?> map;
        try {
            if (!(new Yaml(new SafeConstructor(new LoaderOptions())).load(stream) instanceof Map<?, ?> m)) {
                throw new InvalidDescriptionException("plugin.yml is not a map");
            }
            map = m;
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex);
        }
        Object n = map.get("name");
        if (n == null || !n.toString().matches("^[A-Za-z0-9 _.-]+$")) {
            throw new InvalidDescriptionException("name '" + n + "' is missing or contains invalid characters.");
        }
        // Bukkit also rejects a main class inside the org.bukkit package; this stub does not.
        if (map.get("version") == null || map.get("main") == null) {
            throw new InvalidDescriptionException((map.get("version") == null ? "version" : "main") + " is not defined");
        }
        this.name = n.toString().replace(' ', '_');
        this.version = map.get("version").toString();
        this.main = map.get("main").toString();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
