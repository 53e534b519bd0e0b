// Stand-in for the PlaceholderAPI plug-in's main class: a plug-in named PlaceholderAPI.
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loaded by the stand-in server when it starts, before any other plug-in. Its API is the static
 * {@code PlaceholderAPI}.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
}
