/*
 * Turns configuration text into Adventure components or strings for players and sends the results
 * as chat. Along the way it resolves PlaceholderAPI placeholders, %player%, & colour codes and
 * angle-bracket text. Three static registries, shared by every caller, map placeholder keys to
 * functions; componentText applies them to the built component by replacing literal %key% matches.
 * getComponent chooses between ColorAPI and legacy § parsing, and the send methods bridge to
 * BungeeCord components through JSON. Number grouping, random strings and a loose string
 * similarity check sit alongside.
 */
package cz.bralera.core.provider.util.text;

import cz.bralera.common.providers.color.ColorAPI;
import cz.bralera.core.provider.util.text.modern.ChatComponentSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TextUtil {
    /**
     * Keys are stored without percent signs, and the function receives the key itself, so one
     * function can serve several keys.
     */
    private static final HashMap<String, UnaryOperator<String>> placeholders = new HashMap<>();
    /**
     * Functions that compute a string for the viewing player, who may be null when text is built
     * without one.
     */
    private static final HashMap<String, Function<Player, String>> playerPlaceholder = new HashMap<>();
    /**
     * Functions that return a ready component, which is inserted unchanged; only componentText
     * uses them.
     */
    private static final HashMap<String, Function<Player, Component>> componentPlaceholder = new HashMap<>();

    /**
     * Text equal to "none" in any case sends nothing. Anything else is built by componentText,
     * turned into JSON and parsed by BungeeCord into components for player.spigot().
     */
    public static void sendFormattedText(Player player, String text) {
        if(text.equalsIgnoreCase("none")) {
            return;
        }
        Component component = componentText(player, text);
        BaseComponent[] components = ComponentSerializer.parse(ChatComponentSerializer.gson().serialize(component));
        player.spigot().sendMessage(components);
    }

    /**
     * Unlike the String overload, this has no "none" check and sends the component as given.
     */
    public static void sendFormattedText(Player player, Component component) {
        BaseComponent[] components = ComponentSerializer.parse(ChatComponentSerializer.gson().serialize(component));
        player.spigot().sendMessage(components);
    }

    /**
     * Groups digits from the right, so 1234567 with ' ' gives "1 234 567". No separator lands
     * before the sign: -123456 gives "-123 456" and -123 gives "-123".
     */
    public static String getFormattedNumber(int number, char space) {
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        String text = String.valueOf(number);
        for (int i = text.length() - 1; i >= 0; i--) {
            sb.append(text.charAt(i));
            if (++counter == 3 && i != 0 && text.charAt(i - 1) != '-') {
                sb.append(space);
                counter = 0;
            }
        }
        return sb.reverse().toString();
    }
    /**
     * Returns legacy §-coded text, so the player's placeholders and colours survive as section
     * codes.
     */
    public static String getFormattedText(Player player, String text) {
        Component component = componentText(player, text);
        return LegacyComponentSerializer.legacySection().serialize(component);
    }
    public static String getFormattedText(String text){
        Component component = componentText(text);
        return ChatComponentSerializer.legacySection().serialize(component);
    }

    /**
     * A null or empty list sends nothing; each line is sent as its own message, and "none" entries
     * are skipped.
     */
    public static void sendFormattedText(Player player, ArrayList<String> text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String s : text) {
            if (s.equalsIgnoreCase("none")) {
                continue;
            }
            Component component = componentText(player, s);
            BaseComponent[] components = ComponentSerializer.parse(ChatComponentSerializer.gson().serialize(component));
            player.spigot().sendMessage(components);
        }
    }

    /**
     * Keeps only the text content, dropping colours and formatting.
     */
    public static String componentToString(Component component){
        return ChatComponentSerializer.plainText().serialize(component);
    }

    /**
     * Returns the text with placeholders resolved but without building a component, so & codes and
     * angle brackets stay as written and registered placeholders are not applied.
     */
    public static String plainText(Player player, String configText) {
        return parseText(player, configText);
    }
    public static String plainText(String configText) {return plainText(null, configText);}

    public static String parseText(Player player, String configText) {
        String text = configText;
        text = PlaceholderAPI.setPlaceholders(player, text);
        // Without a player, %player% is left in place rather than blanked.
        text = text.replace("%player%", (player != null) ? player.getName() : "%player%");
        return text;
    }

    /**
     * Registry replacements run on the built component in a fixed order: global, then player
     * string, then component placeholders; within one registry the order follows HashMap
     * iteration. String results pass through parseText and getComponent, so a value such as
     * "&aReady" arrives green.
     */
    public static Component componentText(Player player, String configText) {
        Component component = getComponent(player, parseText(player, configText));
        for (Map.Entry<String, UnaryOperator<String>> placeholder : placeholders.entrySet()) {
            component = component.replaceText(builder -> builder.matchLiteral("%" + placeholder.getKey() + "%")
                    .replacement(getComponent(parseText(player,placeholder.getValue().apply(placeholder.getKey())))));
        }
        for (Map.Entry<String, Function<Player, String>> stringFunctionEntry : playerPlaceholder.entrySet()) {
            component = component.replaceText(builder -> builder.matchLiteral("%" + stringFunctionEntry.getKey() + "%")
                    .replacement(getComponent(parseText(player, stringFunctionEntry.getValue().apply(player)))));
        }
        for (Map.Entry<String, Function<Player, Component>> stringFunctionEntry : componentPlaceholder.entrySet()) {
            component = component.replaceText(builder -> builder.matchLiteral("%" + stringFunctionEntry.getKey() + "%")
                    .replacement(stringFunctionEntry.getValue().apply(player)));
        }
        return component;
    }

    public static Component componentText(String configText) {
        return componentText(null, configText);
    }

    @Deprecated
    public static String text(String configText) {
        return text(null, configText);
    }

    /**
     * Builds plain text by replacing placeholders at string level: %player% first, then each
     * registered string placeholder flattened to plain text. Component placeholders are not
     * applied, and the final pass strips all formatting.
     */
    @Deprecated
    public static String text(Player player, String configText) {
        configText = configText.replace("%player%", (player != null) ? player.getName() : "%player%");
        for (Map.Entry<String, UnaryOperator<String>> placeholder : placeholders.entrySet()) {
            configText = configText.replace("%" + placeholder.getKey() + "%", componentToString(getComponent(player, placeholder.getValue().apply(placeholder.getKey()))));
        }
        for (Map.Entry<String, Function<Player, String>> stringFunctionEntry : playerPlaceholder.entrySet()) {
            configText = configText.replace("%" + stringFunctionEntry.getKey() + "%", componentToString(getComponent(player, stringFunctionEntry.getValue().apply(player))));
        }
        Component component = getComponent(player, configText);
        return componentToString(component);
    }
    /**
     * With a null player, this hands off to the player-less overload. Text containing both "<" and
     * ">" goes to ColorAPI.process; other text has its & codes turned into § and is parsed as
     * legacy formatting. PlaceholderAPI runs again here only when that plugin is loaded.
     */
    public static Component getComponent(Player player, String text){
        Component component = null;
        if (player == null) return getComponent(text);
        if (text.contains("<") && text.contains(">")) {
            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI")!=null){
                component = ColorAPI.process(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, text)));
            }else {
                component = ColorAPI.process(ChatColor.translateAlternateColorCodes('&', text));
            }
        } else {
            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI")!=null){
                component = LegacyComponentSerializer.legacySection().deserialize(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, text)));
            }else {
                component = getComponent(ChatColor.translateAlternateColorCodes('&', text));
            }
        }
        return component;
    }
    /**
     * Makes the same choice as above without placeholder resolution: text with both angle brackets
     * goes to ColorAPI, and anything else to the legacy § parser after & translation.
     */
    public static Component getComponent(String text){
        Component component = null;
        if (text.contains("<") && text.contains(">")) {
            component = ColorAPI.process(ChatColor.translateAlternateColorCodes('&', text));
        } else {
            component = LegacyComponentSerializer.legacySection().deserialize(ChatColor.translateAlternateColorCodes('&', text));
        }
        return component;
    }

    /**
     * Draws each character uniformly from the alphabet below with a new Random per call; a zero or
     * negative length gives an empty string.
     */
    public static String rndString(int length) {
        var alphabet =
                "0123456789" // 10 characters
                        + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" // 26 characters
                        + "abcdefghijklmnopqrstuvwxyz" // 26 characters
                        + "_"; // 1 character
        var n = alphabet.length(); // 63 characters, indices 0-62

        var result = new StringBuilder(); // Final string
        var r = new Random(); // Random number generator (RNG)

        for (int i = 0; i < length; i++)
        {
            result.append(alphabet.charAt(r.nextInt(n)));
        }

        return result.toString();
    }

    /**
     * Strings of three characters or fewer must match exactly, ignoring case. Longer ones compare
     * case-sensitively: for each start offset i below newString.length() * matchRequirement,
     * newString from i is lined up with oldString from 0 and equal positions are counted, without
     * resetting on a mismatch. Reaching that same threshold returns true. For "hello" against
     * "hellx" at 0.8, the threshold is 4.0 and the first four positions match, so the result is
     * true. A matchRequirement of 0 gives false for longer strings.
     */
    public static boolean isStringSimilar(String newString, String oldString, float matchRequirement) {
        if (newString.length() <= 3) {
            return newString.equalsIgnoreCase(oldString);
        }
        for (int i = 0; i < newString.length() * matchRequirement; i++) {
            int matchFromIndex = 0;
            for (int j = 0; j < oldString.length() && i + j < newString.length(); j++) {
                char firstChar = newString.charAt(i + j);
                char secChar = oldString.charAt(j);
                if (firstChar == secChar) {
                    matchFromIndex++;
                    if (matchFromIndex >= newString.length() * matchRequirement) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Place %placeholder% in config
     * @param placeholder - Id of the placeholder
     * @param consumer - Value when placeholder is found
     */
    public static void addPlaceholder(String placeholder, UnaryOperator<String> consumer) {
        placeholders.put(placeholder, consumer);
    }
    /**
     * Uses the same key format as addPlaceholder; a repeated key replaces the earlier function in
     * its registry.
     */
    public static void addPlayerPlaceholder(String placeholder, Function<Player, String> consumer) {
        playerPlaceholder.put(placeholder, consumer);
    }
    public static void addComponentPlaceholder(String placeholder, Function<Player, Component> consumer){
        componentPlaceholder.put(placeholder, consumer);
    }

}
