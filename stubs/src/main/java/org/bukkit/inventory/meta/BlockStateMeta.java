// Stand-in for Paper 1.20.4's org.bukkit.inventory.meta.BlockStateMeta: the block state an item carries.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    BlockState getBlockState();

    void setBlockState(BlockState blockState);
}
