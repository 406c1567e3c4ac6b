/*
 * Drives the plugin's fishing event through the test server's command runner. Each test issues
 * console or player lines with run(...), moves time on with "wait" or server.tick, then checks
 * chat output and FishingEventTask's static state. The setup turns off the captcha and shortens
 * the catch time to 20, so each "fish" line lands a catch quickly. The teardown ends any event
 * still running, because the running flag outlives a single test. Two tests rewrite
 * fishingevent.yml on disk with editEventFile, then restart or reload so the edited keys are read.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.FishingEvent;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.tasks.FishingEventTask;
import me.fullpage.manticrods.wrappers.MPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /rod event, the timed fishing event (places, counts, rewards), auto-start and the schedule. */
class EventsTest extends ServerTest {
    /**
     * Prefix of every plugin reply sent to the console, so an expected line can be written as P +
     * message.
     */
    private static final String P = "[CONSOLE] ManticRods » ";

    @BeforeEach
    void players() {
        Configuration.get().enableCaptcha = false;
        Configuration.get().defaultCatchTime = 20;
        // Only Steve is opped, so Steve may start an event himself, while Alex stays without
        // permission for the refusal checked in startAndStopLinesAndTheirRefusals.
        run("join Steve", "join Alex", "op Steve");
    }

    @AfterEach
    void endEvent() { // the running flag is static: don't hand an event on to the next test
        if (FishingEventTask.isRunning()) FishingEventTask.get().end();
    }

    /**
     * Applies each (search, replacement) pair in order as a plain substring replace on the whole
     * file, then writes it back. The array must have an even length, or pairs[i + 1] runs past its
     * end. A search text that is not present leaves the file unchanged without any error, so each
     * pair must match the file exactly, for example "auto-start-delay: 600".
     */
    private Path editEventFile(String... pairs) throws Exception {
        Path file = dataFolder().resolve("fishingevent.yml");
        String yml = Files.readString(file);
        for (int i = 0; i < pairs.length; i += 2) yml = yml.replace(pairs[i], pairs[i + 1]);
        Files.writeString(file, yml);
        return file;
    }

    @Test
    void anAdminStartsAnEventTwoFishAndTheWinnersAreRewarded() {
        FishingEvent.get().activeMessageInterval = 0; // standings on every run of the task
        run("/rod give Steve default", "/rod give Alex default");
        assertEquals(List.of("[Steve] ManticRods » The fishing event has started."), run("Steve /rod event start"));
        // The first two casts and the 1.5 wait give Steve and Alex one fish each; Steve's second
        // cast and the 3 wait bring him to 2, which the standings below expect.
        assertTrue(run("fish Steve", "fish Alex", "wait 1.5", "fish Steve", "wait 3")
                .contains("[Alex] Catch the most fish in the next 5m to win rewards."));
        // Bob joins mid-event without fishing. The 2 wait lets the task print the standings to
        // everyone, with a "#3 Nobody - 0 fish" line filling the empty third place.
        List<String> active = run("join Bob", "wait 2");
        for (String line : List.of("[Bob] #1 Steve - 2 fish", "[Bob] #2 Alex - 1 fish", "[Bob] #3 Nobody - 0 fish",
                "[Steve] Your catches: 2", "[Steve] Your position: #1", "[Alex] Your catches: 1", "[Alex] Your position: #2",
                "[Bob] Your catches: 0"))
            assertTrue(active.contains(line), line + " in " + active);
        // Bob, who has not fished, comes after Alex, also before he is in the standings
        assertTrue(active.stream().filter(l -> l.startsWith("[Bob] Your position")).allMatch(l -> l.endsWith("#3")));

        // The 0.1 wait collects the lines sent right after the stop: the final table, the reward
        // commands and the placing messages.
        List<String> ended = run("/rod event stop", "wait 0.1");
        for (String line : List.of(P + "The fishing event has been stopped.", "[Alex] The fishing event has ended!",
                "[Alex] #1 Steve - 2 fish", "[Alex] #2 Alex - 1 fish", "[Alex] #3 Nobody - 0 fish",
                "[CONSOLE] Gave 3 [diamond] to Steve", "[Steve] You came 1st in the fishing event!",
                "[CONSOLE] Gave 2 [diamond] to Alex", "[Alex] You came 2nd in the fishing event!"))
            assertTrue(ended.contains(line), line + " in " + ended);
        // Bob has no catches, so he gets neither a reward nor a placing message, even though a
        // third place is shown in the table.
        assertTrue(ended.stream().noneMatch(l -> l.contains("to Bob") || l.startsWith("[Bob] You came")));
        // The reward command puts real items in the inventory: Steve holds the 3 diamonds from
        // first place.
        assertTrue(run("inv Steve").stream().anyMatch(l -> l.endsWith(": 3x DIAMOND")));
    }

    @Test
    void onlyCatchesDuringTheEventCountAndRewardsNeedRequiredFishCaught() {
        // With requiredFishCaught at 3, Alex's 3 event catches qualify and Steve's 2 do not.
        FishingEvent.get().requiredFishCaught = 3;
        MPlayer steve = MPlayers.get(server.player("Steve")), alex = MPlayers.get(server.player("Alex"));
        // Catches made before the start count only toward the lifetime total, not toward the
        // event.
        steve.incrementFishCaught(5); // before the event
        run("/rod event start");
        alex.incrementFishCaught(3);
        steve.incrementFishCaught(2);
        List<String> ended = run("/rod event stop", "wait 0.1");
        assertTrue(ended.containsAll(List.of("[Steve] #1 Alex - 3 fish", "[Steve] #2 Steve - 2 fish",
                "[CONSOLE] Gave 3 [diamond] to Alex", "[Alex] You came 1st in the fishing event!")), ended.toString());
        assertTrue(ended.stream().noneMatch(l -> l.contains("to Steve") || l.startsWith("[Steve] You came")), ended.toString());
        // After the stop, both per-event counters are back at 0, while Steve's lifetime total
        // keeps everything: 5 before the event plus 2 during it gives 7.
        assertEquals(List.of(0L, 0L, 7L), List.of(alex.getFishingEventCaught(), steve.getFishingEventCaught(), steve.getFishCaught()));
    }

