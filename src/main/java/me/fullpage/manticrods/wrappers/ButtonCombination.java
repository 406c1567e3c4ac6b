/*
 * A configurable click pattern made of Bukkit Action names and an optional required sneaking
 * state. It is matched against a PlayerInteractEvent by the static isCombination.
 */
package me.fullpage.manticrods.wrappers;

import de.exlll.configlib.annotation.ConfigurationElement;
import org.bukkit.event.player.PlayerInteractEvent;

import java.util.ArrayList;
import java.util.List;

@ConfigurationElement
public class ButtonCombination {
    private List<String> actions = new ArrayList<>();
    private Boolean sneaking = true;

    private ButtonCombination() {
    }

    public ButtonCombination(Boolean sneaking, List<String> actions) {
        this.sneaking = sneaking;
        this.actions = actions;
    }

    /**
     * Returns false when the combination, its action list or the event's action is null. A null
     * sneaking value accepts either state. Action names compare ignoring case, so
     * "right_click_air" matches RIGHT_CLICK_AIR. An empty list never matches.
     */
    public static boolean isCombination(PlayerInteractEvent event, ButtonCombination combination) {
        if (combination == null || combination.actions == null || event.getAction() == null) return false;
        if (combination.sneaking != null && combination.sneaking != event.getPlayer().isSneaking()) return false;
        return combination.actions.stream().anyMatch(action -> event.getAction().name().equalsIgnoreCase(action));
    }
}
