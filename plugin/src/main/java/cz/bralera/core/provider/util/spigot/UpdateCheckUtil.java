package cz.bralera.core.provider.util.spigot;

import cz.bralera.core.services.ServersidePlugin;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Consumer;

public class UpdateCheckUtil {
    /**
     * Bounds both connecting and waiting for the response, so the thread ends in bounded time.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    /**
     * Asks the Spigot update API for the resource's latest version on a background thread and
     * passes the trimmed text to the consumer (on that thread). Failures are only logged.
     * A plain daemon thread is used because this runs from onLoad, when the Bukkit scheduler
     * still refuses the plugin's tasks. The base address is the system property spigot.api.url.
     */
    public static void getVersion(ServersidePlugin plugin, Consumer<String> consumer, int resourceId) {
        String base = System.getProperty("spigot.api.url", "https://api.spigotmc.org");
        // The trailing slash is cut so the joined address has no "//".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // A malformed spigot.api.url makes URI.create throw IllegalArgumentException here on the
        // calling thread, not in the logged block.
        URI uri = URI.create(base + "/legacy/update.php?resource=" + resourceId);

        Thread thread = new Thread(() -> {
            String version;
            try {
                HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
                HttpRequest request = HttpRequest.newBuilder(uri).timeout(TIMEOUT).GET().build();
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                // Only 200 counts. This client follows no redirects, so a 3xx answer is logged as
                // a failure too.
                if (response.statusCode() != 200) {
                    plugin.getPluginLogger().warn("Unable to check for updates: {} answered HTTP {}", uri, response.statusCode());
                    return;
                }
                version = response.body().trim();
                if (version.isEmpty()) {
                    plugin.getPluginLogger().warn("Unable to check for updates: {} answered no version", uri);
                    return;
                }
            } catch (Exception e) {
                plugin.getPluginLogger().warn("Unable to check for updates: {}", e.toString());
                return;
            }
            // The consumer has its own try, so a failing callback is logged as an error rather
            // than as an update-check warning.
            try {
                consumer.accept(version);
            } catch (Exception e) {
                plugin.getPluginLogger().error("Update check callback failed", e);
            }
        }, plugin.getName() + " update check");
        // A daemon thread, so a pending check never keeps the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
