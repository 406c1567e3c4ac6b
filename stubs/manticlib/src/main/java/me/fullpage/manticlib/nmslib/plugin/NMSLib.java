// Stand-in for NMSLib (me.fullpage.manticlib.nmslib.plugin.NMSLib): written for ManticRods' stand-in server.
package me.fullpage.manticlib.nmslib.plugin;

import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticlib.nmslib.NmsHandler;

public class NMSLib {

    public static NmsHandler getNmsHandler() {
        return ManticLib.get().getNmsHandler();
    }
}
