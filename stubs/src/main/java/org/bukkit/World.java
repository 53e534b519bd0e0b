// Stand-in for Paper 1.20.4's org.bukkit.World: only a world's name and id.
package org.bukkit;

import java.util.UUID;

public interface World {
    String getName();

    UUID getUID();
}
