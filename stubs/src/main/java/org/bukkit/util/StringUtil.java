// Stand-in for Paper 1.20.4's org.bukkit.util.StringUtil: prefix matching for tab completion.
package org.bukkit.util;

public class StringUtil {
    public static boolean startsWithIgnoreCase(String string, String prefix) {
        if (string == null) {
            throw new IllegalArgumentException("Cannot check a null string for a match");
        }
        return string.length() >= prefix.length() && string.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
