// Stand-in for Paper 1.20.4's org.bukkit.configuration.file.YamlConfigurationOptions (bStats binds these return types).
package org.bukkit.configuration.file;

/**
 * Unlike Bukkit's class, it has no indent() or width().
 */
public class YamlConfigurationOptions extends FileConfigurationOptions {
    protected YamlConfigurationOptions(YamlConfiguration configuration) {
        super(configuration);
    }

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    @Override
    @Deprecated
    public YamlConfigurationOptions header(String value) {
        super.header(value);
        return this;
    }
}
