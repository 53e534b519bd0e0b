// Stand-in for Paper 1.20.4's io.papermc.paper.event.player.AbstractChatEvent: a chat message as an Adventure Component.
package io.papermc.paper.event.player;

import java.util.Set;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public abstract class AbstractChatEvent extends PlayerEvent implements Cancellable {
    private Component message;
    private boolean cancelled = false;

    /**
     * The viewers argument is ignored; Paper keeps it and returns it from viewers().
     */
    AbstractChatEvent(Player player, Set<Audience> viewers, Component message) {
        super(player);
        this.message = message;
    }

    public final void message(Component message) {
        this.message = message;
    }

    public final Component message() {
        return message;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
