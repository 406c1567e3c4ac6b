/*
 * Answers /fish with a caught-fish count. With no argument it reads the sender's own MPlayer; with
 * one it looks the named player up. Either way the count is formatted and put into a prefixed
 * Messages template.
 */
package me.fullpage.manticrods.commands;

import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.MPlayer;

/** /fish [player]: how many fish the sender, or another player, has caught. */
public class FishCmd extends ManticCommand {

    /**
     * The name comes from the fish entry of commands.yml, with "fish" as the fallback when that
     * entry is blank, and the aliases come from the same entry.
     */
    public FishCmd() {
        super(ManticRods.getInstance().getCommands().fishCommand.getCommand("fish"));
        setAliases(ManticRods.getInstance().getCommands().fishCommand.getAliases());
        setUsage("/fish [player]");
        setDescription("Shows how many fish you or another player caught.");
    }

    @Override
    public void run() {
        Messages messages = Messages.get();
        if (args.length == 0) {
            // The console has no count of its own to show, so it has to name a player.
            if (isConsole()) {
                sendMessage(Util.addPrefix(messages.playerNotSpecified));
                return;
            }
            MPlayer self = MPlayers.get(player);
            sendMessage(Util.addPrefix(messages.fishCaught.replace("%amount%", Utils.formatNumber(self.getFishCaught()))));
            return;
        }
        // Only the first argument is read; a name that finds no MPlayer gets the invalid-player
        // message.
        MPlayer target = MPlayers.get().getMPlayerByName(args[0], true);
        if (target == null) {
            sendMessage(Util.addPrefix(messages.invalidPlayer));
            return;
        }
        sendMessage(Util.addPrefix(messages.fishCaughtOther.replace("%player%", target.getName())
                .replace("%amount%", Utils.formatNumber(target.getFishCaught()))));
    }
}
