// Stand-in for CraftBukkit's console sender (ConsoleCommandSender): prints "[console] text", has every permission not set false.
package standin.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class StandinConsole implements ConsoleCommandSender {
    private final StandinServer server;
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();

    StandinConsole(StandinServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.tell("console", message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StandinConsole.this.sendMessage(BaseComponent.toPlainText(components));
            }
        };
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    @Override
    public boolean hasPermission(String name) {
        // Ignores the default of a registered permission and child nodes, which Bukkit's
        // PermissibleBase applies, so a node set nowhere is true here even when its registered
        // default is false.
        return !Boolean.FALSE.equals(StandinEntity.lookup(attachments, Map.of(), name));
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return StandinEntity.attach(attachments, plugin, this);
    }
}
