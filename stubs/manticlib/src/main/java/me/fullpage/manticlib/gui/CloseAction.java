// Stand-in for ManticLib's gui close action: written for ManticRods.
package me.fullpage.manticlib.gui;

import org.bukkit.entity.HumanEntity;

@FunctionalInterface
public interface CloseAction {
    /** Runs once each time a viewer's Gui closes (by them or by Gui.close); the result is not used. */
    boolean close(HumanEntity closer);
}
