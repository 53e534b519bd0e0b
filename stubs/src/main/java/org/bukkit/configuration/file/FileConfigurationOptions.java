// Stand-in for Paper 1.20.4's org.bukkit.configuration.file.FileConfigurationOptions: header lines.
package org.bukkit.configuration.file;

import java.util.List;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.MemoryConfigurationOptions;

public class FileConfigurationOptions extends MemoryConfigurationOptions {
    private List<String> header = List.of();

    protected FileConfigurationOptions(MemoryConfiguration configuration) {
        super(configuration);
    }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public List<String> getHeader() {
        return header;
    }

    @Deprecated
    public FileConfigurationOptions header(String value) {
        this.header = value == null ? List.of() : List.of(value.split("\n"));
        return this;
    }
}
