// Stand-in for CraftBukkit's SimplePluginManager (org.bukkit.plugin.PluginManager): plug-ins and event dispatch.
package standin.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinPluginManager implements PluginManager {
    private final StandinServer server;
    private final List<Plugin> plugins = new ArrayList<>();

    StandinPluginManager(StandinServer server) {
        this.server = server;
    }

    synchronized void add(Plugin plugin) {
        plugins.add(plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name.replace(' ', '_'))).findFirst().orElse(null);
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            System.err.println("Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)");
            ex.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable ex) {
                System.err.println("Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)");
                ex.printStackTrace();
            }
        }
        // Unlike Bukkit, this cleanup also runs for a plug-in that is already disabled, and no
        // PluginDisableEvent is fired and no services or plugin channels are unregistered.
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            disablePlugin(all[i]);
        }
    }

    @Override
    public void callEvent(Event event) {
        // No thread check here: Bukkit throws IllegalStateException when a synchronous event is
        // fired off the main thread or an asynchronous one on it.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName());
                (ex instanceof EventException && ex.getCause() != null ? ex.getCause() : ex).printStackTrace();
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        // Same set as Bukkit builds, so handlers of one priority run in the same order as on a real server.
        Method[] publicMethods = listener.getClass().getMethods();
        Method[] privateMethods = listener.getClass().getDeclaredMethods();
        Set<Method> methods = new HashSet<>(publicMethods.length + privateMethods.length, 1.0f);
        methods.addAll(List.of(publicMethods));
        methods.addAll(List.of(privateMethods));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (l, event) -> {
                if (eventClass.isInstance(event)) {
                    try {
                        method.invoke(l, event);
                    } catch (InvocationTargetException ex) {
                        throw new EventException(ex.getCause());
                    } catch (Throwable t) {
                        throw new EventException(t);
                    }
                }
            };
            handlerList(eventClass).register(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        try {
            Method method = type.getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (NoSuchMethodException e) {
            if (type.getSuperclass() != null && type.getSuperclass() != Event.class && Event.class.isAssignableFrom(type.getSuperclass())) {
                return handlerList(type.getSuperclass());
            }
            throw new IllegalPluginAccessException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
        } catch (ReflectiveOperationException e) {
            throw new IllegalPluginAccessException(e.toString());
        }
    }
}
