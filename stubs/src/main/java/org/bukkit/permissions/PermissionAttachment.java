// Stand-in for Paper 1.20.4's org.bukkit.permissions.PermissionAttachment: permissions a plug-in set on a Permissible.
package org.bukkit.permissions;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        // Bukkit throws IllegalPluginAccessException here instead.
        if (!plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin " + plugin.getDescription().getFullName() + " is disabled");
        }
    }

    public synchronized Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }

    public synchronized void setPermission(String name, boolean value) {
        // No permission recalculation follows, unlike Bukkit.
        permissions.put(name.toLowerCase(Locale.ROOT), value);
    }
}
