package cz.bralera.core.services.command.interfaces;

import org.bukkit.entity.Player;

/**
 * Runs a command typed by a player; args are the words after the command name.
 */
@FunctionalInterface
public interface ExecuteHandler {
    /**
     * Same shape as ConsoleHandler, but it receives the Player, so no cast is needed.
     */
    void executeHandler(Player player, String[] args, String label);
}
