// Stand-in for Paper 1.20.4's org.bukkit.plugin.EventExecutor: calls one handler method.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface EventExecutor {
    void execute(Listener listener, Event event) throws EventException;
}
