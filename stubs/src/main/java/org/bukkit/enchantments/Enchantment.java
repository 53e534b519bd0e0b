// Stand-in for Paper 1.20.4's org.bukkit.enchantments.Enchantment (an abstract class with legacy constant names).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class Enchantment implements Keyed {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    /**
     * Only this constant exists in this stub, so getByName finds no other name, whereas Bukkit
     * defines every vanilla enchantment.
     */
    public static final Enchantment DURABILITY = of("unbreaking", "DURABILITY", 3);

    private static Enchantment of(String key, String name, int maxLevel) {
        Enchantment enchantment = new Enchantment() {
            @Override
            public NamespacedKey getKey() {
                return new NamespacedKey(NamespacedKey.MINECRAFT, key);
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public int getMaxLevel() {
                return maxLevel;
            }
        };
        BY_NAME.put(name, enchantment);
        return enchantment;
    }

    @Deprecated
    public abstract String getName();

    public abstract int getMaxLevel();

    public int getStartLevel() {
        return 1;
    }

    @Override
    public String toString() {
        return "Enchantment[" + getKey() + ", " + getName() + "]";
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }
}
