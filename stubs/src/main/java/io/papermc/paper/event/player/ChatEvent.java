// Stand-in for Paper 1.20.4's io.papermc.paper.event.player.ChatEvent: the synchronous (deprecated) chat event.
package io.papermc.paper.event.player;

import java.util.Set;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

@Deprecated
public final class ChatEvent extends AbstractChatEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public ChatEvent(Player player, Set<Audience> viewers, Component message) {
        super(player, viewers, message);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
