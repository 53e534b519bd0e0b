/*
 * Plays out opening shulker boxes and ender chests through scripted actions, checking the printed
 * sounds, views, clicks and resulting inventories. Tests rewrite config.yaml or files under
 * shulkerboxes/ and run /eshulkerbox reload mid-test, so the later assertions check the reloaded
 * settings. Covered are the cooldown, world and permission rules, saving contents when a box
 * closes, drops, teleports or dies, per-template options and recipes, rejection of an invalid
 * template, and the ender chest.
 */
package cz.bralera.shulkerbox.mechanics.shulker;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.shulkerbox.PluginTest;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import standin.item.StandinInventory;

/** Opening boxes, what happens while one is open, custom boxes, the ender chest, the cooldown rules. */
class ShulkerBoxMechanicTest extends PluginTest {
    /**
     * Printed when a plain box opens under its default title.
     */
    private static final String OPENED = "[Steve] opened SHULKER_BOX \"Shulker Box\"";

    /**
     * Joins the output lines with newlines, so one string can be checked with contains, endsWith
     * or equals; an empty string means the actions printed nothing.
     */
    private String out(String... actions) {
        return String.join("\n", act(actions));
    }

    /**
     * A 3x3 recipe in YAML whose slot A is the argument, with stone around and a chest in the
     * middle.
     */
    private static String recipe(String a) {
        return "recipe: {enabled: true, slots: {A: " + a + ", B: STONE, C: STONE, D: STONE, E: CHEST, F: STONE, G: STONE, H: STONE, I: STONE}}\n";
    }

    @Test
    void openCloseCooldownWorldsPermission() throws Exception {
        start("config.yaml", "default-cooldown: 300\n");
        String open = out("join Steve op", "give Steve SHULKER_BOX", "give Steve DIAMOND 5", "use Steve");
        assertTrue(open.contains(OPENED) && open.contains("[Steve] sound BLOCK_SHULKER_BOX_OPEN 1.0 1.0"), open);
        // Box in slot 0, diamonds in slot 1: picking them up from bottom 1 and dropping them into
        // top 0 puts them in the box, and closing writes them into the item.
        String closed = out("click Steve bottom 1", "click Steve top 0", "close Steve", "inv Steve");
        assertTrue(closed.contains("[Steve] slot 0: SHULKER_BOX x1 contents=[0: DIAMOND x5]"), closed);
        // Reopening at once is refused by the cooldown of 300, reported as 1 second.
        assertEquals("[Steve] [ShulkerBox] You have to wait 1 seconds before you can do that again!", out("use Steve"));
        // After waiting 0.4 the box opens again; the diamonds taken onto the cursor end up in
        // player slot 1 once it closes.
        String cursor = out("wait 0.4", "use Steve", "click Steve top 0", "close Steve", "inv Steve");
        assertTrue(cursor.contains(OPENED) && cursor.contains("[Steve] slot 1: DIAMOND x5"), cursor);

        write("config.yaml", "default-cooldown: 0\ndefault-require-permission-to-open: true\ndisabled-worlds: [world2]\n");
        out("chat Steve /eshulkerbox reload");
        // Without eshulkerbox.open the use is ignored silently, with no message.
        assertEquals("", out("perm Steve eshulkerbox.open false", "use Steve"));
        assertTrue(out("perm Steve eshulkerbox.open true", "use Steve", "close Steve").contains(OPENED));
        // In disabled world2 only the teleport line is printed, so the box does not open.
        assertEquals("", out("tp Steve world2 0 64 0", "use Steve").replace("[Steve] teleported to world2 0 64 0", ""));
    }

    @Test
    void whileOpen() throws Exception {
        start("config.yaml", "default-cooldown: 0\n");
        out("join Steve op", "give Steve SHULKER_BOX", "give Steve DIAMOND 5", "use Steve");
        // The open box's own slot cannot be clicked, and it cannot be placed while open.
        assertEquals("[Steve] click denied", out("click Steve bottom 0"));
        assertEquals("[Steve] place cancelled", out("place Steve"));
        // The dropped item already holds the diamonds, so contents are saved before the drop.
        String drop = out("click Steve bottom 1", "click Steve top 0", "drop Steve", "close Steve");
        assertTrue(drop.contains("[Steve] dropped SHULKER_BOX x1 contents=[0: DIAMOND x5]"), drop);

        // After the drop a new box lands in slot 0 and stone in slot 1; teleporting while open
        // still saves the stone into box slot 3.
        String tp = out("give Steve SHULKER_BOX", "give Steve STONE 2", "use Steve", "click Steve bottom 1", "click Steve top 3",
                "tp Steve world 5 64 5", "inv Steve");
        assertTrue(tp.contains("[Steve] slot 0: SHULKER_BOX x1 contents=[3: STONE x2]"), tp);
        // Dying while open saves too, with the stone moved from slot 3 to 4.
        String die = out("use Steve", "click Steve top 3", "click Steve top 4", "die Steve", "inv Steve");
        assertTrue(die.contains("[Steve] slot 0: SHULKER_BOX x1 contents=[4: STONE x2]"), die);

        write("config.yaml", "default-cooldown: 0\ndefault-read-only: true\n");
        out("chat Steve /eshulkerbox reload", "use Steve");
        assertEquals("[Steve] click denied", out("click Steve top 4"));
        // A shulker inventory with a block location is a placed box, so read-only does not apply
        // and the click goes through.
        StandinInventory placed = (StandinInventory) Bukkit.createInventory(null, InventoryType.SHULKER_BOX, "Placed");
        placed.setLocation(new Location(Bukkit.getWorld("world"), 1, 64, 1));
        out("close Steve");
        server.getPlayerExact("Steve").openInventory(placed);
        assertEquals("[Steve] clicked top 0: cursor=(empty), slot=(empty)", out("click Steve top 0"));
    }

