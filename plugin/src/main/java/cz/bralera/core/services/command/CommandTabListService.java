/*
 * Supplies tab completions for commands held by CommandService, replacing whatever completions the
 * server built. It splits the typed buffer into a command name and words, finds an enabled,
 * non-hidden command whose alias matches, and uses the word count to pick that command's Argument
 * list for the slot being typed. Candidate words are filtered by each Argument's permissions, its
 * preceding-word rule and the prefix already typed; when nothing matches, or the slot has no
 * Arguments, names of online players the sender can see are offered instead. Results are sorted
 * case-insensitively.
 */
package cz.bralera.core.services.command;

import com.google.common.collect.Lists;

import cz.bralera.core.abstraction.AServersideService;
import cz.bralera.core.services.ServersidePlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;

public class CommandTabListService<Plug extends ServersidePlugin> extends AServersideService<Plug> {
    private static final Logger log = LogManager.getLogger("Command Service");
    private final CommandService<Plug> commandService;

    public CommandTabListService(@NotNull Plug plugin, CommandService<Plug> commandService) {
        super(plugin, "Command Service");
        this.commandService = commandService;
    }

    @Override
    public void init() {
        this.registerBukkitListener();
    }

    @Override
    public void terminate() {
        this.unregisterBukkitListener();
    }

    @Override
    public void reload() {}

    /**
     * HIGHEST priority runs after lower-priority listeners, so the completions written here take
     * precedence over theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void tabCompleteEvent(TabCompleteEvent e) {
        // Only players are completed; a console tab completion keeps the completions it has.
        if (!(e.getSender() instanceof Player player)) return;
        String message = e.getBuffer();
        List<String> completions = Lists.newArrayList();

        if (message.startsWith("/")) {
            try {
                if (message.startsWith("/")) {
                    message = message.substring(1);
                }
                int spaceIndex = message.indexOf(' ');

                String commandName = message;
                if (spaceIndex != -1) {
                    commandName = message.substring(0, spaceIndex);
                }

                Command command = null;
                // No break: if several commands share an alias, the last one in the list wins,
                // unlike CommandService, which uses the first.
                for (Command candidate : getCommandService().getCommands()) {
                    if (!candidate.isEnabled() || candidate.isHidden()) continue;
                    for (String alias : candidate.getAliases()) {
                        if ((commandName.toLowerCase()+" ").startsWith(alias.toLowerCase()+" ")) {
                            command = candidate;
                        }
                    }
                }

                // Returning here leaves the event's existing completions untouched; only a
                // matched, permitted command replaces them.
                if (command == null) {
                    return;
                }

                if (command.getRequiredPermission() != null && !player.hasPermission(command.getRequiredPermission())) {
                    return;
                }

                // The -1 limit keeps trailing empty words: "/give Steve " yields ["Steve", ""], so
                // lastWord is "", which every candidate starts with, and the second slot's
                // Arguments are used.
                String[] args = message.substring(spaceIndex + 1).split(" ", -1);
                try {
                    if (args.length == 0) {
                        return;
                    }

                    String lastWord = args[args.length - 1];
                    String beforeLastWord = args.length > 1 ? args[args.length - 2] : null;

                    ArrayList<String> matches = new ArrayList<>();
                    // The slot is chosen by index args.length - 1; if the command has fewer slots
                    // than typed words, or that slot is empty, only player names are offered.
                    if (!command.getArguments().isEmpty() && command.getArguments().size() >= args.length && !command.getArguments().get(args.length - 1).isEmpty()) {
                        boolean found = false;
                        for (Argument arg : command.getArguments().get(args.length - 1)) {
                            // Operators bypass Argument permissions.
                            if (!arg.hasPermission(player) && !player.isOp()) {
                                continue;
                            }
                            // The preceding-word rule is not applied to the first word, where
                            // beforeLastWord is null.
                            if (!arg.getBeforeArgument().isEmpty() && beforeLastWord != null && !arg.getBeforeArgument().contains(beforeLastWord.toLowerCase())) {
                                continue;
                            }
                            for (String argument : arg.getArguments()) {
                                if (StringUtil.startsWithIgnoreCase(argument, lastWord)) {
                                    matches.add(argument);
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            for (Player others : Bukkit.getServer().getOnlinePlayers()) {
                                String name = others.getName();
                                if ((player.canSee(others)) && (StringUtil.startsWithIgnoreCase(name, lastWord))) {
                                    matches.add(name);
                                }
                            }
                        }
                    } else {
                        for (Player others : Bukkit.getServer().getOnlinePlayers()) {
                            String name = others.getName();
                            if ((player.canSee(others)) && (StringUtil.startsWithIgnoreCase(name, lastWord))) {
                                matches.add(name);
                            }
                        }
                    }

                    matches.sort(String.CASE_INSENSITIVE_ORDER);
                    completions = matches;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } catch (CommandException ignored) {}
        }
        // Also reached for buffers without a leading slash, in which case the event's completions
        // end up empty.
        e.getCompletions().clear();
        e.getCompletions().addAll(completions);
        e.setCompletions(completions);
    }

    public Logger getLog() {
        return log;
    }

    public CommandService<Plug> getCommandService() {
        return commandService;
    }
}
