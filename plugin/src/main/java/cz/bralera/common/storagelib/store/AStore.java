package cz.bralera.common.storagelib.store;

import cz.bralera.common.CommonPlugin;
import cz.bralera.common.auxdatalib.AuxData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One data file with an optional bundled default; prepare() reads it into AuxData.
 */
public abstract class AStore {
    private static final Logger log = LogManager.getLogger("Storage");
    protected final CommonPlugin plugin;
    private final File file;
    private final String defaultResource;
    private final boolean hasDefault;
    @Nullable
    private AuxData data = null;

    protected AStore(@NotNull CommonPlugin plugin, @NotNull File file, @NotNull String defaultResource, boolean hasDefault) {
        this.plugin = plugin;
        this.file = file;
        this.defaultResource = defaultResource;
        this.hasDefault = hasDefault;
    }

    /**
     * Creates the parent folders, writes the default when the file is missing, then reads the
     * file. A missing file leaves no data; a file that can't be parsed is logged and leaves none.
     *
     * @throws UncheckedIOException when a folder or file can't be written or read
     */
    @NotNull
    public AStore prepare() {
        // Cleared first, so a failed or skipped read leaves no stale data from an earlier prepare.
        data = null;
        File parent = file.getParentFile();
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new UncheckedIOException(new IOException("Couldn't create folder " + parent));
        }
        try {
            // An existing file is never replaced by the default, so an edited file stays as the
            // user left it.
            if (!file.exists() && hasDefault) {
                try (InputStream in = plugin.getResourceAsStream(defaultResource)) {
                    if (in == null) {
                        log.warn("No default {} for {}", defaultResource, file);
                    } else {
                        // If the file appears between the exists check and this copy, Files.copy
                        // throws FileAlreadyExistsException, which becomes an
                        // UncheckedIOException.
                        Files.copy(in, file.toPath());
                    }
                }
            }
            // Reached without a file when hasDefault is false or no default resource exists; data
            // then stays null.
            if (!file.isFile()) {
                return this;
            }
            // Read as UTF-8 whatever the platform charset is.
            String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
            try {
                data = parse(text);
            } catch (RuntimeException e) {
                log.error("Couldn't parse {}: {}", file, e.getMessage());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Parses the text of the file.
     */
    @NotNull
    protected abstract AuxData parse(@NotNull String text);

    /**
     * The data read by the last prepare(), or null when there is none.
     */
    @Nullable
    public AuxData getData() {
        return data;
    }
}
