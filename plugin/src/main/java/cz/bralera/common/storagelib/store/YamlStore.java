/*
 * Plugs YAML parsing into AStore: prepare() handles folders, the default copy and reading the
 * file, then passes the text to parse here.
 */
package cz.bralera.common.storagelib.store;

import cz.bralera.common.CommonPlugin;
import cz.bralera.common.auxdatalib.AuxData;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A store of a YAML file.
 */
public class YamlStore extends AStore {

    public YamlStore(@NotNull CommonPlugin plugin, @NotNull File file, @NotNull String defaultResource, boolean hasDefault) {
        super(plugin, file, defaultResource, hasDefault);
    }

    @Override
    @NotNull
    protected AuxData parse(@NotNull String text) {
        // Empty text gives an empty tree; a YAML error or a non-mapping top level throws, and
        // prepare() logs it and leaves no data.
        return AuxData.parse(text);
    }
}
