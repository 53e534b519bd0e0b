/*
 * Runs configured action strings against a group of players. Each string is either plain text sent
 * as a chat message, or a bracketed tag followed by its argument, such as "[sound] LEVEL_UP".
 * executeAction picks the target players, walks the actions in order and dispatches on the tag,
 * using TextUtil to fill in placeholders and colours for each player. Title and subtitle tags are
 * only collected during the walk and are sent together once every other action has run.
 */
package cz.bralera.core.provider.util;

import cz.bralera.core.provider.util.text.TextUtil;
import cz.bralera.core.services.ServersidePlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import net.milkbowl.vault.economy.Economy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ActionUtil {

    private static final Logger log = LogManager.getLogger("ePlugins");

    /**
     * Each constant pairs with a lowercase tag; executeAction consults only NONE's, and matches
     * the other tags by literal names, ignoring case.
     */
    public enum ActionType {
        TITLE("title"),
        SUBTITLE("subtitle"),
        ACTIONBAR("actionbar"),
        SOUND("sound"),
        COMMAND("command"),
        MESSAGE("message"),
        NONE("none");

        private final String identifier;

        ActionType(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return this.identifier;
        }
    }

    private ActionUtil() {
    }

    public static void executeAction(ServersidePlugin plugin, Player player, ArrayList<String> actions) {
        executeAction(plugin, new ArrayList<>(Collections.singletonList(player)), actions);
    }

    public static void executeAction(ServersidePlugin plugin, ArrayList<Player> actionPlayers, ArrayList<String> actions) {
        // A fresh list is filled, so the fallback to every online player never writes into the
        // caller's list, which may be null.
        ArrayList<Player> players = new ArrayList<>();
        if(actionPlayers != null && !actionPlayers.isEmpty()) {
            players.addAll(actionPlayers);
        }else {
            players.addAll(Bukkit.getOnlinePlayers());
        }

        // Collected across all actions: a later [title] or [subtitle] overwrites an earlier one,
        // and both are sent together after the loop.
        String title = "";
        String subtitle = "";

        for(String action : actions) {
            if(action.equalsIgnoreCase(ActionType.NONE.getIdentifier())) {
                continue;
            }

            // Only strings with neither bracket go out as plain text; a string with just one
            // bracket is still parsed as a tag.
            if(!action.contains("[") && !action.contains("]")) {
                players.forEach(p -> TextUtil.sendFormattedText(p, action));
                continue;
            }

            // "[sound] LEVEL_UP" splits at the first "]" into "[sound" and " LEVEL_UP", so the text
            // keeps any later "]". Nothing after the bracket, or no "]" at all, gives an empty text.
            String[] split = action.split("]", 2);
            String type = split[0].replace("[", "").trim();
            String message = split.length > 1 ? split[1] : "";
            // Only one space after the bracket is dropped, so "[message]  hi" keeps a single
            // leading space.
            if(message.startsWith(" ")) {
                message = message.substring(1);
            }
            String finalMessage = message;
            if(type.equalsIgnoreCase("CHAT")) {
                players.forEach(p -> p.chat(TextUtil.text(p, finalMessage)));
            }else if(type.equalsIgnoreCase("CONSOLE")) {
                // The command runs once per target player from the console, each time with that
                // player's placeholders filled in.
                players.forEach(p -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), TextUtil.text(p, finalMessage)));
            }else if(type.equalsIgnoreCase("TITLE")) {
                title = finalMessage;
            }else if(type.equalsIgnoreCase("SUBTITLE")) {
                subtitle = finalMessage;
            }else if(type.equalsIgnoreCase("MESSAGE")) {
                players.forEach(p -> TextUtil.sendFormattedText(p, finalMessage));
            }else if(type.equalsIgnoreCase("MONEY")) {
                try {
                    // The text must parse as a double; for example, "[money] 250.5" deposits 250.5
                    // to each target player.
                    double money = Double.parseDouble(finalMessage);
                    Economy economy = plugin.getEconomy();
                    if(economy == null) {
                        log.error("Economy not found!");
                        // continue moves on to the next action, so no player is paid for this one.
                        continue;
                    }
                    players.forEach(p -> economy.depositPlayer(p, money));
                }catch (Exception ignored) {
                    log.error("Money " + finalMessage + " is not a number!");
                }
            }else if(type.equalsIgnoreCase("ACTIONBAR")){
                try{
                    for (Player player : players){
                        // sendActionBar is looked up reflectively as older servers lack it
                        Class<?> playerClass = player.getClass();
                        Method sendActionbar = playerClass.getMethod("sendActionBar", String.class);
                        sendActionbar.invoke(player, TextUtil.text(player, message));
                    }
                }catch (Exception ex){
                    log.error("You are using old version of server!");
                }
            }else if(type.equalsIgnoreCase("SOUND")) {
                Sound sound = null;
                try {
                    // Case is raised and spaces become underscores, so "[sound] level up" looks up
                    // Sound.LEVEL_UP; an unknown name leaves sound null.
                    sound = Sound.valueOf(finalMessage.toUpperCase().replaceAll(" ", "_"));
                }catch (Exception ignored) {}
                if(sound == null) {
                    log.error("Sound " + finalMessage + " not found!");
                    continue;
                }
                Sound finalSound = sound;
                players.forEach(p -> p.playSound(p.getLocation(), finalSound, 1f, 1f));
            }else {
                // An unknown tag sends the whole action string, brackets included, as formatted
                // text.
                players.forEach(p -> TextUtil.sendFormattedText(p, action));
            }
        }
        // Skipped when neither was set; otherwise both are sent, with an unset one as an empty
        // string.
        if(!title.isEmpty() || !subtitle.isEmpty()) {
            String finalTitle = title;
            String finalSubtitle = subtitle;
            players.forEach(p -> p.sendTitle(TextUtil.text(p, finalTitle), TextUtil.text(p, finalSubtitle)));
        }
    }

    public static void executeAction(ServersidePlugin plugin, ArrayList<String> actions) {
        // The empty list makes the main overload target every online player.
        executeAction(plugin, new ArrayList<>(), actions);
    }
}
