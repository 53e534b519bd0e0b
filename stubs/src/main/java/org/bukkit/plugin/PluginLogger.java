// Stand-in for Paper 1.20.4's org.bukkit.plugin.PluginLogger: a plug-in's java.util.logging logger, "[Name] message".
package org.bukkit.plugin;

import java.util.logging.*;

public class PluginLogger extends Logger {
    private final String pluginName;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        // Name only; Bukkit prefers a plugin.yml prefix when set.
        pluginName = "[" + context.getDescription().getName() + "] ";
        setParent(context.getServer().getLogger());
        setLevel(Level.ALL);
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(pluginName + logRecord.getMessage());
        super.log(logRecord);
    }
}
