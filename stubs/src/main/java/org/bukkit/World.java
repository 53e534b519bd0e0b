// Stand-in for Paper 1.20.4's org.bukkit.World: only a world's name.
package org.bukkit;

public interface World {
    String getName();
}
