// Stand-in for ManticLib's gui click action: written for ManticRods.
package me.fullpage.manticlib.gui;

@FunctionalInterface
public interface ClickAction {
    /** Returns whether the click stays cancelled (false lets the item move). */
    boolean click(Click click);
}
