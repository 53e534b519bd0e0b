/*
 * Drives the item editor as an operator would: opening menus by command, clicking slots in the top
 * inventory, answering chat prompts, creating a new box file, editing and deleting the default
 * one, and letting a prompt time out. Each test starts with Steve joined as an operator. The new
 * box file is found by listing the shulkerboxes folder without the default file.
 */
package cz.bralera.shulkerbox.mechanics.item;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.core.services.updater.UpdateType;
import cz.bralera.core.services.updater.event.UpdateEvent;
import cz.bralera.shulkerbox.PluginTest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The item editor as an operator uses it: menus, chat prompts, Create, the edit menu. */
class ItemEditorTest extends PluginTest {

    @BeforeEach
    void steve() throws Exception {
        start();
        act("join Steve op");
    }

    private Path box(String name) {
        return dataFolder().resolve("shulkerboxes/" + name + ".yaml");
    }

    /** The one box file besides the default one. */
    private Path newBox() throws Exception {
        // The directory stream is closed by try-with-resources, and exactly one new file must
        // exist.
        try (var files = Files.list(dataFolder().resolve("shulkerboxes"))) {
            List<Path> made = files.filter(p -> !p.equals(box("default_shulkerbox"))).toList();
            assertEquals(1, made.size());
            return made.get(0);
        }
    }

    /** The lines of the actions that contain a match of the regex. */
    private List<String> said(String regex, String... actions) {
        // The regex may match anywhere in a line, because it is wrapped in ".*( … ).*".
        return act(actions).stream().filter(l -> l.matches(".*(" + regex + ").*")).toList();
    }

    @Test
    void createWritesANewBoxThatCanBeGiven() throws Exception {
        // In the creator menu, slot 9 asks for the display name and the next chat line answers it
        // instead of being broadcast. Slot 0 then saves the item.
        act("chat Steve /eshulkerbox create", "click Steve top 9", "chat Steve My Box");
        assertEquals(List.of("[Steve] Item created!"), said("created", "click Steve top 0"));
        assertTrue(Files.readString(newBox()).contains("display-name: My Box"));
        String name = newBox().getFileName().toString().replace(".yaml", "");
        // The generated file name is listed as a box, can be given, and the given item carries the
        // chosen name.
        assertTrue(act("chat Steve /eshulkerbox list").get(0).contains(name + ", "));
        assertEquals("[Steve] [ShulkerBox] ShulkerBox " + name + " given!", act("chat Steve /eshulkerbox give " + name).get(0));
        assertTrue(act("inv Steve").get(0).contains("name=\"My Box\""));
    }

    @Test
    void chatPromptRules() throws Exception {
        act("join Alex");
        // A player who is not an operator gets the permission message for the gui command.
        assertEquals(List.of("[Alex] [ShulkerBox] You don't have permission to do that!"), act("chat Alex /eshulkerbox gui"));
        act("chat Steve /eshulkerbox create");
        // Slot 0 refuses to create an item before it has a name.
        assertEquals(List.of("[Steve] You do not have the necessary things to create the item!"), said("necessary", "click Steve top 0"));
        // Slot 10 collects lore lines until "done", and "clear" empties the lore instead.
        assertEquals(List.of("[Steve] Lore line added!", "[Steve] Lore line added!", "[Steve] Lore set to one, two"),
                said("Lore (line|set)", "click Steve top 10", "chat Steve one", "chat Steve two", "chat Steve done"));
        assertEquals(List.of("[Steve] Lore cleared!"), said("Lore c", "click Steve top 10", "chat Steve clear"));
        // The lore is set back to the single line "kept", which the final file must contain.
        act("click Steve top 10", "chat Steve kept", "chat Steve done");
        // Slot 11 accepts a colour name in any case and rejects unknown names. "clear" unsets the
        // colour, which the file later saves as WHITE.
        assertEquals(List.of("[Steve] Color set to RED", "[Steve] Invalid color!", "[Steve] Color cleared!"),
                said("Color set|Invalid color|Color cleared", "click Steve top 11", "chat Steve red", "click Steve top 11", "chat Steve teal",
                        "click Steve top 11", "chat Steve clear"));
        // Slot 12 reads a number. A bad value is refused and the earlier 42 stays.
        assertEquals(List.of("[Steve] Custom model data set to 42", "[Steve] Invalid number!"),
                said("model data set|Invalid number", "click Steve top 12", "chat Steve 42", "click Steve top 12", "chat Steve x"));
        // "cancel" ends the prompt and reopens the creator menu.
        assertEquals(List.of("[Steve] Cancelled!", "[Steve] opened CHEST \"Custom Shulker Box Creator\""),
                said("Cancelled|opened", "click Steve top 9", "chat Steve cancel"));
        // With no prompt pending, chat is broadcast as usual.
        assertEquals(List.of("<Steve> hello everyone"), act("chat Steve hello everyone"));
        act("click Steve top 9", "chat Steve Named");
        // Once a prompt has been answered, the next chat line is ordinary chat again.
        assertEquals(List.of("<Steve> are you there"), act("chat Steve are you there"));
        act("click Steve top 0");
        String file = Files.readString(newBox());
        // The saved file keeps the order enabled, display-name, lore, color, custom-model-data,
        // and holds the values chosen above.
        assertTrue(file.startsWith("enabled: true\ndisplay-name: Named\nlore:\n- kept\ncolor: WHITE\ncustom-model-data: 42\n"), file);
    }

