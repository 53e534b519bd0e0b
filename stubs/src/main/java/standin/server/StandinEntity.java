// Stand-in for CraftBukkit's CraftEntity (org.bukkit.entity.Entity): position, id, permissions (ops have all not set false).
package standin.server;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.*;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public abstract class StandinEntity implements Entity {
    protected final StandinServer server;
    private final UUID uuid;
    protected Location location;
    private boolean op;
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();
    /** Set by the server itself (the "perm" action); wins over plug-in attachments. */
    private final Map<String, Boolean> serverPermissions = new ConcurrentHashMap<>();

    protected StandinEntity(StandinServer server, UUID uuid, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.location = location;
    }

    /** The value set for a node: server permissions first, then the latest attachment that sets it; null when unset. */
    static Boolean lookup(List<PermissionAttachment> attachments, Map<String, Boolean> serverPermissions, String name) {
        String node = name.toLowerCase(Locale.ROOT);
        Boolean value = serverPermissions.get(node);
        for (int i = attachments.size() - 1; i >= 0 && value == null; i--) {
            value = attachments.get(i).getPermissions().get(node);
        }
        return value;
    }

    static PermissionAttachment attach(List<PermissionAttachment> attachments, Plugin plugin, Permissible permissible) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, permissible);
        attachments.add(attachment);
        return attachment;
    }

    public void setServerPermission(String name, boolean value) {
        serverPermissions.put(name.toLowerCase(Locale.ROOT), value);
    }

    @Override
    public boolean hasPermission(String name) {
        Boolean value = lookup(attachments, serverPermissions, name);
        // Unlike Bukkit's PermissibleBase, a node set nowhere falls back to op status alone, with
        // no registered permission defaults or child nodes.
        return value != null ? value : isOp();
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return attach(attachments, plugin, this);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Spigot spigot() {
        return new Spigot();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        this.location = location.clone();
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }
}
