// Stand-in for Paper 1.20.4's server (CraftServer, org.bukkit.Server), driven by actions; prints to the consumer and output().
package standin.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import standin.item.StandinInventory;

/**
 * Keeps plug-ins, players, worlds, recipes and the scheduler in memory, and sends every printed or
 * logged line through print() to the consumer and to output(). Plug-ins are created and loaded by
 * load() and enabled only later by enablePlugins(), or right away for addStandinPlugin(). Nothing
 * happens on its own: scheduled tasks run only when tick() is called, and commands are never
 * really run.
 */
public class StandinServer implements Server {
    private static final Map<String, String> STANDIN_PLUGINS = Map.of(
            "DecentHolograms", "standin.plugins.DecentHologramsPlugin",
            "HolographicDisplays", "standin.plugins.HolographicDisplaysPlugin",
            "CMI", "com.Zrips.CMI.CMI");

    private static volatile StandinServer current;

    private final File pluginsFolder;
    private final Consumer<String> out;
    private final List<String> output = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandinPluginManager pluginManager = new StandinPluginManager(this);
    private final StandinScheduler scheduler = new StandinScheduler();
    private final StandinConsole console = new StandinConsole(this);
    private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
    private final List<StandinPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<URLClassLoader> loaders = new ArrayList<>();
    private final Set<Plugin> enableTried = new HashSet<>();
    private final Actions actions = new Actions(this);
    private volatile boolean stopped;

