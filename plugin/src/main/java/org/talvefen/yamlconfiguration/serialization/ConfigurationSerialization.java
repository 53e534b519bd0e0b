package org.talvefen.yamlconfiguration.serialization;

import org.jetbrains.annotations.NotNull;

/**
 * Names serializable classes in written configurations.
 */
public final class ConfigurationSerialization {

    private ConfigurationSerialization() {
    }

    /**
     * The alias written under "==" for a class: its full name.
     */
    @NotNull
    public static String getAlias(@NotNull Class<? extends ConfigurationSerializable> clazz) {
        return clazz.getName();
    }
}
