/*
 * Checks the plug-in's start-up and restart against one temporary folder. Enabling logs no SEVERE
 * line, writes each listed default file and registers each listed command. A /rod reload picks up
 * an edited messages.yml, and a catch made before a stop is still counted after a new server loads
 * the plug-in from the same folder.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.fullpage.manticrods.data.Configuration;
import org.bukkit.Bukkit;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablingWritesEveryFileAndRegistersTheCommands() {
        // The failure message carries the whole log.
        assertTrue(server.output().stream().noneMatch(l -> l.startsWith("[SEVERE]")), server.output().toString());
        for (String file : List.of("config.yml", "commands.yml", "messages.yml", "enchants.json", "drops.yml", "rods.yml",
                "upgrades.yml", "shardshop.yml", "leaderboard.yml", "fishingevent.yml", "data/mplayers.json"))
            assertTrue(Files.exists(dataFolder().resolve(file)), file);
        for (String command : List.of("rod", "captcha", "fishtop", "shards", "shardshop", "shardtop", "fish", "upgrade"))
            assertNotNull(Bukkit.getServer().getCommandMap().getCommand(command), command);
    }

    @Test
    void reloadShowsAnEditedMessage() throws Exception {
        Path messages = dataFolder().resolve("messages.yml");
        // The multiline pattern replaces the whole fish-caught line, keeping the %amount%
        // placeholder, which shows 0 for Steve.
        Files.writeString(messages, Files.readString(messages).replaceAll("(?m)^fish-caught: .*$", "fish-caught: 'Edited: %amount% fish'"));
        // Before the reload the old text still shows, so editing the file alone does not change
        // the output.
        assertTrue(run("join Steve", "Steve /fish").contains("[Steve] ManticRods » You have caught 0 fish."));
        run("/rod reload");
        assertEquals(List.of("[Steve] ManticRods » Edited: 0 fish"), run("Steve /fish"));
    }

    @Test
    void fishCaughtBeforeStopCountAfterANewStart() {
        Configuration.get().enableCaptcha = false;
        run("join Steve", "/rod give Steve default", "fish Steve");
        // The test relies on 400 ticks being enough for the cast to land exactly one fish.
        server.tick(400);
        server.stop();
        // The new server reuses dir, so the plug-in reads back the data the stopped one wrote; the
        // after-hook then stops this second server.
        server = StandInServer.start(dir);
        server.loadPlugin(Path.of("target/classes"));
        assertEquals(List.of("[CONSOLE] Top Fishers (page 1/1)", "[CONSOLE] #1 Steve - 1 fish"), run("/fishtop"));
    }
}
