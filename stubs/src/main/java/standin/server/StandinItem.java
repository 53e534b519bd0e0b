// Stand-in for CraftBukkit's CraftItem (org.bukkit.entity.Item): a dropped stack; getItemStack() is the live stack.
package standin.server;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinItem extends StandinEntity implements Item {
    private final ItemStack stack;

    public StandinItem(StandinServer server, Location location, ItemStack stack) {
        super(server, UUID.randomUUID(), location);
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }

    @Override
    public String getName() {
        return "Item";
    }
}
