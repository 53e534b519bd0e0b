/*
 * Converts an ItemStack to and from YAML text through Bukkit's YamlConfiguration, storing it under
 * the single key "item". getItem reads back what itemToStringBlob wrote.
 */
package cz.bralera.core.provider.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ItemUtil {

    private static final Logger log = LogManager.getLogger("ePlugins - Items");

    private ItemUtil() {
    }

    public static String itemToStringBlob(ItemStack itemStack) {
        YamlConfiguration config = new YamlConfiguration();
        config.set("item", itemStack);
        return config.saveToString();
    }

    public static ItemStack getItem(String item) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(item);
        } catch (InvalidConfigurationException e) {
            // A cause mentioning "Newer Version" gets a targeted message that names the stored
            // text; other failures print the stack trace.
            if (e.getCause() instanceof IllegalArgumentException && e.getCause().getMessage().contains("Newer Version")) {
                log.error("Item is from a newer version of Minecraft.");
                log.error("Remove the item " + item + " from your config and restart the server.");
            } else {
                System.out.println("Error loading item");
                e.printStackTrace();
            }
        }
        return config.getItemStack("item");
    }
}
