/*
 * Dispatches player and console commands to Command objects by listening for Bukkit's command
 * preprocess and server command events, cancelling each event it handles so the server's own
 * dispatcher does not run it. A command matches when the typed name equals one of its aliases
 * ignoring case; commands are tried in list order, and once one runs the search stops. Player
 * commands check the command's required permission before its execute handler, while console
 * commands need console support and a console handler. The constructor also passes this service to
 * Command and hands a tab completion service over the same list to the mechanics controller.
 */
package cz.bralera.core.services.command;

import cz.bralera.common.abstraction.model.IControllable;
import cz.bralera.core.abstraction.AServersideService;
import cz.bralera.core.services.ServersidePlugin;

import java.util.ArrayList;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.jetbrains.annotations.NotNull;

public class CommandService<Plug extends ServersidePlugin> extends AServersideService<Plug> {
    private static final Logger log = LogManager.getLogger("Command Service");
    private final ArrayList<Command> commands = new ArrayList<>();
    /**
     * Public and mutable, so other code can replace the text; players receive it serialized to
     * plain text.
     */
    public static Component NO_PERMISSION_MSG = Component.text(ChatColor.RED+"You don't have permissions!");

    public CommandService(@NotNull Plug plugin) {
        super(plugin, "Command Service");

        Command.setCommandService(this);
        this.getPlugin().getMechanicsController().register(
                new CommandTabListService<>(this.getPlugin(), this)
        );
    }

    @Override
    public void init() {
        this.registerBukkitListener();
    }

    @Override
    public void terminate() {
        this.unregisterBukkitListener();
    }

    /**
     * Reload only re-registers the Bukkit listener; the command list is untouched.
     */
    @Override
    public void reload() {
        this.terminate();
        this.init();
    }

    /**
     * Case-insensitive linear search that ignores whether a command is enabled; returns the first
     * command with a matching alias, or null when none matches.
     */
    public Command getCommand(String alias) {
        for (Command command : commands) {
            for (String commandAlias : command.getAliases()) {
                if (commandAlias.equalsIgnoreCase(alias)) {
                    return command;
                }
            }
        }
        return null;
    }

    public void unregisterClass(Class<? extends IControllable> clazz) {
        // Iterates a shallow copy, so the loop is not disturbed if unregister changes the list,
        // and stops after the first command registered by the given class.
        for (Command command : ((ArrayList<Command>)commands.clone())) {
            if (command.getRegisteredClass().equals(clazz)) {
                command.unregister();
                break;
            }
        }
    }

    @EventHandler
    public void commandConsoleEvent(ServerCommandEvent event) {
        if (event.isCancelled()) {
            return;
        }

        // Example: "say hi there" gives name "say" and args ["hi", "there"]; with no space args
        // stays empty.
        String commandName = event.getCommand().split(" ")[0];
        String[] args = new String[0];
        if (event.getCommand().contains(" ")) {
            args = event.getCommand().substring(event.getCommand().indexOf(' ')+1).split(" ");
        }

        for (Command candidate : getCommands()) {
            if (!candidate.isConsoleSupport() || !candidate.isEnabled()) {
                continue;
            }

            for (String alias : candidate.getAliases()) {
                // Appending a space to both sides makes this a whole-word, case-insensitive
                // comparison: "Help" matches alias "help", but "helpme" does not.
                if ((commandName.toLowerCase()+" ").startsWith(alias.toLowerCase()+" ")) {
                    event.setCancelled(true);
                    try {
                        // The event is already cancelled here, so a console-capable command with
                        // no console handler swallows the input silently.
                        if (candidate.getConsoleHandler() == null) {
                            return;
                        }

                        candidate.getConsoleHandler().consoleHandler(
                                event.getSender(),
                                args,
                                commandName
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    @EventHandler
    public void commandEvent(PlayerCommandPreprocessEvent event) {
        // The leading slash is dropped for the name; "/tp Steve 10" gives "tp" and args ["Steve",
        // "10"].
        String commandName = event.getMessage().substring(1).split(" ")[0];
        String[] args = new String[0];
        if (event.getMessage().contains(" ")) {
            args = event.getMessage().substring(event.getMessage().indexOf(' ')+1).split(" ");
        }

        if (event.isCancelled()) {
            return;
        }

        for (Command candidate : getCommands()) {
            if (!candidate.isEnabled()) {
                continue;
            }

            for (String alias : candidate.getAliases()) {
                if ((commandName.toLowerCase()+" ").startsWith(alias.toLowerCase()+" ")) {
                    // Cancelled before the permission check, so a refused player's command still
                    // never reaches the server's own dispatcher.
                    event.setCancelled(true);
                    if (candidate.getRequiredPermission() != null && !event.getPlayer().hasPermission(candidate.getRequiredPermission())) {
                        event.getPlayer().sendMessage(
                                PlainTextComponentSerializer.plainText().serialize(NO_PERMISSION_MSG)
                        );
                        continue;
                    }

                    try {
                        candidate.getExecuteHandler().executeHandler(
                                event.getPlayer(),
                                args,
                                commandName
                        );
                    } catch (Exception e) {
                        // An exception handler, when present, replaces the stack trace; it
                        // receives only the player and the command name, not the exception.
                        if (candidate.getExceptionHandler() != null) {
                            candidate.getExceptionHandler().exceptionHandler(
                                    event.getPlayer(),
                                    commandName
                            );
                        } else {
                           e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }
    }

    public Logger getLog() {
        return log;
    }

    public ArrayList<Command> getCommands() {
        return commands;
    }
}
