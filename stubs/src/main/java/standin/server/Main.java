// Stand-in for Paper's launcher: loads the plug-in jars given, ticks 20 times a second and runs actions from stdin until stop/EOF.
package standin.server;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.*;

public final class Main {
    static final long TICK_NANOS = 50_000_000L;

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        StandinServer server = new StandinServer(new File(System.getProperty("user.dir")), System.out::println);
        for (String arg : args) {
            try {
                server.loadPlugin(new File(arg));
            } catch (RuntimeException ex) {
                System.err.println("Could not load '" + arg + "'");
                ex.printStackTrace();
            }
        }
        server.enablePlugins();

        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(Optional.of(line));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lines.add(Optional.empty());
        }, "Standin Console Reader");
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime() + TICK_NANOS;
        while (!server.isStopped()) {
            long wait = nextTick - System.nanoTime();
            Optional<String> line = wait > 0 ? lines.poll(wait, TimeUnit.NANOSECONDS) : lines.poll();
            if (line != null) {
                if (line.isEmpty()) {
                    server.stop();
                } else {
                    server.act(line.get());
                }
                continue;
            }
            server.tick();
            nextTick += TICK_NANOS;
            long now = System.nanoTime();
            if (nextTick < now - 20 * TICK_NANOS) {
                nextTick = now;
            }
        }
        System.out.flush();
        System.exit(0);
    }
}
