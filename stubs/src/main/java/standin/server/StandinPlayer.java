// Stand-in for CraftBukkit's CraftPlayer (org.bukkit.entity.Player): what the player is sent is printed as "[NAME] ..." lines.
package standin.server;

import io.papermc.paper.event.player.ChatEvent;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.*;
import standin.item.StandinInventory;
import standin.item.StandinPlayerInventory;

public class StandinPlayer extends StandinEntity implements Player {
    private final String name;
    private final StandinPlayerInventory inventory = new StandinPlayerInventory(this);
    private final StandinInventory enderChest = new StandinInventory(this, InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private final StandinView defaultView = new StandinView(this, new StandinInventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory);
    private volatile StandinView view = defaultView;
    /** How many InventoryCloseEvents are being fired (a close from a close handler fires it again, as CraftBukkit does). */
    private int closeDepth;
    private ItemStack cursor;
    private volatile boolean online = true;

    public StandinPlayer(StandinServer server, String name, Location location) {
        super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    private void tell(String text) {
        server.tell(name, text);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        tell(message);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                tell(BaseComponent.toPlainText(components));
            }
        };
    }

    /** What the player types: "/..." is a command (PlayerCommandPreprocessEvent), anything else chat (Paper's ChatEvent). */
    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, msg);
            server.getPluginManager().callEvent(event);
            // No command is dispatched in this stub: every uncancelled command gets the
            // unknown-command reply, whereas a real server runs the registered command.
            if (!event.isCancelled()) {
                tell("Unknown command. Type \"/help\" for help.");
            }
            return;
        }
        Set<Audience> viewers = new LinkedHashSet<>(server.getOnlinePlayers());
        viewers.add(server.getConsoleSender());
        ChatEvent event = new ChatEvent(this, viewers, Component.text(msg));
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.print("<" + name + "> " + PlainTextComponentSerializer.plainText().serialize(event.message()));
        }
    }

    @Override
    @Deprecated
    public void sendTitle(String title, String subtitle) {
        tell("title \"" + (title == null ? "" : title) + "\" / \"" + (subtitle == null ? "" : subtitle) + "\"");
    }

    @Override
    @Deprecated
    public void sendActionBar(String message) {
        tell("actionbar \"" + message + "\"");
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        tell("sound " + sound.name() + " " + volume + " " + pitch);
    }

    @Override
    public boolean canSee(Player player) {
        // Always true in this stub, whereas CraftBukkit returns false for a player hidden from
        // this one.
        return true;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        close(InventoryCloseEvent.Reason.TELEPORT);
        this.location = event.getTo().clone();
        return true;
    }

    @Override
    public StandinPlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Inventory getEnderChest() {
        return enderChest;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    public boolean hasViewOpen() {
        return view != defaultView;
    }

    /** Closes an open view first (close event), then fires InventoryOpenEvent; null when that is cancelled. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandinView next = new StandinView(this, inventory, this.inventory);
        if (view != defaultView) {
            close(InventoryCloseEvent.Reason.OPEN_NEW);
        }
        InventoryOpenEvent event = new InventoryOpenEvent(next);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        view = next;
        tell("opened " + next.getType() + " \"" + next.getTitle() + "\"");
        return next;
    }

    @Override
    public void closeInventory() {
        close(InventoryCloseEvent.Reason.PLUGIN);
    }

    /** Fires InventoryCloseEvent (again for a close from a close handler, a few levels deep, as CraftBukkit), then returns
     * the cursor stack to the inventory and the player to the default view. */
    void close(InventoryCloseEvent.Reason reason) {
        StandinView current = view;
        if (current != defaultView && closeDepth < 4) {
            closeDepth++;
            try {
                server.getPluginManager().callEvent(new InventoryCloseEvent(current, reason));
            } finally {
                closeDepth--;
            }
        }
        if (view == current) {
            view = defaultView;
            if (cursor != null) {
                ItemStack back = cursor;
                cursor = null;
                inventory.addItem(back);
            }
            if (current != defaultView) {
                tell("closed " + current.getType());
            }
        }
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item.clone();
    }
}
