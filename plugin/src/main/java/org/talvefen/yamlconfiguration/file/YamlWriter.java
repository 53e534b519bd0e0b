package org.talvefen.yamlconfiguration.file;

import org.talvefen.yamlconfiguration.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Writes configuration sections as block-style YAML through {@link YamlRepresenter}.
 */
public final class YamlWriter {

    private YamlWriter() {
    }

    /**
     * The YAML text of a section; an empty section gives an empty text.
     */
    @NotNull
    public static String dump(@NotNull ConfigurationSection section) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        // One line per value, however long.
        options.setSplitLines(false);
        YamlRepresenter representer = new YamlRepresenter(options);
        String text = new Yaml(representer, options).dump(section.getValues(false));
        return text.equals("{}\n") ? "" : text;
    }
}
