// Stand-in for the Bukkit API (org.bukkit.plugin.EventExecutor): runs one listener for an event.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface EventExecutor {
    void execute(Listener listener, Event event) throws EventException;
}
