// Stand-in for Paper 1.20.4's org.bukkit.configuration.Configuration: a root section with defaults and options.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    Configuration getDefaults();

    ConfigurationOptions options();
}
