package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablingWritesEveryFileAndRegistersTheCommands() {
        assertTrue(server.output().stream().noneMatch(l -> l.startsWith("[SEVERE]")), server.output().toString());
        for (String file : List.of("config.yml", "commands.yml", "messages.yml", "enchants.json", "drops.yml", "rods.yml",
                "upgrades.yml", "shardshop.yml", "leaderboard.yml", "fishingevent.yml", "data/mplayers.json"))
            assertTrue(Files.exists(dataFolder().resolve(file)), file);
        for (String command : List.of("rod", "captcha", "fishtop", "shards", "shardshop", "shardtop", "fish", "upgrade"))
            assertNotNull(Bukkit.getServer().getCommandMap().getCommand(command), command);
    }
}