    @Test
    void startAndStopLinesAndTheirRefusals() {
        // The same usage line answers both a missing sub-command and an unknown one such as
        // "pause".
        String usage = P + "Usage: /rod event <start|stop>";
        assertEquals(List.of(usage), run("/rod event"));
        assertEquals(List.of(usage), run("/rod event pause"));
        assertEquals(List.of(P + "No fishing event is running."), run("/rod event stop"));
        assertEquals(List.of("[Alex] You don't have permission to do that."), run("Alex /rod event start"));
        assertEquals(List.of(P + "The fishing event has started."), run("/rod event start"));
        assertEquals(List.of(P + "A fishing event is already running."), run("/rod event start"));
        assertEquals(List.of(P + "The fishing event has been stopped."), run("/rod event stop"));
        assertFalse(FishingEventTask.isRunning());
        // Changing the in-memory setting, without a reload, is enough to make start refuse.
        FishingEvent.get().enabled = false;
        assertEquals(List.of(P + "The fishing event is disabled in fishingevent.yml."), run("/rod event start"));
    }

    @Test
    void autoStartStartsAfterItsDelayTheDurationEndsItAndTheNextIsDueAfterTheFrequency() throws Exception {
        // The server is stopped before the file is edited, then started again on the same
        // directory, so the plugin loads the edited values.
        server.stop();
        // A 2 s delay and a duration of 0 should give an event that starts shortly after load and
        // ends at once; the check below accepts both messages in one output.
        editEventFile("auto-start: false", "auto-start: true", "auto-start-delay: 600", "auto-start-delay: 2", "duration: 300", "duration: 0");
        server = StandInServer.start(dir);
        server.loadPlugin(Path.of("target/classes"));
        run("join Steve", "wait 1");
        assertFalse(FishingEventTask.isRunning());
        // One second of "wait" plus two of real sleep have passed since the join; the next 4.5 s
        // wait covers the start and the immediate end.
        Thread.sleep(2000);
        List<String> out = run("wait 4.5");
        assertTrue(out.containsAll(List.of("[Steve] A fishing event has started!", "[Steve] The fishing event has ended!")), out.toString());
        assertFalse(FishingEventTask.isRunning());
        // The next start is due one frequency after the end; the window from 3,590,000 to
        // 3,600,000 ms allows up to 10 s to pass since that countdown began.
        assertTrue(FishingEventTask.millisUntilNextStart() > 3_590_000L && FishingEventTask.millisUntilNextStart() <= 3_600_000L);
    }

    @Test
    void aScheduleStartsTheEventAtItsTimeInItsZoneWithEnoughPlayersOnce() throws Exception {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        if (Calendar.getInstance(tokyo).get(Calendar.SECOND) > 50) Thread.sleep(11_000); // stay inside one minute
        // zone holds the current time in Tokyo and local the time in the JVM's default zone, both
        // read within the same minute thanks to the sleep above.
        Calendar zone = Calendar.getInstance(tokyo), local = Calendar.getInstance();
        Path file = editEventFile("time-zone: UTC", "time-zone: Asia/Tokyo", "enable-schedule: false", "enable-schedule: true");
        String yml = Files.readString(file);
        // Everything from "schedules:" to the end of the file is replaced, so any key after it
        // would be lost, and a missing key makes indexOf return -1 and substring throw. The first
        // schedule is Tokyo's current minute and needs 3 players. The second uses the local hour
        // and minute, pushed one hour on when local and Tokyo hours are equal, so it differs from
        // Tokyo's clock. Example: local 09:15 and Tokyo 18:15 give 18:15 (3 players) and 09:15 (1
        // player).
        Files.writeString(file, yml.substring(0, yml.indexOf("schedules:")) + String.format(
                "schedules:\n- hour: %d\n  minute: %d\n  minimum-players: 3\n- hour: %d\n  minute: %d\n  minimum-players: 1\n",
                zone.get(Calendar.HOUR_OF_DAY), zone.get(Calendar.MINUTE),
                (local.get(Calendar.HOUR_OF_DAY) + (zone.get(Calendar.HOUR_OF_DAY) == local.get(Calendar.HOUR_OF_DAY) ? 1 : 0)) % 24,
                local.get(Calendar.MINUTE)));
        run("/rod reload");
        // 200 ticks give the schedule check time to run before the state is read.
        server.tick(200);
        assertFalse(FishingEventTask.isRunning()); // two online, the zone's time needs three; the server's own clock is no match
        run("join Bob");
        server.tick(200);
        assertTrue(FishingEventTask.isRunning());
        run("/rod event stop");
        server.tick(200);
        assertFalse(FishingEventTask.isRunning()); // the same schedule starts no second event
        Files.writeString(file, Files.readString(file).replace("time-zone: Asia/Tokyo", "time-zone: Asia/Kolkata"));
        run("/rod reload");
        server.tick(200); // the clock moves past the schedule's minute ...
        Files.writeString(file, Files.readString(file).replace("time-zone: Asia/Kolkata", "time-zone: Asia/Tokyo"));
        run("/rod reload");
        server.tick(200);
        assertTrue(FishingEventTask.isRunning()); // ... and back to it, as on its next day: it starts again
    }
}
