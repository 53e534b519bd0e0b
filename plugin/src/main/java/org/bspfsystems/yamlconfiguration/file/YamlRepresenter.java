/*
 * Extends SnakeYAML's Representer so configuration sections and serializable objects are written
 * as plain YAML maps. The constructor registers the two inner representers for those types and
 * drops the default enum entry; each inner class turns its object into a map and hands it to
 * RepresentMap.
 */
package org.bspfsystems.yamlconfiguration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.serialization.ConfigurationSerializable;
import org.bspfsystems.yamlconfiguration.serialization.ConfigurationSerialization;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Represents objects to Nodes using SnakeYAML.
 */
public final class YamlRepresenter extends Representer {
    
    /**
     * Represents a {@link ConfigurationSection} as a {@link Node}.
     */
    private class RepresentConfigurationSection extends RepresentMap {
        
        @NotNull
        @Override
        public Node representData(@NotNull Object data) {
            // getValues(false) gives only this section's direct keys; nested sections remain
            // values and are represented again by this class.
            return super.representData(((ConfigurationSection)data).getValues(false));
        }
        
    }
    
    /**
     * Represents a {@link ConfigurationSerializable} as a {@link Node}.
     */
    private class RepresentConfigurationSerializable extends RepresentMap {
        
        @NotNull
        @Override
        public Node representData(@NotNull Object data) {
            ConfigurationSerializable serializable = (ConfigurationSerializable) data;
            Map<String, Object> values = new LinkedHashMap<>();
            // The alias goes in first and LinkedHashMap keeps that order, so the == entry precedes
            // the serialized fields; e.g. alias Point with x=1 yields == Point, then x 1.
            values.put("==", ConfigurationSerialization.getAlias(serializable.getClass()));
            values.putAll(serializable.serialize());
            return super.representData(values);
        }
        
    }
    
    /**
     * Creates a new instance of YamlRepresenter.
     * 
     * @param options - the {@link DumperOptions} to use.
     */
    YamlRepresenter(@NotNull DumperOptions options) {
        super(options);
        
        multiRepresenters.put(ConfigurationSection.class, new RepresentConfigurationSection());
        multiRepresenters.put(ConfigurationSerializable.class, new RepresentConfigurationSerializable());
        // Without this entry, enum values skip SnakeYAML's built-in enum handling.
        multiRepresenters.remove(Enum.class);
    }
    
}
