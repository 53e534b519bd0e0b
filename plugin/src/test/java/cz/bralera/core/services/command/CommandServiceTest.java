/*
 * Registers commands on the running plugin's CommandService and checks where senders are routed.
 * The console goes to the console handler, a player goes to the execute handler, the exception
 * handler runs when that handler throws, and a missing permission is refused. A second test checks
 * that CommandTabListService leaves a console tab completion as it was.
 */
package cz.bralera.core.services.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.bralera.shulkerbox.PluginTest;
import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.ChatColor;
import org.bukkit.event.server.TabCompleteEvent;
import org.junit.jupiter.api.Test;

/** Commands registered on the running plug-in's CommandService. */
class CommandServiceTest extends PluginTest {

    @Test
    void handlersAndPermission() throws Exception {
        start();
        // ping accepts the console, and its player handler always throws, so the player path must
        // reach the exception handler.
        new Command().withAliases("ping").setConsoleSupport(true)
                .setConsoleHandler((sender, args, label) -> sender.sendMessage("pong " + label + " " + String.join(",", args)))
                .setExecuteHandler((player, args, label) -> { throw new IllegalStateException("boom"); })
                .setExceptionHandler((player, label) -> player.sendMessage("failed " + label))
                .register(CommandService.class);
        // secret requires test.secret and has no console support.
        new Command().withAliases("secret").setRequiredPermission("test.secret")
                .setExecuteHandler((player, args, label) -> player.sendMessage("secret " + args.length))
                .register(CommandService.class);
        // The no-permission message is a component. It is flattened and stripped of colour codes
        // so it matches the printed line.
        String denied = ChatColor.stripColor(PlainTextComponentSerializer.plainText().serialize(CommandService.NO_PERMISSION_MSG));
        act("join Alex");
        // The console gets args a,b with label ping. The unregistered pingx gets the server's
        // unknown-command reply. Alex is first refused, then, once granted the permission (which
        // prints nothing), one argument is counted.
        assertEquals(List.of("[console] pong ping a,b", "[console] Unknown command. Type \"help\" for help.",
                "[Alex] failed ping", "[Alex] " + denied, "[Alex] secret 1"),
                act("console ping a b", "console pingx", "chat Alex /ping", "chat Alex /secret",
                        "perm Alex test.secret", "chat Alex /secret x"));
    }

    @Test
    void consoleTabCompletionKeepsItsCompletions() throws Exception {
        start();
        // A console tab-complete event for the plugin's command with one existing completion.
        // After handling, the list must still be only "stop".
        TabCompleteEvent event = new TabCompleteEvent(server.getConsoleSender(), "/eshulkerbox ", new ArrayList<>(List.of("stop")));
        new CommandTabListService<>(plugin, plugin.getCommandService()).tabCompleteEvent(event);
        assertEquals(List.of("stop"), event.getCompletions());
    }
}
