/*
 * Checks that getTemplateItemSettings maps a stack back to its template by appearance. A copy of
 * the default_shulkerbox item with added contents or cleared lore still returns the same settings
 * object. A changed name, lore text, unbreakable flag or material returns null. Each case edits
 * its own clone of box, so no edit carries into the next case.
 */
package cz.bralera.shulkerbox.mechanics.item;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.shulkerbox.PluginTest;
import java.util.List;
import java.util.function.Consumer;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

/** Which stacks getTemplateItemSettings takes for a template: name, lore, colour and unbreakable decide; contents do not. */
class ItemMechanicTest extends PluginTest {
    private ItemStack box;

    /**
     * Clones box so box itself stays unedited; the edited meta must be written back with
     * setItemMeta because Bukkit's getItemMeta hands out a copy. box must already be set.
     */
    private ItemStack with(Consumer<BlockStateMeta> edit) {
        ItemStack copy = box.clone();
        BlockStateMeta meta = (BlockStateMeta) copy.getItemMeta();
        edit.accept(meta);
        copy.setItemMeta(meta);
        return copy;
    }

    @Test
    void templateMatching() throws Exception {
        start();
        ItemMechanic items = plugin.getItemMechanic();
        ItemMechanic.TemplateItemSettings template = items.getTemplateItemSettings("default_shulkerbox");
        // Set before any with call; the clone keeps the template item itself untouched.
        box = items.getItem("default_shulkerbox").clone();

        assertSame(template, items.getTemplateItemSettings(with(meta -> {
            ShulkerBox state = (ShulkerBox) meta.getBlockState();
            state.getInventory().addItem(new ItemStack(Material.DIAMOND, 5));
            meta.setBlockState(state);
        })));
        assertSame(template, items.getTemplateItemSettings(with(meta -> meta.setLore(null))));

        assertNull(items.getTemplateItemSettings(with(meta -> meta.setDisplayName("Other"))));
        assertNull(items.getTemplateItemSettings(with(meta -> meta.setLore(List.of("other")))));
        // Turning unbreakable off breaks the match, so the template item is unbreakable.
        assertNull(items.getTemplateItemSettings(with(meta -> meta.setUnbreakable(false))));
        ItemStack red = box.clone();
        // Only the material changes, from the orange box to a red one, and that alone is enough
        // for null.
        red.setType(Material.RED_SHULKER_BOX);
        assertNull(items.getTemplateItemSettings(red));
    }
}
