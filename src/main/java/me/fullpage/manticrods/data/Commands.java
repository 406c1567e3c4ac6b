/*
 * Holds the name and aliases of each command in commands.yml, one CommandSetting per command. The
 * field names become hyphenated keys such as rod-command. Each command class reads its own entry
 * when it is constructed on enable.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.format.FieldNameFormatters;
import lombok.Getter;
import me.fullpage.manticlib.string.Txt;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Comment({"Names and aliases of the plugin's commands (a change needs a restart)"})
public class Commands extends BukkitYamlConfiguration {

    public Commands(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "commands.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
    }

    public CommandSetting rodCommand = new CommandSetting("rod", "rods", "manticrods");
    public CommandSetting captchaCommand = new CommandSetting("captcha", "forcecaptcha");
    public CommandSetting upgradeCommand = new CommandSetting("upgrade", "upgrades");
    public CommandSetting shardShopCommand = new CommandSetting("shardshop", "sshop");
    public CommandSetting shardsCommand = new CommandSetting("shards", "shard");
    public CommandSetting shardTopCommand = new CommandSetting("shardtop", "shardstop", "topshards");
    public CommandSetting fishTopCommand = new CommandSetting("fishtop", "topfish");
    public CommandSetting fishCommand = new CommandSetting("fish", "fishing");

    @ConfigurationElement
    public static class CommandSetting {
        /**
         * This is empty by default, so a setting loaded without a name falls back through
         * getCommand.
         */
        private String command = "";
        @Getter
        private List<String> aliases = new ArrayList<>();

        /**
         * This no-argument constructor lets configlib build the settings it reads from the file.
         */
        private CommandSetting() {
        }

        public CommandSetting(String command, String... aliases) {
            this.command = command;
            this.aliases = Txt.list(aliases);
        }

        /**
         * Trims the configured name; a null or blank name gives the fallback. So "  fish " becomes
         * "fish", and "" becomes the fallback.
         */
        public String getCommand(String fallback) {
            return command == null || command.trim().isEmpty() ? fallback : command.trim();
        }

        /**
         * With an empty fallback, a blank name comes back as the empty string.
         */
        public String getCommand() {
            return getCommand("");
        }
    }
}