    /** Creates the server in the given folder (plug-in data in plugins/NAME), installs it in Bukkit, creates world "world", loads PlaceholderAPI. */
    public StandinServer(File serverFolder, Consumer<String> out) {
        this.pluginsFolder = new File(serverFolder.getAbsoluteFile(), "plugins");
        this.pluginsFolder.mkdirs();
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                print(new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        handler.setLevel(Level.INFO);
        logger.addHandler(handler);
        getWorld("world");
        current = this;
        Bukkit.setServer(this);
        LogCapture.install();
        try {
            load(new PluginDescriptionFile("PlaceholderAPI", "standin", "standin.plugins.PlaceholderAPIPlugin"), StandinServer.class.getClassLoader());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not load the PlaceholderAPI stand-in", ex);
        }
    }

    public static StandinServer current() {
        return current;
    }

    private static String clean(String line) {
        return ChatColor.stripColor(line).replaceAll("\u001B\\[[;\\d]*m", "");
    }

    public void print(String line) {
        String clean = clean(String.valueOf(line));
        synchronized (output) {
            output.add(clean);
            out.accept(clean);
        }
    }

    void tell(String who, String text) {
        for (String line : String.valueOf(text).split("\n", -1)) {
            print("[" + who + "] " + line);
        }
    }

    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    void addLog(String line) {
        synchronized (logs) {
            logs.add(clean(line));
        }
    }

    /** Every log4j line logged while this server was the current one, as "[logger] message" (they go to stdout, not to output()). */
    public List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public List<String> act(String line) {
        int start;
        synchronized (output) {
            start = output.size();
        }
        try {
            actions.run(line);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        synchronized (output) {
            return new ArrayList<>(output.subList(start, output.size()));
        }
    }

    public void tick() {
        scheduler.tick();
    }

    public boolean isStopped() {
        return stopped;
    }

    public Plugin loadPlugin(File jar) {
        try (JarFile jarFile = new JarFile(jar)) {
            JarEntry entry = jarFile.getJarEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            }
            PluginDescriptionFile description;
            try (InputStream in = jarFile.getInputStream(entry)) {
                description = new PluginDescriptionFile(in);
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandinServer.class.getClassLoader());
            synchronized (loaders) {
                loaders.add(loader);
            }
            return load(description, loader);
        } catch (Exception | LinkageError ex) {
            throw new IllegalStateException("Could not load '" + jar + "'", ex);
        }
    }

    public Plugin loadPluginFromClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = StandinServer.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new InvalidDescriptionException("No plugin.yml on the class path");
            }
            return load(new PluginDescriptionFile(in), loader);
        } catch (Exception ex) {
            throw new IllegalStateException("Could not load the plug-in from the class path", ex);
        }
    }

    public Plugin addStandinPlugin(String name) {
        String mainClass = STANDIN_PLUGINS.get(name);
        if (mainClass == null) {
            throw new IllegalArgumentException("No stand-in plugin named " + name + " (known: " + STANDIN_PLUGINS.keySet() + ")");
        }
        try {
            Plugin plugin = load(new PluginDescriptionFile(name, "standin", mainClass), StandinServer.class.getClassLoader());
            enableTried.add(plugin);
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (Exception ex) {
            throw new IllegalStateException("Could not add stand-in plugin " + name, ex);
        }
    }

    private Plugin load(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        if (pluginManager.getPlugin(description.getName()) != null) {
            throw new IllegalStateException("Ambiguous plugin name `" + description.getName() + "'");
        }
        File dataFolder = new File(pluginsFolder, description.getName());
        JavaPlugin plugin;
        JavaPlugin.initNext(this, description, dataFolder, loader);
        try {
            plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } finally {
            JavaPlugin.initNext(null, null, null, null);
        }
        plugin.init(this, description, dataFolder, loader);
        pluginManager.add(plugin);
        plugin.getLogger().info("Loading server plugin " + description.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable ex) {
            System.err.println(ex.getMessage() + " initializing " + description.getFullName() + " (Is it up to date?)");
            ex.printStackTrace();
        }
        return plugin;
    }

    public void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (enableTried.add(plugin)) {
                pluginManager.enablePlugin(plugin);
            }
        }
    }

    /** Disables the plug-ins (last loaded first), unregisters every listener and stops the scheduler. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        pluginManager.disablePlugins();
        HandlerList.unregisterAll();
        scheduler.shutdown();
        players.forEach(p -> p.setOnline(false));
        players.clear();
        synchronized (loaders) {
            for (URLClassLoader loader : loaders) {
                try {
                    loader.close();
                } catch (Exception ignored) {
                }
            }
            loaders.clear();
        }
    }

    public StandinPlayer join(String name, boolean op) {
        StandinPlayer player = new StandinPlayer(this, name, getWorld("world").getSpawnLocation());
        player.setOp(op);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        print("[server] " + name + " joined");
        return player;
    }

    public void quit(StandinPlayer player) {
        player.close(InventoryCloseEvent.Reason.DISCONNECT);
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        players.remove(player);
        player.setOnline(false);
        print("[server] " + player.getName() + " left");
    }

    public void consoleCommand(String command) {
        ServerCommandEvent event = new ServerCommandEvent(console, command);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Unlike Paper, which runs a console command that no listener cancelled, this only
            // answers with the unknown-command line.
            console.sendMessage("Unknown command. Type \"help\" for help.");
        }
    }

    @Override
    public String getName() {
        // These are fixed strings, where a real Paper server reports its own name and build.
        return "Paper";
    }

    @Override
    public String getVersion() {
        return "git-Paper-standin (MC: 1.20.4)";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public boolean getOnlineMode() {
        // This is always false, whereas Paper takes online mode from server.properties.
        return false;
    }

    /** Bukkit's lookup: the exact name ignoring case, else the online name starting with it that is closest in length. */
    @Override
    public StandinPlayer getPlayer(String name) {
        StandinPlayer found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        for (StandinPlayer player : players) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public StandinPlayer getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public StandinPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandinScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandinWorld getWorld(String name) {
        synchronized (worlds) {
            // Any name makes and keeps a new world here, while Bukkit's getWorld gives null for a
            // world that is not loaded.
            return worlds.computeIfAbsent(name, StandinWorld::new);
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** No command map here: prints "[console] dispatched: CMD" (or "[NAME] ...") and returns false. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        tell(sender instanceof ConsoleCommandSender ? "console" : sender.getName(), "dispatched: " + commandLine);
        return false;
    }

    /** Recipes are kept by key; a second recipe with the same key throws IllegalStateException, as on Paper. */
    @Override
    public boolean addRecipe(Recipe recipe) {
        if (!(recipe instanceof Keyed keyed)) {
            return false;
        }
        synchronized (recipes) {
            if (recipes.putIfAbsent(keyed.getKey(), recipe) != null) {
                throw new IllegalStateException("Duplicate recipe ignored with ID " + keyed.getKey());
            }
        }
        return true;
    }

    /** As on Paper, by the result's type; stand-in items carry no durability, so Paper's durability check always passes. */
    @Override
    public List<Recipe> getRecipesFor(ItemStack result) {
        synchronized (recipes) {
            return recipes.values().stream().filter(r -> r.getResult().getType() == result.getType()).collect(java.util.stream.Collectors.toList());
        }
    }

    @Override
    public Iterator<Recipe> recipeIterator() {
        synchronized (recipes) {
            return new ArrayList<>(recipes.values()).iterator();
        }
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        synchronized (recipes) {
            return recipes.remove(key) != null;
        }
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        if (!type.isCreatable()) {
            throw new IllegalArgumentException("InventoryType." + type + " cannot be used to create a inventory");
        }
        return new StandinInventory(owner, type, type.getDefaultSize(), title == null ? type.getDefaultTitle() : title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new StandinInventory(owner, InventoryType.CHEST, size, title == null ? InventoryType.CHEST.getDefaultTitle() : title);
    }

    @Override
    public StandinConsole getConsoleSender() {
        return console;
    }
}
