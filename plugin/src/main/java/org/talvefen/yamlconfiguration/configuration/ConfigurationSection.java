package org.talvefen.yamlconfiguration.configuration;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A section of a configuration: keys mapped to values, nested sections among them.
 */
public interface ConfigurationSection {

    /**
     * This section's values; deep also lists the keys of nested sections by their dotted paths.
     */
    @NotNull
    Map<String, Object> getValues(boolean deep);
}
