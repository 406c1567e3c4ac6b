/*
 * Common contract for pluggable services: the plugin that supplies one, and its name.
 */
package me.fullpage.manticrods.api.providers;

import org.bukkit.plugin.Plugin;

public interface Provider {

    Plugin getPlugin();

    String getProviderName();

}
