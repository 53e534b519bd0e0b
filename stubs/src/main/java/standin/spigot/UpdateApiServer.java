// Stand-in for the Spigot update API (api.spigotmc.org/legacy/update.php): a loopback HTTP server.
package standin.spigot;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Answers {@code GET /legacy/update.php?resource=N} with the text of property {@code N} of a
 * properties file (re-read on each request), 404 when there is none. Bound to the loopback
 * address only.
 * <p>
 * Run: {@code java -cp standin-server.jar standin.spigot.UpdateApiServer <properties file> [port]};
 * it prints its base address and serves until killed.
 */
public final class UpdateApiServer {

    private static final String PATH = "/legacy/update.php";

    private final File versions;
    private final HttpServer server;

    private UpdateApiServer(File versions, HttpServer server) {
        this.versions = versions;
        this.server = server;
    }

    /** Starts serving the versions in the file on the port (0: any free port). */
    public static UpdateApiServer start(File versionsProperties, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        UpdateApiServer api = new UpdateApiServer(versionsProperties, http);
        http.createContext(PATH, api::handle);
        http.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to put in system property {@code spigot.api.url}. */
    public String baseUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } finally {
            exchange.close();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        String version = null;
        if (exchange.getRequestURI().getPath().equals(PATH)) {
            String resource = parameter(exchange.getRequestURI().getRawQuery(), "resource");
            if (resource != null) version = read().getProperty(resource);
            if (version != null) version = version.trim();
        }
        if (version == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = version.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Properties read() throws IOException {
        Properties properties = new Properties();
        if (versions.isFile()) {
            try (Reader reader = Files.newBufferedReader(versions.toPath(), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        return properties;
    }

    private static String parameter(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) return eq < 0 ? "" : pair.substring(eq + 1).trim();
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: UpdateApiServer <versions.properties> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        UpdateApiServer api = start(new File(args[0]), port);
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println("Spigot update API stand-in at " + api.baseUrl());
    }
}
