package cz.bralera.common.auxdatalib;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * A tree of data read from or written to a file: keys in insertion order, nested maps as
 * AuxData sections, values reached by dotted paths such as "recipe.slots.A".
 */
public class AuxData {

    public enum Type {
        YAML
    }

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Parses YAML text. An empty text gives an empty tree.
     *
     * @throws org.yaml.snakeyaml.error.YAMLException when the text is not valid YAML
     * @throws IllegalArgumentException when the top level is not a mapping
     */
    @NotNull
    public static AuxData parse(@NotNull String text) {
        // SafeConstructor builds only maps, lists and scalars, never objects of arbitrary classes
        // named by tags. An empty or comment-only text loads as null.
        Object root = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        AuxData data = new AuxData();
        if (root == null) {
            return data;
        }
        if (!(root instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("The top level is not a mapping");
        }
        data.fill(map);
        return data;
    }

    private void fill(Map<?, ?> map) {
        // Keys become strings, so the YAML keys 1 and "1" land on the same entry and the later
        // value wins.
        map.forEach((key, value) -> values.put(String.valueOf(key), section(value)));
    }

    /**
     * Turns a map into a section, anything else stays as it is.
     */
    private static Object section(Object value) {
        if (value instanceof Map<?, ?> map) {
            AuxData data = new AuxData();
            data.fill(map);
            return data;
        }
        return value;
    }

    /**
     * The value at a dotted path, null when there is none.
     */
    @Nullable
    public Object get(@NotNull String path) {
        AuxData section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            // A value on the way that is not a section ends the lookup, e.g. get("a.b") gives null
            // when "a" holds a number.
            if (!(section.values.get(keys[i]) instanceof AuxData next)) {
                return null;
            }
            section = next;
        }
        return section.values.get(keys[keys.length - 1]);
    }

    /**
     * Sets the value at a dotted path, creating the sections on the way; null removes it.
     */
    public void set(@NotNull String path, @Nullable Object value) {
        AuxData section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.values.get(keys[i]);
            // A value in the way that is not a section is replaced by a new one, so set("a.b", 1)
            // discards a scalar stored at "a".
            if (!(next instanceof AuxData)) {
                if (value == null) {
                    return;
                }
                next = new AuxData();
                section.values.put(keys[i], next);
            }
            section = (AuxData) next;
        }
        if (value == null) {
            section.values.remove(keys[keys.length - 1]);
        } else {
            // A map given as a value becomes a section, so later dotted paths reach into it.
            section.values.put(keys[keys.length - 1], section(value));
        }
    }

    /**
     * The YAML text of this tree.
     */
    @Override
    public String toString() {
        YamlConfiguration yaml = new YamlConfiguration();
        copyTo(yaml);
        return yaml.saveToString();
    }

    private void copyTo(ConfigurationSection section) {
        values.forEach((key, value) -> {
            if (value instanceof AuxData data) {
                // Nested sections are rebuilt with createSection rather than set as AuxData
                // objects, so the written YAML nests them as mappings.
                data.copyTo(section.createSection(key));
            } else {
                section.set(key, value);
            }
        });
    }
}
