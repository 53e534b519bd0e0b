package org.talvefen.yamlconfiguration.serialization;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * An object that can be written into a configuration as a map of its values.
 */
public interface ConfigurationSerializable {

    @NotNull
    Map<String, Object> serialize();
}
