/*
 * One entry in a command's completion slot: a group of candidate words offered for an argument
 * position, optionally limited to players holding any of its permissions and to cases where the
 * previous word is one of its listed words. CommandTabListService reads these lists while
 * filtering completions.
 */
package cz.bralera.core.services.command;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.entity.Player;

public class Argument {
    private ArrayList<String> arguments = new ArrayList<>();
    private final ArrayList<String> beforeArgument = new ArrayList<>();
    private final ArrayList<String> permission = new ArrayList<>();

    public Argument(String ...arguments) {
        this.arguments.addAll(Arrays.asList(arguments));
    }

    public Argument() {
    }

    /**
     * Passes when no permission is listed or the player has at least one, so listed permissions
     * are alternatives rather than all being required.
     */
    public boolean hasPermission(Player player) {
        if (permission.isEmpty()) {
            return true;
        }
        for (String perm : permission) {
            if (player.hasPermission(perm)) {
                return true;
            }
        }
        return false;
    }

    public Argument setPermission(String permission) {
        this.permission.add(permission);
        return this;
    }

    public Argument setPermission(String ...permission) {
        this.permission.addAll(Arrays.asList(permission));
        return this;
    }

    /**
     * Replaces the whole list, including words given to the constructor; the passed list itself is
     * stored by assignment.
     */
    public Argument setArguments(ArrayList<String> arguments) {
        this.arguments = arguments;
        return this;
    }

    /**
     * The tab completer compares these against the lowercased previous word, so only lowercase
     * entries can ever match.
     */
    public Argument addBeforeArgument(String ...arguments) {
        this.beforeArgument.addAll(Arrays.asList(arguments));
        return this;
    }

    public ArrayList<String> getArguments() {
        return arguments;
    }

    public ArrayList<String> getBeforeArgument() {
        return beforeArgument;
    }

    public ArrayList<String> getPermission() {
        return permission;
    }
}
