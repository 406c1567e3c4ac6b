// Stand-in for the EcoBits plug-in (com.willfp.ecobits.EcoBitsPlugin): present and enabled, nothing more; currencies live in the Vault stand-in.
package com.willfp.ecobits;

import org.bukkit.plugin.java.JavaPlugin;

public class EcoBitsPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        getLogger().info("EcoBits stand-in enabled");
    }
}
