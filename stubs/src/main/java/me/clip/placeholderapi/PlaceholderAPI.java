// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI: no expansion is installed.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Placeholder replacement. With no expansion installed there is nothing to replace, so the text
 * comes back unchanged, as PlaceholderAPI returns unknown placeholders as they are.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** Replaces the placeholders in the text for the player (which may be null). */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return text;
    }

    /** Replaces the placeholders in the text for the player (which may be null). */
    public static String setPlaceholders(Player player, String text) {
        return setPlaceholders((OfflinePlayer) player, text);
    }
}
