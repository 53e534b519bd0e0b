// Stand-in for Paper 1.20.4's org.bukkit.block.ShulkerBox: a container with a dye colour.
package org.bukkit.block;

import org.bukkit.DyeColor;

public interface ShulkerBox extends Container {
    /** Null for the plain (uncoloured) shulker box. */
    DyeColor getColor();
}
