// Stand-in for CraftBukkit's CraftWorld (org.bukkit.World): a named world with a spawn point at 0 64 0.
package standin.server;

import org.bukkit.Location;
import org.bukkit.World;

public class StandinWorld implements World {
    private final String name;

    public StandinWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        // Fixed here; a Bukkit world's spawn can be moved.
        return new Location(this, 0, 64, 0);
    }
}
