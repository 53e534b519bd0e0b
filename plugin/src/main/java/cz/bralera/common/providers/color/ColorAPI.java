package cz.bralera.common.providers.color;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/**
 * Colours text written with MiniMessage tags, legacy section codes, or both.
 */
public class ColorAPI {
    /**
     * The character that starts each legacy code.
     */
    private static final char SECTION = '\u00a7';
    private static final Map<Character, String> COLORS = Map.ofEntries(
            Map.entry('0', "black"), Map.entry('1', "dark_blue"), Map.entry('2', "dark_green"),
            Map.entry('3', "dark_aqua"), Map.entry('4', "dark_red"), Map.entry('5', "dark_purple"),
            Map.entry('6', "gold"), Map.entry('7', "gray"), Map.entry('8', "dark_gray"),
            Map.entry('9', "blue"), Map.entry('a', "green"), Map.entry('b', "aqua"),
            Map.entry('c', "red"), Map.entry('d', "light_purple"), Map.entry('e', "yellow"),
            Map.entry('f', "white"));
    private static final Map<Character, String> DECORATIONS = Map.of(
            'k', "obfuscated", 'l', "bold", 'm', "strikethrough", 'n', "underlined", 'o', "italic");

    /**
     * Turns each section code into the MiniMessage tag of the same meaning, then parses the
     * whole text with MiniMessage.
     */
    public static Component process(String text) {
        // Only section codes are rewritten, so MiniMessage tags already in the text are parsed
        // along with the generated ones.
        return MiniMessage.miniMessage().deserialize(legacyToTags(text));
    }

    /**
     * {@code §a} becomes {@code <green>}, {@code §l} {@code <bold>}, {@code §r} {@code <reset>} and
     * {@code §x§R§R§G§G§B§B} {@code <#RRGGBB>}.
     * As in legacy text, a colour code ends the decorations opened by earlier codes, so
     * "§c§lA §fb" leaves b plain. Unknown codes are kept as they are.
     */
    static String legacyToTags(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        Deque<String> openDecorations = new ArrayDeque<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A section sign as the last character has no code after it and is copied unchanged.
            if (c != SECTION || i + 1 >= text.length()) {
                out.append(c);
                continue;
            }
            // Codes match in either case, so §A acts as §a.
            char code = Character.toLowerCase(text.charAt(i + 1));
            // A §x without six following section-digit pairs gives no hex. Since x is not in
            // COLORS, it falls through to the last branch and is copied.
            String hex = code == 'x' ? hexAt(text, i + 2) : null;
            String color = hex != null ? "#" + hex : COLORS.get(code);
            if (color != null) {
                // The deque is used as a stack, so decorations close innermost first: §l§o
                // followed by §c gives </italic></bold><red>.
                while (!openDecorations.isEmpty()) {
                    out.append("</").append(openDecorations.pop()).append('>');
                }
                out.append('<').append(color).append('>');
                // A hex code spans 14 characters (§x plus six pairs) and a plain code spans 2; the
                // loop's own i++ adds the last one.
                i += hex != null ? 13 : 1;
            } else if (DECORATIONS.containsKey(code)) {
                String decoration = DECORATIONS.get(code);
                openDecorations.push(decoration);
                out.append('<').append(decoration).append('>');
                i++;
            } else if (code == 'r') {
                // No closing tags are written here, because MiniMessage's <reset> ends every open
                // style.
                openDecorations.clear();
                out.append("<reset>");
                i++;
            } else {
                // Only the section sign is copied. The code character is copied on the next pass
                // as plain text, so "§z" stays "§z".
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The six hex digits of "§R§R§G§G§B§B" starting at index start, or null.
     */
    private static String hexAt(String text, int start) {
        // Needs 12 characters from start: six pairs of a section sign and a digit.
        if (start + 12 > text.length()) {
            return null;
        }
        StringBuilder hex = new StringBuilder(6);
        for (int j = 0; j < 6; j++) {
            char section = text.charAt(start + j * 2);
            char digit = text.charAt(start + j * 2 + 1);
            // Character.digit accepts both cases; the digits are kept in the case they were
            // written.
            if (section != SECTION || Character.digit(digit, 16) < 0) {
                return null;
            }
            hex.append(digit);
        }
        return hex.toString();
    }
}
