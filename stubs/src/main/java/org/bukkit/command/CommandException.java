// Stand-in for Paper 1.20.4's org.bukkit.command.CommandException (unchecked).
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg) {
        super(msg);
    }
}
