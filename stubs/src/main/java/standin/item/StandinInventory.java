// Stand-in for CraftBukkit's CraftInventory: slots storing copies of what is put in, handing out the live stored stacks.
package standin.item;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class StandinInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private Location location;

    public StandinInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    public void setLocation(Location location) {
        this.location = location == null ? null : location.clone();
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    /** Stores a copy; null, air or an amount below 1 empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.isEmpty() ? null : item.clone();
    }

    /** Fills similar stacks first, then empty slots; what does not fit is returned by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null stack throws NullPointerException here, while CraftBukkit rejects it first
            // with IllegalArgumentException.
            ItemStack item = stacks[i].clone();
            for (int slot = 0; slot < items.length && item.getAmount() > 0; slot++) {
                ItemStack stored = items[slot];
                if (stored != null && stored.isSimilar(item)) {
                    int moved = Math.max(0, Math.min(stored.getMaxStackSize() - stored.getAmount(), item.getAmount()));
                    stored.setAmount(stored.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            for (int slot = firstEmpty(); slot != -1 && item.getAmount() > 0; slot = firstEmpty()) {
                items[slot] = item.clone();
                items[slot].setAmount(Math.min(item.getMaxStackSize(), item.getAmount()));
                item.setAmount(item.getAmount() - items[slot].getAmount());
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + items.length + " or less");
        }
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    @Override
    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(item -> item == null);
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
