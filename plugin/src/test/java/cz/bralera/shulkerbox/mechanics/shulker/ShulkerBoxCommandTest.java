/*
 * Drives /eshulkerbox and its tab completion through scripted player actions and compares the
 * printed chat, inventory and tab lines. Before each test the plugin starts fresh with Steve
 * joined as operator and Alex joined without op, so permission outcomes differ by player.
 */
package cz.bralera.shulkerbox.mechanics.shulker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.bralera.shulkerbox.PluginTest;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /eshulkerbox and its tab completion, as players type them. */
class ShulkerBoxCommandTest extends PluginTest {
    /**
     * Compared with startsWith because more of the item line, such as lore and contents, follows
     * this prefix.
     */
    private static final String BOX = "ORANGE_SHULKER_BOX x1 name=\"Default Shulker Box\"";

    @BeforeEach
    void players() throws Exception {
        start();
        act("join Steve op", "join Alex");
    }

    @Test
    void giveAddsTheBoxWithItsMessage() {
        List<String> out = act("chat Steve /eshulkerbox give default_shulkerbox", "inv Steve");
        assertEquals("[Steve] [ShulkerBox] ShulkerBox default_shulkerbox given!", out.get(0));
        assertTrue(out.get(1).startsWith("[Steve] slot 0: " + BOX), out.get(1));
    }

    @Test
    void commandRules() {
        // One message per action, in order: no subcommand and an unknown subcommand are both
        // invalid, Alex lacks permission, the box name and then the target player are unknown, and
        // a give to Alex prints to both sender and receiver.
        assertEquals(List.of("[Steve] [ShulkerBox] Invalid command!", "[Steve] [ShulkerBox] Invalid command!",
                "[Alex] [ShulkerBox] You don't have permission to do that!", "[Steve] [ShulkerBox] ShulkerBox not found!",
                "[Steve] [ShulkerBox] Player not found!", "[Steve] [ShulkerBox] ShulkerBox default_shulkerbox given!",
                "[Alex] [ShulkerBox] You got the ShulkerBox default_shulkerbox from Steve!"),
                act("chat Steve /eshulkerbox", "chat Steve /eshulkerbox foo", "chat Alex /eshulkerbox give default_shulkerbox",
                        "chat Steve /eshulkerbox give nope", "chat Steve /eshulkerbox give default_shulkerbox Nobody",
                        "chat Steve /eshulkerbox give default_shulkerbox Alex"));
        assertTrue(act("inv Alex").get(0).startsWith("[Alex] slot 0: " + BOX));
        // The /shulkerbox alias gives the same result as /eshulkerbox.
        assertEquals("[Steve] [ShulkerBox] ShulkerBox default_shulkerbox given!",
                act("chat Steve /shulkerbox give default_shulkerbox").get(0));
        assertTrue(act("inv Steve").get(0).startsWith("[Steve] slot 0: " + BOX));
    }

    @Test
    void completionsFollowPermissions() {
        // Steve as op gets all ten subcommands, "g" narrows them to give and gui, and the player
        // argument completes names starting with A. Alex gets nothing until granted
        // eshulkerbox.give, then only give. The perm action prints nothing, which is why eight
        // actions give seven lines.
        assertEquals(List.of("[Steve] tab: create, edit, give, gui, help, list, menu, reload, settings, version",
                "[Steve] tab: give, gui", "[Steve] tab: default_shulkerbox", "[Steve] tab: Alex",
                "[Alex] tab: (none)", "[Alex] tab: give", "[Alex] tab: default_shulkerbox"),
                act("tab Steve /eshulkerbox ", "tab Steve /eshulkerbox g", "tab Steve /eshulkerbox give ",
                        "tab Steve /eshulkerbox give default_shulkerbox A", "tab Alex /eshulkerbox g",
                        "perm Alex eshulkerbox.give", "tab Alex /eshulkerbox g", "tab Alex /eshulkerbox give d"));
    }
}
