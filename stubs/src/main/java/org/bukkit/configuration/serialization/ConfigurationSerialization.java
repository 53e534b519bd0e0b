// Stand-in for Paper 1.20.4's org.bukkit.configuration.serialization.ConfigurationSerialization: aliases and "==" maps.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.inventory.ItemStack;
import standin.item.StandinItemMeta;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> ALIASES = new HashMap<>();

    static {
        registerClass(ItemStack.class);
        // CraftBukkit registers its item meta under "ItemMeta".
        registerClass(StandinItemMeta.class);
    }

    /** Through the class's static deserialize(Map); a failure is logged and gives null, as in Bukkit. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = alias == null ? null : getClassByAlias(alias.toString());
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        }
        try {
            // Only a static deserialize(Map) is tried, whereas Bukkit falls back to a static
            // valueOf(Map) and then a constructor taking a Map.
            return (ConfigurationSerializable) clazz.getDeclaredMethod("deserialize", Map.class).invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            Logger.getLogger(ConfigurationSerialization.class.getName()).log(Level.SEVERE, "Could not deserialize " + clazz,
                    ex instanceof InvocationTargetException ? ex.getCause() : ex);
            return null;
        }
    }

    public static synchronized void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        ALIASES.put(getAlias(clazz), clazz);
        ALIASES.put(clazz.getName(), clazz);
    }

    public static synchronized Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        return ALIASES.get(alias);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
        // Bukkit first checks a @DelegateDeserialization annotation, which this stub does not
        // know.
        return alias != null ? alias.value() : clazz.getName();
    }
}
