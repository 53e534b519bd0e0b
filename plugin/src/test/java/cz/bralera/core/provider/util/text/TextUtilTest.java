/*
 * Tests TextUtil's text handling: & colour codes and tag-style colours turned into components or §
 * strings, global and per-player placeholders, digit grouping, and a similarity check.
 * Placeholders added here go into static maps inside TextUtil. An after-each step clears those
 * maps by reflection, so one test's placeholders never leak into another.
 */
package cz.bralera.core.provider.util.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.bralera.core.provider.util.text.modern.ChatComponentSerializer;
import cz.bralera.shulkerbox.PluginTest;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TextUtil's colours, placeholders, number grouping and similarity. */
class TextUtilTest extends PluginTest {

    /** The placeholders are global: they go when the test ends. */
    @AfterEach
    void removePlaceholders() throws Exception {
        // get(null) works because both fields are static. If a field is renamed in TextUtil,
        // getDeclaredField throws here.
        for (String name : List.of("placeholders", "playerPlaceholder")) {
            Field field = TextUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    @Test
    void coloursAndPlaceholdersReachThePlayer() throws Exception {
        start();
        act("join Steve");
        Player steve = server.getPlayerExact("Steve");
        // The &c and &a&l codes come back as the same § codes after a round trip through a
        // component.
        assertEquals("§cHi §a§lthere", ChatComponentSerializer.legacySection().serialize(TextUtil.componentText(steve, "&cHi &a&lthere")));
        // The tag style <red> sets the component's own colour.
        assertEquals(NamedTextColor.RED, TextUtil.componentText(steve, "<red>Hi").color());
        // Both styles can be mixed in one string, and the result is a § string.
        assertEquals("§cHi §aworld", TextUtil.getFormattedText("<red>Hi &aworld"));
        TextUtil.addPlaceholder("tu_server", key -> "&6Lobby");
        TextUtil.addPlayerPlaceholder("tu_rank", player -> player == null ? "" : player.getName() + "VIP");
        // %player% is built in. The value of %tu_server% is itself colour text (&6), which is
        // dropped when the component is flattened to plain text. The player placeholder receives
        // the player.
        assertEquals("Steve in Lobby as SteveVIP", TextUtil.componentToString(TextUtil.componentText(steve, "%player% in %tu_server% as %tu_rank%")));
        TextUtil.addPlaceholder("tu_price", key -> "$5");
        assertEquals("Cost $5", TextUtil.text(steve, "Cost %tu_price%"));
        // plainText has no player, so %player% stays as it is.
        assertEquals("%player%", TextUtil.plainText("%player%"));
        TextUtil.sendFormattedText(steve, "&cHello &lWorld");
        TextUtil.sendFormattedText(steve, "<red>Hi <bold>%player%</bold>");
        TextUtil.sendFormattedText(steve, "none");
        // Only the last two output lines are compared. "none" sends nothing, and the printed lines
        // show text without formatting.
        assertEquals(List.of("[Steve] Hello World", "[Steve] Hi Steve"), server.output().subList(server.output().size() - 2, server.output().size()));
    }

    @Test
    void numbersAndSimilarity() {
        // Digits are grouped in threes from the right using the given separator. Numbers under
        // four digits get no separator, and the minus sign stays in front.
        assertEquals("1 234 567", TextUtil.getFormattedNumber(1234567, ' '));
        assertEquals("123", TextUtil.getFormattedNumber(123, ','));
        assertEquals("-123 456", TextUtil.getFormattedNumber(-123456, ' '));
        assertEquals("-123", TextUtil.getFormattedNumber(-123, ' '));
        // The comparison ignores case. One changed letter out of ten still passes the 0.8
        // threshold, while unrelated words fail.
        assertTrue(TextUtil.isStringSimilar("abc", "ABC", 0.8f));
        assertTrue(TextUtil.isStringSimilar("shulkerbox", "shulkerbax", 0.8f));
        assertFalse(TextUtil.isStringSimilar("shulkerbox", "enderchest", 0.8f));
    }
}
