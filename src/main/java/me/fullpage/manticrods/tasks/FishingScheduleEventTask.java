/*
 * Checks the clock every ten seconds off the main thread and force-starts the fishing event when
 * the current hour and minute match a configured schedule that has enough players online.
 * lastSchedule remembers which schedule fired, so the several checks within one minute start it
 * only once.
 */
package me.fullpage.manticrods.tasks;

import java.util.Calendar;
import java.util.TimeZone;

import me.fullpage.manticrods.data.FishingEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FishingScheduleEventTask extends BukkitRunnable {
    private static FishingScheduleEventTask instance = null;
    public static FishingScheduleEventTask get() {
        return instance;
    }

    private FishingEvent.Schedule lastSchedule;
    public FishingScheduleEventTask(JavaPlugin plugin) {
        instance = this;
        // Starts at once and repeats every 200 ticks, which is ten seconds at 20 ticks per second,
        // so each minute is checked about six times.
        runTaskTimerAsynchronously(plugin, 0L, 200L);
        timeZone = TimeZone.getTimeZone(FishingEvent.get().timeZone);
        // The -1 fields match no real hour or minute, so no configured schedule equals this
        // starting value.
        lastSchedule = new FishingEvent.Schedule(-1, -1, -1);
    }

    public static TimeZone timeZone;
    @Override
    public void run() {
        if (!FishingEvent.get().enableSchedule) return;
        if (FishingEventTask.isRunning()) return;

        // Hour and minute are read in the configured zone; TimeZone.getTimeZone yields GMT for an
        // unrecognised ID.
        Calendar calendar = Calendar.getInstance(timeZone);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int playerCount = Bukkit.getOnlinePlayers().size();
        if (lastSchedule.getHour() != hour || lastSchedule.getMinute() != minute) {
            lastSchedule = new FishingEvent.Schedule(-1, -1, -1); // its minute has passed: it may fire again on its next day
        }

        for (FishingEvent.Schedule schedule : FishingEvent.get().schedules) {
            if (schedule.getMinimumPlayers() > playerCount) continue;
            // Example: an 18:30 schedule fires at 18:30:05, is skipped as equal at 18:30:15, and
            // becomes eligible again after the reset at 18:31.
            if (schedule.equals(lastSchedule)) continue;
            if (schedule.getHour() == hour && schedule.getMinute() == minute) {
                FishingEventTask.get().forceStart(true);
                lastSchedule = schedule;
            }
        }
    }
    public FishingEvent.Schedule getLastSchedule() {
        return lastSchedule;
    }

}
