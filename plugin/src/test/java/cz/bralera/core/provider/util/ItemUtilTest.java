/*
 * Checks that ItemUtil.itemToStringBlob and getItem round-trip an item with its amount, coloured
 * name and lore, and that getItem returns null instead of throwing on text that does not parse.
 */
package cz.bralera.core.provider.util;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.shulkerbox.PluginTest;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** An item to a text blob and back. */
class ItemUtilTest extends PluginTest {

    @Test
    void itemRoundTripAndBadText() throws Exception {
        start();
        ItemStack item = new ItemStack(Material.DIAMOND, 3);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§bGem");
        meta.setLore(List.of("one", "two"));
        item.setItemMeta(meta);
        assertEquals(item, ItemUtil.getItem(ItemUtil.itemToStringBlob(item)));
        assertNull(ItemUtil.getItem("item: [unclosed"));
    }
}
