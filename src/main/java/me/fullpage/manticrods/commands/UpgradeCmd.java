/*
 * Lets a player open the rod upgrade menu by command, and refuses when the item in hand is not a
 * valid rod.
 */
package me.fullpage.manticrods.commands;

import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.data.Upgrades;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.Rod;

/** /upgrade: opens the upgrade menu for the rod in hand. */
public class UpgradeCmd extends ManticCommand {

    public UpgradeCmd() {
        super(ManticRods.getInstance().getCommands().upgradeCommand.getCommand("upgrade"));
        setAliases(ManticRods.getInstance().getCommands().upgradeCommand.getAliases());
        setUsage("/upgrade");
        setDescription("Opens the upgrade menu for the rod you hold.");
        // The run method reads the player field, so the command is marked as not usable from the
        // console.
        setCanConsole(false);
    }

    @Override
    public void run() {
        // Upgrades.open is only reached with a valid rod in hand; otherwise the not-holding-rod
        // message is sent.
        if (new Rod(player.getItemInHand()).isValid()) Upgrades.open(player);
        else sendMessage(Util.addPrefix(Messages.get().notHoldingRodMessage));
    }
}
