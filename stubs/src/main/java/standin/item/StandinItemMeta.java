// Stand-in for CraftBukkit's CraftMetaItem: the meta of an ordinary item.
package standin.item;

import java.util.*;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

@SerializableAs("ItemMeta")
public class StandinItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private Integer customModelData;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /** Copies the fields every meta shares (none when other is null). */
    public StandinItemMeta(ItemMeta other) {
        // Only these five fields carry over, whereas CraftBukkit's meta conversion also keeps item
        // flags, attribute modifiers and the rest of the common meta.
        if (other != null) {
            displayName = other.hasDisplayName() ? other.getDisplayName() : null;
            lore = other.getLore();
            unbreakable = other.isUnbreakable();
            customModelData = other.hasCustomModelData() ? other.getCustomModelData() : null;
            enchants.putAll(other.getEnchants());
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    /**
     * When no value is set, unboxing the null field throws a NullPointerException in this stub,
     * whereas CraftBukkit's check throws an IllegalStateException.
     */
    @Override
    public int getCustomModelData() {
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (ignoreLevelRestriction || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = enchants.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    /** True when the meta carries nothing (an item with it equals one without meta). */
    public boolean isEmpty() {
        return displayName == null && lore == null && !unbreakable && customModelData == null && enchants.isEmpty();
    }

    /** Data beyond the shared fields (a block state's contents), compared by equals; null when none. */
    protected Object[] extraData() {
        return null;
    }

    @Override
    public StandinItemMeta clone() {
        try {
            StandinItemMeta copy = (StandinItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandinItemMeta other && Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && unbreakable == other.unbreakable && Objects.equals(customModelData, other.customModelData)
                && enchants.equals(other.enchants) && Objects.deepEquals(extraData(), other.extraData());
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, unbreakable, customModelData, enchants, Arrays.deepHashCode(extraData()));
    }

    protected String metaType() {
        return "UNSPECIFIC";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", metaType());
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> byName = new LinkedHashMap<>();
            enchants.forEach((ench, level) -> byName.put(ench.getName(), level));
            map.put("enchants", byName);
        }
        if (unbreakable) {
            map.put("Unbreakable", true);
        }
        if (customModelData != null) {
            map.put("custom-model-data", customModelData);
        }
        return map;
    }

    public static ItemMeta deserialize(Map<String, Object> map) {
        // Every meta-type other than TILE_ENTITY comes back as a plain meta in this stub, whereas
        // CraftBukkit builds the meta class that the meta-type names.
        StandinItemMeta meta = "TILE_ENTITY".equals(map.get("meta-type")) ? StandinBlockStateMeta.fromMap(map) : new StandinItemMeta(null);
        if (map.get("display-name") != null) {
            meta.displayName = map.get("display-name").toString();
        }
        if (map.get("lore") instanceof List<?> list) {
            meta.setLore(list.stream().map(String::valueOf).toList());
        }
        if (map.get("enchants") instanceof Map<?, ?> byName) {
            byName.forEach((name, level) -> {
                Enchantment ench = Enchantment.getByName(String.valueOf(name));
                if (ench != null && level instanceof Number number) {
                    meta.enchants.put(ench, number.intValue());
                }
            });
        }
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        if (map.get("custom-model-data") instanceof Number data) {
            meta.customModelData = data.intValue();
        }
        return meta;
    }
}
