package cz.bralera.core.services.command.interfaces;

import org.bukkit.command.CommandSender;

/**
 * Runs a command typed in the server console; args are the words after the command name.
 */
@FunctionalInterface
public interface ConsoleHandler {
    /**
     * Receives a plain CommandSender rather than a Player, unlike ExecuteHandler.
     */
    void consoleHandler(CommandSender sender, String[] args, String label);
}
