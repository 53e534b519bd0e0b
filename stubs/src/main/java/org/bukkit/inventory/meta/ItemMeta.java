// Stand-in for Paper 1.20.4's org.bukkit.inventory.meta.ItemMeta: name, lore, enchants, unbreakable, custom model data.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable, ConfigurationSerializable {
    boolean hasDisplayName();

    /** The legacy ('§') display name; "" when there is none. */
    @Deprecated
    String getDisplayName();

    @Deprecated
    void setDisplayName(String name);

    boolean hasLore();

    @Deprecated
    List<String> getLore();

    @Deprecated
    void setLore(List<String> lore);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    ItemMeta clone();
}
