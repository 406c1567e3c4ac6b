package me.fullpage.manticrods.enchants;

import me.fullpage.manticlib.string.Txt;

/** Now and then finds a crate key: the console runs the key command for the player. */
public class KeyFinderEnchant extends Enchant {

    public KeyFinderEnchant() {
        super("KeyFinder", 2.0, 0.5);
        // The console runs it, so the player who fished needs no permission for it.
        setCommands(Txt.list("crate key give %player% fishing 1"));
        setMessage("&aYou fished up a &eFishing Crate Key&a!");
    }
}
