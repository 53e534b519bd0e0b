package org.talvefen.yamlconfiguration.configuration;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A section of a configuration: keys mapped to values, nested sections among them.
 */
public interface ConfigurationSection {

    /**
     * This section's values; nested sections stay values of their keys. Every caller passes
     * false for deep.
     */
    @NotNull
    Map<String, Object> getValues(boolean deep);
}
