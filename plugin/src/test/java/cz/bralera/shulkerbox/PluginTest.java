package cz.bralera.shulkerbox;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.server.StandinServer;

/**
 * Starts the stand-in server in a temporary server folder with the plug-in from the test class
 * path, as the server loads it from its jar, and drives it with the server's actions.
 */
public abstract class PluginTest {
    @TempDir
    protected Path folder;
    protected StandinServer server;
    protected ShulkerBoxPlugin plugin;

    /**
     * Writes the given files (path under plugins/ShulkerBox, then its text) and starts the server.
     */
    protected void start(String... files) throws IOException {
        // Files come in path-and-text pairs. An odd count makes files[i + 1] run past the end and
        // throw.
        for (int i = 0; i < files.length; i += 2) {
            write(files[i], files[i + 1]);
        }
        server = new StandinServer(folder.toFile(), line -> { });
        plugin = (ShulkerBoxPlugin) server.loadPluginFromClasspath();
        server.enablePlugins();
    }

    protected Path write(String file, String text) throws IOException {
        Path path = dataFolder().resolve(file);
        // Parent folders are created so that nested paths such as shulkerboxes/x.yaml can be
        // written before the plug-in exists.
        Files.createDirectories(path.getParent());
        return Files.writeString(path, text);
    }

    protected Path dataFolder() {
        return folder.resolve("plugins/ShulkerBox");
    }

    /** Runs the actions and gives the lines they printed. */
    protected List<String> act(String... actions) {
        List<String> out = new ArrayList<>();
        for (String action : actions) {
            out.addAll(server.act(action));
        }
        return out;
    }

    @AfterEach
    void stopServer() {
        // server stays null when a test never calls start.
        if (server != null) {
            server.stop();
        }
    }
}
