// Stand-in for Paper 1.20.4's org.bukkit.block.Block: a block at a position in a world (minimal).
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
    Material getType();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Block getRelative(BlockFace face);
}
