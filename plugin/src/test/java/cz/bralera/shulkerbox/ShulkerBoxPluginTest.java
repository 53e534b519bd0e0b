/*
 * End-to-end tests of the plugin on a running test server. They cover the default files written on
 * first start, the enabled switch, reload putting changed config and messages into force, falling
 * back to defaults when YAML is broken, and telling operators about a newer release from a local
 * update API. Cooldowns are observed by opening a shulker box twice in a row with OPEN_TWICE.
 */
package cz.bralera.shulkerbox;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.core.services.updater.UpdateType;
import cz.bralera.core.services.updater.event.UpdateEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import standin.spigot.UpdateApiServer;

class ShulkerBoxPluginTest extends PluginTest {
    /**
     * Gives a box, then opens, closes and opens it again. The second use falls inside the
     * cooldown, so it prints the cooldown message.
     */
    private static final String OPEN_TWICE = "give Steve SHULKER_BOX,use Steve,close Steve,use Steve";

    @Test
    void firstStartWritesDefaultsAndLoadsDefaultBox() throws Exception {
        start();
        // The config, the messages and a default box file all exist after the first start.
        for (String file : List.of("config.yaml", "messages.yaml", "shulkerboxes/default_shulkerbox.yaml")) {
            assertTrue(Files.isRegularFile(dataFolder().resolve(file)), file);
        }
        assertTrue(Files.isRegularFile(folder.resolve("plugins/bStats/config.yml")));
        // The plugin's own class can be read as a resource, as when the server loads it from a
        // jar.
        assertNotNull(plugin.getResourceAsStream("ShulkerBoxPlugin.class"));
        List<String> out = act("join Steve op", "chat Steve /eshulkerbox list", "recipes");
        // The list shows the default box with a trailing separator, and the recipes dump includes
        // a recipe key built from the box name.
        assertTrue(out.contains("[Steve] [ShulkerBox]  Custom Shulker Boxes: default_shulkerbox, "), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.contains("eshulkerbox-default_shulkerbox")), out::toString);
    }

    @Test
    void disabledInConfigStaysIdle() throws Exception {
        start("config.yaml", "enabled: false\n");
        // With enabled: false the command is never registered, so the player gets the server's
        // unknown-command reply.
        assertTrue(act("join Steve op", "chat Steve /eshulkerbox").contains("[Steve] Unknown command. Type \"/help\" for help."));
    }

    @Test
    void reloadPutsChangedFilesInForce() throws Exception {
        start();
        Path config = dataFolder().resolve("config.yaml");
        Path messages = dataFolder().resolve("messages.yaml");
        // Raises the cooldown from 5000 to 60000 ms and rewrites the cooldown message. The reload
        // command must then apply both changes.
        Files.writeString(config, Files.readString(config).replace("default-cooldown: 5000", "default-cooldown: 60000"));
        Files.writeString(messages, Files.readString(messages).replaceFirst("(?m)^cooldown: .*$", "cooldown: \"Wait %time% s\""));
        List<String> out = act(("join Steve op,chat Steve /eshulkerbox reload," + OPEN_TWICE).split(","));
        // The shown time may be 60 or 61, depending on how the remaining milliseconds are rounded.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Steve] Wait 6[01] s")), out::toString);
    }

    @Test
    void brokenYamlIsLoggedAndDefaultsStay() throws Exception {
        // Both files break at an unclosed [ after valid keys. Each whole file is rejected, so
        // default-cooldown: 1 and cooldown: x are not applied.
        start("config.yaml", "default-cooldown: 1\nenabled: [\n", "messages.yaml", "cooldown: x\nprefix: [\n");
        List<String> out = act(("join Steve op," + OPEN_TWICE).split(","));
        // Showing 5 or 6 seconds proves the 5000 ms default and the default message still apply.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Steve] You have to wait [56] seconds before you can do that again!")), out::toString);
        assertTrue(server.logs().containsAll(List.of("[ShulkerBox] Couldn't load configuration config.yaml",
                "[Message Mechanic] Couldn't load configuration messages.yaml")), server.logs()::toString);
    }

    @Test
    void operatorsAreToldAboutNewerVersion() throws Exception {
        // A local HTTP server on any free port serves this versions file. The spigot.api.url
        // property points the plugin at it and is restored in the finally block.
        Path versions = Files.writeString(folder.resolve("versions.properties"), "106156=2.0.0\n");
        UpdateApiServer api = UpdateApiServer.start(versions.toFile(), 0);
        String old = System.setProperty("spigot.api.url", api.baseUrl());
        try {
            start();
            // The version check finishes on another thread, so the test polls until the plugin
            // reports 2.0.0.
            await(() -> "2.0.0".equals(plugin.getLatestVersion()));
            List<String> out = act("join Steve op", "join Alex");
            assertTrue(out.contains("[Steve] [ShulkerBox] There is a new version 2.0.0 available!"), out::toString);
            // Only the operator is told on join; Alex, who is not an operator, receives nothing.
            assertTrue(out.stream().noneMatch(l -> l.startsWith("[Alex]")), out::toString);

            Files.writeString(versions, "106156=3.0.0\n");
            // The hourly update starts another check. Once 3.0.0 is seen, the online operator is
            // told exactly once.
            Bukkit.getPluginManager().callEvent(new UpdateEvent(UpdateType.HOUR_01));
            await(() -> "3.0.0".equals(plugin.getLatestVersion()));
            List<String> told = server.output().stream().filter(l -> l.contains("3.0.0")).toList();
            assertEquals(List.of("[Steve] [ShulkerBox] There is a new version 3.0.0 available!"), told);
        } finally {
            if (old == null) System.clearProperty("spigot.api.url"); else System.setProperty("spigot.api.url", old);
            api.stop();
        }
    }

    /**
     * Polls every 20 ms and fails the test after 10 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }
}
