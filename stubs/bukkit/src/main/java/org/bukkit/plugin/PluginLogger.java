// Stand-in for the Bukkit API (org.bukkit.plugin.PluginLogger): a logger that prefixes records with the plug-in's name.
package org.bukkit.plugin;

import java.util.logging.*;

public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        prefix = "[" + context.getDescription().getName() + "] ";
        setParent(context.getServer() != null ? context.getServer().getLogger() : Logger.getLogger(""));
        setLevel(Level.ALL);
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
