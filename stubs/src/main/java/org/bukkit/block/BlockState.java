// Stand-in for Paper 1.20.4's org.bukkit.block.BlockState: a snapshot of a block (here only its type).
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();
}
