// Stand-in for ManticLib (me.fullpage.manticlib.ManticLib): written for ManticRods' stand-in server.
package me.fullpage.manticlib;

import me.fullpage.manticlib.hooks.Vault;
import me.fullpage.manticlib.nmslib.NmsHandler;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.standin.StandInServer;

public class ManticLib {
    private static ManticLib instance;

    static {
        StandInServer.balanceReader = (player, currency) -> get().getVault().getBalance(player, currency);
    }

    private final Server server;
    private final Vault vault = new Vault();
    private final NmsHandler nmsHandler = new NmsHandler();

    private ManticLib(Server server) {
        this.server = server;
    }

    /** One instance per running server, so a restarted server starts with fresh balances. */
    public static synchronized ManticLib get() {
        Server server = Bukkit.getServer();
        if (instance == null || instance.server != server) instance = new ManticLib(server);
        return instance;
    }

    public Vault getVault() {
        return vault;
    }

    public NmsHandler getNmsHandler() {
        return nmsHandler;
    }
}
