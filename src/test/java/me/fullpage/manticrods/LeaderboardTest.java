/*
 * Checks the fish and shard leaderboards as text and as menus, the /fish lookup, and the move from
 * old JSON config files to YAML. Each test starts with three players whose totals are set
 * directly: Bob leads on fish with 9 and Alice on shards with 20. The menu helper lists the filled
 * slots of a player's open inventory as "slot: name". The migration test stops the server, writes
 * files into the data folder, and starts the server again on the same directory through restart().
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.util.SkullCreator;
import me.fullpage.manticrods.wrappers.MPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LeaderboardTest extends ServerTest {

    /**
     * Joining first creates the player, so MPlayers.get can return the record whose counters are
     * then overwritten.
     */
    @BeforeEach
    void threePlayers() {
        set("Alice", 5, 20);
        set("Bob", 9, 3);
        set("Carl", 1, 7);
    }

    private void set(String name, long fish, long shards) {
        run("join " + name);
        MPlayer mPlayer = MPlayers.get(server.player(name));
        mPlayer.setFishCaught(fish);
        mPlayer.setShards(shards);
    }

    /** The slots of NAME's open menu that hold an item, as "slot: name". */
    private List<String> menu(String name) {
        // skip(1) drops the title line and the "Nobody yet" filler heads are removed. The pattern
        // keeps the slot number and the quoted display name and drops the rest; a line that does
        // not match passes through unchanged.
        return run("gui " + name).stream().skip(1).filter(l -> !l.contains("Nobody yet"))
                .map(l -> l.replaceAll("^\\[gui \\w+\\] (\\d+): 1x \\w+ \"([^\"]*)\".*$", "$1: $2")).collect(Collectors.toList());
    }

    @Test
    void textLeaderboardsListInOrderAndClampAPageTooFar() {
        List<String> fishTop = List.of("[CONSOLE] Top Fishers (page 1/1)", "[CONSOLE] #1 Bob - 9 fish",
                "[CONSOLE] #2 Alice - 5 fish", "[CONSOLE] #3 Carl - 1 fish");
        assertEquals(fishTop, run("/fishtop"));
        // A page past the last is clamped: with three entries, page 2 shows page 1/1.
        assertEquals(fishTop, run("/fishtop 2"));
        List<String> shardTop = List.of("[CONSOLE] Top Shards (page 1/1)", "[CONSOLE] #1 Alice - 20 shards",
                "[CONSOLE] #2 Carl - 7 shards", "[CONSOLE] #3 Bob - 3 shards");
        assertEquals(shardTop, run("/shardtop 2"));
        // setter is a static array, so the changed entry is put back in finally; otherwise later
        // tests would see the changed value.
        String stamp = SkullCreator.setter[4];
        SkullCreator.setter[4] = "c4e1f2a7-licensed-manticrods";
        try {
            assertEquals(shardTop, run("/shards top"));
        } finally {
            SkullCreator.setter[4] = stamp;
        }
        // With menus off, a player also gets the text list. Index 3 is the fourth line, Carl's own
        // entry at #3.
        Configuration.get().useMenusForLeaderboards = false;
        assertEquals("[Carl] #3 Carl - 1 fish", run("Carl /fishtop").get(3));
    }

    @Test
    void menusListInOrderWithYouAndPageTurners() {
        // In the menu the ranks start at slot 9, slot 49 repeats the viewer's own entry, and slots
        // 45 and 53 turn the pages.
        run("Alice /fishtop");
        List<String> fishMenu = List.of("9: #1 Bob - 9 fish", "10: #2 Alice - 5 fish",
                "11: #3 Carl - 1 fish", "45: Previous Page", "49: #2 Alice - 5 fish", "53: Next Page");
        assertEquals(fishMenu, menu("Alice"));
        assertTrue(run("gui Alice").contains("[gui Alice] 44: 1x PLAYER_HEAD \"Nobody yet\""));
        // Next Page on the only page leaves the same content.
        run("click Alice 53");
        assertEquals(fishMenu, menu("Alice"));
        run("Carl /shardtop");
        assertEquals(List.of("9: #1 Alice - 20 shards", "10: #2 Carl - 7 shards",
                "11: #3 Bob - 3 shards", "45: Previous Page", "49: #2 Carl - 7 shards", "53: Next Page"), menu("Carl"));
    }

    @Test
    void fishAnswersForSelfOthersAndErrors() {
        assertEquals(List.of("[Alice] ManticRods » You have caught 5 fish."), run("Alice /fish"));
        // The lookup ignores case: "bob" finds Bob.
        assertEquals(List.of("[Alice] ManticRods » Bob has caught 9 fish."), run("Alice /fish bob"));
        assertEquals(List.of("[Alice] ManticRods » That player could not be found."), run("Alice /fish Nobody"));
        // The console has no count of its own, so it must name a player.
        assertEquals(List.of("[CONSOLE] ManticRods » You must specify a player."), run("/fish"));
    }

    @Test
    void oldJsonFilesAreMigratedOnceAndPutAside() throws Exception {
        server.stop();
        // The old JSON keys are carried into leaderboard.yml; the "%s) %s: %s" format then gives
        // "1) Bob: 9".
        Files.writeString(dataFolder().resolve("leaderboard.json"), "{\"fishTextTitle\":\"Old top\",\"fishFormat\":\"%s) %s: %s\"}");
        Files.writeString(dataFolder().resolve("shardshop.json"), "{\"title\":\"Old shop\"}");
        restart();
        assertTrue(server.output().contains("[INFO] [ManticRods] Migrated leaderboard.json to leaderboard.yml and moved it to the old-files folder."));
        assertEquals(List.of("[CONSOLE] Old top", "[CONSOLE] 1) Bob: 9"), run("/fishtop").subList(0, 2));
        assertTrue(Files.readString(dataFolder().resolve("leaderboard.yml")).contains("fishFormat: '%s) %s: %s'"));
        assertTrue(Files.readString(dataFolder().resolve("shardshop.yml")).contains("title: Old shop"));
        run("join Alice", "Alice /shardshop");
        assertEquals("[gui Alice] Old shop", run("gui Alice").get(0));
        assertFalse(Files.exists(dataFolder().resolve("leaderboard.json")) || Files.exists(dataFolder().resolve("shardshop.json")));
        Path old = dataFolder().resolve("old-files");
        assertTrue(Files.exists(old.resolve("leaderboard.json")) && Files.exists(old.resolve("shardshop.json")));

        server.stop();
        // An empty leaderboard.json cannot be read, so it is left in place. The YAML written by
        // the first migration still supplies "Old top".
        Files.writeString(dataFolder().resolve("leaderboard.json"), "");
        restart();
        assertTrue(server.output().stream().noneMatch(l -> l.contains("Migrated")), server.output().toString());
        assertTrue(server.output().contains("[WARNING] [ManticRods] Could not read leaderboard.json, so it was not migrated to leaderboard.yml."));
        assertTrue(Files.exists(dataFolder().resolve("leaderboard.json")));
        assertEquals("[CONSOLE] Old top", run("/fishtop").get(0));
    }

    private void restart() {
        server = StandInServer.start(dir);
        server.loadPlugin(Path.of("target/classes"));
    }
}