    @Test
    void customBoxes() throws Exception {
        start("config.yaml", "default-cooldown: 0\n");
        String given = out("join Steve op", "chat Steve /eshulkerbox give default_shulkerbox", "inv Steve", "use Steve", "close Steve");
        assertTrue(given.contains("[Steve] slot 0: ORANGE_SHULKER_BOX x1 name=\"Default Shulker Box\" lore=[\"A custom shulker box\"] unbreakable contents=[]"), given);
        assertTrue(given.contains("[Steve] opened SHULKER_BOX \"Default Shulker Box\""), given);
        // Each template registers a recipe keyed eshulkerbox-<name>; the default one has a shulker
        // shell in slot A.
        assertTrue(out("recipes").contains("eshulkerbox-default_shulkerbox ABC/DEF/GHI A=SHULKER_SHELL"));

        write("shulkerboxes/default_shulkerbox.yaml", "display-name: \"&6Default Shulker Box\"\nlore: [\"&7A custom shulker box\"]\n"
                + "color: ORANGE\nrequire-permission-to-open: true\nclickable-open: true\ncooldown: 0\nopen-sound: BLOCK_ENDER_CHEST_OPEN\nopen-pitch: 2.0\n" + recipe("STONE"));
        write("shulkerboxes/second.yaml", "display-name: \"&bSecond\"\ncolor: RED\ncustom-model-data: 7\nopenable-by-interact: false\n");
        write("shulkerboxes/bad.yaml", "display-name: Bad\n" + recipe("NOPE"));
        out("chat Steve /eshulkerbox reload");
        String recipes = out("recipes");
        // Exactly one default recipe after reload, so reloading replaces it instead of adding a
        // second.
        assertEquals(1, recipes.split("eshulkerbox-default_shulkerbox", -1).length - 1, recipes);
        // bad.yaml's invalid material is logged and the whole template is skipped, so it can't be
        // given either.
        assertTrue(recipes.contains("A=STONE") && !recipes.contains("eshulkerbox-bad"), recipes);
        assertTrue(server.logs().stream().anyMatch(l -> l.contains("Invalid material 'NOPE' at 'recipe.slots.A' in bad.yaml")));
        assertTrue(out("chat Steve /eshulkerbox give bad").contains("ShulkerBox not found!"));

        // Slot 0 holds the default box, so second goes to slot 1; colour codes are stripped and it
        // is unbreakable with model data 7. With openable-by-interact false, using it leaves the
        // crafting view.
        String second = out("chat Steve /eshulkerbox give second", "inv Steve", "hold Steve 1", "use Steve");
        assertTrue(second.endsWith("[Steve] slot 1: RED_SHULKER_BOX x1 name=\"Second\" unbreakable cmd=7 contents=[]\n"
                + "[Steve] cursor: (empty)\n[Steve] view: CRAFTING \"Crafting\""), second);
        // A right click in the inventory opens a clickable-open template only with
        // eshulkerbox.open.<name>; once granted it opens with the configured sound and pitch, and
        // the click itself is still denied.
        assertEquals("[Steve] click denied", out("perm Steve eshulkerbox.open.default_shulkerbox false", "click Steve bottom 0 RIGHT"));
        assertEquals("[Steve] opened SHULKER_BOX \"Default Shulker Box\"\n[Steve] sound BLOCK_ENDER_CHEST_OPEN 1.0 2.0\n[Steve] click denied",
                out("perm Steve eshulkerbox.open.default_shulkerbox true", "click Steve bottom 0 RIGHT"));
    }

    @Test
    void clickableOpenIsTheTemplatesOwn() throws Exception {
        start("shulkerboxes/click.yaml", "display-name: Click\nclickable-open: true\nopenable-by-interact: false\ncooldown: 0\n");
        out("join Steve op", "chat Steve /eshulkerbox give click");
        // Interaction is off for this template, so only the right click opens it; the same item in
        // a chest's top slot does not.
        assertEquals("", out("use Steve"));
        assertTrue(out("click Steve bottom 0 RIGHT", "close Steve").contains("[Steve] opened SHULKER_BOX \"Click\""));
        Player steve = server.getPlayerExact("Steve");
        Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        chest.setItem(0, steve.getInventory().getItem(0));
        steve.openInventory(chest);
        assertFalse(out("click Steve top 0 RIGHT").contains("opened"));
    }

    @Test
    void enderChest() throws Exception {
        start("config.yaml", "openable-enderchest-by-interact: true\n");
        out("join Steve op", "give Steve ENDER_CHEST");
        // The ender chest plays its sound before the view opens.
        assertEquals("[Steve] sound BLOCK_ENDER_CHEST_OPEN 1.0 1.0\n[Steve] opened ENDER_CHEST \"Ender Chest\"", out("use Steve"));
        out("close Steve");
        write("config.yaml", "openable-enderchest-by-interact: false\n");
        out("chat Steve /eshulkerbox reload");
        assertEquals("", out("use Steve"));
    }

    @Test
    void cooldownIsTheOpenedBoxsOwn() throws Exception {
        start("config.yaml", "default-cooldown: 2500\n", "shulkerboxes/fast.yaml", "display-name: Fast\ncooldown: 0\n");
        out("join Steve op", "give Steve SHULKER_BOX", "chat Steve /eshulkerbox give fast", "use Steve", "close Steve");
        // The default cooldown of 2500 just started by the plain box does not block Fast, whose
        // own cooldown is 0.
        assertTrue(out("hold Steve 1", "use Steve").contains("[Steve] opened SHULKER_BOX \"Fast\""));
    }
}
