// Stand-in for CraftBukkit's CraftBlock (org.bukkit.block.Block): a position and a material, nothing stored.
package standin.server;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandinBlock implements Block {
    private final Location location;
    private final Material type;

    public StandinBlock(World world, int x, int y, int z, Material type) {
        this.location = new Location(world, x, y, z);
        this.type = type;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public int getX() {
        return location.getBlockX();
    }

    @Override
    public int getY() {
        return location.getBlockY();
    }

    @Override
    public int getZ() {
        return location.getBlockZ();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public Block getRelative(BlockFace face) {
        // Always AIR in this stub, whatever is at that position; CraftBukkit returns the block
        // actually found next to this one.
        return new StandinBlock(getWorld(), getX() + face.getModX(), getY() + face.getModY(), getZ() + face.getModZ(), Material.AIR);
    }
}
