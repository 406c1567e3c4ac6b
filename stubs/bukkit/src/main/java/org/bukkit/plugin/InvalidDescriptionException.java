// Stand-in for the Bukkit API (org.bukkit.plugin.InvalidDescriptionException): a plugin.yml that can't be read.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(Throwable cause, String message) { super(message, cause); }
}
