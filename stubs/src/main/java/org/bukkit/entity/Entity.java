// Stand-in for Paper 1.20.4's org.bukkit.entity.Entity: a thing in a world (also a CommandSender, as in Bukkit).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

    UUID getUniqueId();

    EntityType getType();

    @Override
    Spigot spigot();

    class Spigot extends CommandSender.Spigot {
    }
}
