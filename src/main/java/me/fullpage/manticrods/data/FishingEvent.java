/*
 * Maps fishingevent.yml onto the settings of a timed fishing contest. These cover whether it runs,
 * automatic starts, duration, standings messages, the minimum catch for a reward, rewards by
 * place, and daily start times in a configured time zone. The static get() returns the latest
 * constructed instance.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatters;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import me.fullpage.manticlib.string.Txt;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FishingEvent extends BukkitYamlConfiguration {

    private static FishingEvent instance;

    public static FishingEvent get() {
        return instance;
    }

    public FishingEvent(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "fishingevent.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
        // The default rewards for places 1 to 3 are added here, after the field initializer has
        // made the map, and the LinkedHashMap keeps them in place order. The keys are place
        // numbers written as strings.
        rewards.put("1", new Reward(Txt.list("give %player% diamond 3"), Txt.list("&aYou came &f1st &ain the fishing event!")));
        rewards.put("2", new Reward(Txt.list("give %player% diamond 2"), Txt.list("&aYou came &f2nd &ain the fishing event!")));
        rewards.put("3", new Reward(Txt.list("give %player% diamond 1"), Txt.list("&aYou came &f3rd &ain the fishing event!")));
        instance = this;
    }

    @Comment({"A fishing event: whoever catches the most fish in its duration wins (times in seconds)"})
    public boolean enabled = true;
    @Comment("Start events by themselves: the first auto-start-delay after a start, then every auto-start-frequency")
    public boolean autoStart = false;
    public long autoStartDelay = 600;
    public long autoStartFrequency = 3600;
    public long duration = 300;
    @Comment("Seconds between the messages showing the standings")
    public long activeMessageInterval = 60;
    @Comment("Fish a player must catch to get a reward")
    public long requiredFishCaught = 1;
    @Comment("Places shown in the event messages")
    public int places = 3;
    @Comment({"", "Rewards by place; commands run from the console, %player% is the winner"})
    @ElementType(Reward.class)
    public Map<String, Reward> rewards = new LinkedHashMap<>();

    @Comment({"", "Start events at set times of day (24 hour clock) in this time zone, when enough players are online"})
    public String timeZone = "UTC";
    public boolean enableSchedule = false;
    @ElementType(Schedule.class)
    public List<Schedule> schedules = Txt.list(new Schedule(18, 0, 2));

    @Getter
    @NoArgsConstructor
    @AllArgsConstructor
    @ConfigurationElement
    public static class Reward {
        private List<String> commands = new ArrayList<>();
        private List<String> messages = new ArrayList<>();
    }

    @Getter
    @NoArgsConstructor
    @AllArgsConstructor
    @EqualsAndHashCode
    @ConfigurationElement
    public static class Schedule {
        private int hour;
        private int minute;
        private int minimumPlayers;
    }
}
