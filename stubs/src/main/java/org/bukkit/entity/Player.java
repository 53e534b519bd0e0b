// Stand-in for Paper 1.20.4's org.bukkit.entity.Player: an online player.
package org.bukkit.entity;

import org.bukkit.*;

public interface Player extends HumanEntity, OfflinePlayer {
    @Override
    String getName();

    void chat(String msg);

    @Deprecated
    void sendTitle(String title, String subtitle);

    @Deprecated
    void sendActionBar(String message);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean canSee(Player player);

    @Override
    Spigot spigot();

    class Spigot extends Entity.Spigot {
    }
}
