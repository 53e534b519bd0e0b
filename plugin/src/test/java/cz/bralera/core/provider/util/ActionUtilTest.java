/*
 * Tests ActionUtil.executeAction, which runs a list of action strings for a list of players. A
 * leading bracketed tag such as [message], [title] or [console] chooses the action, and %player%
 * becomes each player's name. The helper run returns only the server output lines printed during
 * that one call.
 */
package cz.bralera.core.provider.util;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.shulkerbox.PluginTest;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ActionUtil.executeAction for given players or everyone online. */
class ActionUtilTest extends PluginTest {

    /**
     * Two players join before each test, so the empty-list case has exactly two online players.
     */
    @BeforeEach
    void players() throws Exception {
        start();
        act("join Steve", "join Alex");
    }

    /** What the actions printed. */
    private List<String> run(List<Player> players, String... actions) {
        int before = server.output().size();
        ActionUtil.executeAction(plugin, new ArrayList<>(players), new ArrayList<>(List.of(actions)));
        return server.output().subList(before, server.output().size());
    }

    private Player player(String name) {
        return server.getPlayerExact(name);
    }

    @Test
    void actionsReachThePlayer() {
        // Output follows action order, with these exceptions: [title] T prints nothing by itself
        // and appears last, with subtitle S. An unknown sound and [money] without an economy print
        // nothing. "none" prints nothing. An untagged line is sent as a message. A [chat] line
        // that starts with a slash runs that command as the player.
        assertEquals(List.of("[Steve] hi Steve", "[Steve] actionbar \"A\"", "[Steve] sound BLOCK_NOTE_BLOCK_PLING 1.0 1.0",
                "[console] dispatched: say Steve", "<Steve> hello", "[Steve] eShulkerBox version 1.0.0 by ExampleSoft",
                "[Steve] plain text", "[Steve] title \"T\" / \"S\""),
                run(List.of(player("Steve")), "[message] hi %player%", "[title] T", "[actionbar] A", "[sound] BLOCK_NOTE_BLOCK_PLING",
                        "[sound] no such", "[console] say %player%", "[chat] hello", "[chat] /eshulkerbox version", "[money] 5",
                        "none", "plain text", "[subtitle] S"));
        // The two failed actions are reported only in the log, not to the player.
        assertTrue(server.logs().containsAll(List.of("[ePlugins] Sound no such not found!", "[ePlugins] Economy not found!")));
    }

    @Test
    void parsingRules() {
        // Tags match in any case and with spaces inside the brackets. One space after the tag is
        // dropped, so two spaces leave one. Unknown tags and brackets later in the text are sent
        // as plain text. An unclosed "[subtitle" prints nothing. The title is shown once at the
        // end, with the last title T2 and the empty subtitle.
        assertEquals(List.of("[Steve] a", "[Steve] b", "[Steve]  c", "[Steve] [other] d", "[Steve] see [wiki] here", "[Steve] title \"T2\" / \"\""),
                run(List.of(player("Steve")), "[MESSAGE]a", " [ message ] b", "[message]  c", "[other] d", "[message] see [wiki] here", "[subtitle]", "[subtitle", "[title] T1", "[title] T2"));
    }

    @Test
    void anEmptyListMeansEveryone() {
        // An empty player list means every online player. Each action runs for all players before
        // the next action starts.
        assertEquals(List.of("[Steve] hi Steve", "[Alex] hi Alex", "[console] dispatched: say Steve", "[console] dispatched: say Alex"),
                run(List.of(), "[message] hi %player%", "[console] say %player%"));
        // A non-empty list limits the actions to the players in it.
        assertEquals(List.of("[Alex] hi Alex"), run(List.of(player("Alex")), "[message] hi %player%"));
    }
}
