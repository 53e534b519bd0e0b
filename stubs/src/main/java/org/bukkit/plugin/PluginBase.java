// Stand-in for Paper 1.20.4's org.bukkit.plugin.PluginBase: plug-ins are equal by name.
package org.bukkit.plugin;

public abstract class PluginBase implements Plugin {
    @Override
    public final int hashCode() {
        return getName().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof Plugin other && getName().equals(other.getName());
    }

    @Override
    public final String getName() {
        return getDescription().getName();
    }
}
