// Stand-in for ManticLib's SoundEffect (a named sound played to a player): written for ManticRods.
package me.fullpage.manticlib.wrappers;

import org.bukkit.entity.Player;

public class SoundEffect {
    private final String sound;

    public SoundEffect(String sound) {
        this.sound = sound;
    }

    /** Plays the sound at the player; a name the server doesn't know is ignored. */
    public void play(Player player) {
        if (sound == null || sound.isEmpty()) return;
        try {
            player.playSound(player.getLocation(), sound, 1F, 1F);
        } catch (RuntimeException ignored) {
        }
    }
}
