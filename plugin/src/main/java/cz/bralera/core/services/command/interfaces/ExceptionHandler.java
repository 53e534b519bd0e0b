package cz.bralera.core.services.command.interfaces;

import org.bukkit.entity.Player;

/**
 * Called instead of printing the stack trace when a player's command handler throws.
 */
@FunctionalInterface
public interface ExceptionHandler {
    /**
     * Gets only the player and the label; the thrown exception itself is not passed in.
     */
    void exceptionHandler(Player player, String label);
}