    @Test
    void editMenuGivesUpdatesAndDeletes() throws Exception {
        // In the edit menu, a left click on a box gives it to the player.
        act("chat Steve /eshulkerbox edit", "click Steve top 9 LEFT");
        assertTrue(act("inv Steve").get(0).contains("name=\"Default Shulker Box\""));
        // A right click opens the box for editing. The lore change is then left through slots 8
        // and 1 without saving, so "Unsaved line" must not reach the file.
        act("click Steve top 9 RIGHT", "click Steve top 10", "chat Steve Unsaved line", "chat Steve done", "click Steve top 8", "click Steve top 1");
        act("click Steve top 9 RIGHT", "click Steve top 9", "chat Steve Renamed");
        // Renaming through slot 9 and saving with slot 0 reports an update and writes the new
        // display name.
        assertEquals(List.of("[Steve] Item updated!"), said("updated", "click Steve top 0"));
        assertTrue(Files.readString(box("default_shulkerbox")).contains("display-name: Renamed\n"));
        assertFalse(Files.readString(box("default_shulkerbox")).contains("Unsaved line"));
        // The recipe result shows the new name at once.
        assertTrue(act("recipes").get(0).contains("-> ORANGE_SHULKER_BOX x1 name=\"Renamed\""));
        act("chat Steve /eshulkerbox edit");
        // A middle click deletes the box file. Afterwards a left click gives nothing and the list
        // shows None.
        assertEquals(List.of("[Steve] Successfully deleted default_shulkerbox.yaml"), said("deleted", "click Steve top 9 MIDDLE"));
        assertFalse(Files.exists(box("default_shulkerbox")));
        act("click Steve top 9 LEFT");
        assertTrue(act("inv Steve").stream().noneMatch(l -> l.contains("slot 1:")));
        assertTrue(act("chat Steve /eshulkerbox list").get(0).endsWith("Custom Shulker Boxes: None"));
    }

    @Test
    void aPromptExpiresAfterSixtySeconds() {
        act("chat Steve /eshulkerbox create", "click Steve top 9");
        var cache = plugin.getItemMechanic().getItemEditor().getCache();
        // Moves index 2 of Steve's cache entry 61 seconds into the past. One SEC update then
        // expires the prompt, because it is past the sixty-second limit.
        cache.get(server.getPlayerExact("Steve")).set(2, System.currentTimeMillis() - 61_000);
        int before = server.output().size();
        Bukkit.getPluginManager().callEvent(new UpdateEvent(UpdateType.SEC));
        assertEquals(List.of("[Steve] Cancelled item editor due to inactivity!"), server.output().subList(before, server.output().size()));
        // After the prompt expires, chat is broadcast as usual.
        assertEquals(List.of("<Steve> hi"), act("chat Steve hi"));
    }
}
