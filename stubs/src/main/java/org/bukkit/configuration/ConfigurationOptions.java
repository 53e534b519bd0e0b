// Stand-in for Paper 1.20.4's org.bukkit.configuration.ConfigurationOptions: copyDefaults.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private boolean copyDefaults = false;

    /**
     * Drops the configuration, which Bukkit keeps for configuration().
     */
    protected ConfigurationOptions(Configuration configuration) {
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
