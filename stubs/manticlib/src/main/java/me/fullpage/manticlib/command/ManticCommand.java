// Stand-in for ManticLib's ManticCommand (a Bukkit command with sender/args/player): written for ManticRods.
package me.fullpage.manticlib.command;

import me.fullpage.manticlib.string.Txt;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class ManticCommand extends Command {
    protected CommandSender sender;
    protected String[] args;
    protected Player player;
    private boolean canConsole = true;

    protected ManticCommand(String name) {
        super(name);
    }

    protected ManticCommand(String name, String permission) {
        super(name);
        setPermission(permission);
    }

    public abstract void run();

    /** Registers the command on the server's command map (fallback prefix "manticrods"). */
    public void register() {
        Bukkit.getServer().getCommandMap().register("manticrods", this);
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        this.sender = sender;
        this.args = args;
        this.player = sender instanceof Player ? (Player) sender : null;
        if (!testPermissionSilent(sender)) {
            sendNoPermissionMessage();
        } else if (!canConsole && player == null) {
            sendMessage("&cOnly players can use this command.");
        } else {
            run();
        }
        return true;
    }

    public void setCanConsole(boolean canConsole) {
        this.canConsole = canConsole;
    }

    protected boolean isConsole() {
        return player == null;
    }

    public void sendMessage(String message) {
        if (message != null) sender.sendMessage(Txt.parse(message));
    }

    public void sendMessage(String format, Object... args) {
        if (format != null && !format.isEmpty()) sender.sendMessage(Txt.parse(format, args));
    }

    protected void sendNoPermissionMessage() {
        sendMessage("&cYou don't have permission to do that.");
    }
}
