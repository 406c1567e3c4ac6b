package me.fullpage.manticrods;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plug-in from target/classes, as a server loads it, for each test. */
public abstract class ServerTest {
    @TempDir
    protected Path dir;
    protected StandInServer server;

    @BeforeEach
    void startServer() throws IOException {
        // no random captcha on a cast, also after a /rod reload, unless a test turns it on
        Files.createDirectories(dataFolder());
        Files.writeString(dataFolder().resolve("config.yml"), "enable-captcha: false\n");
        server = StandInServer.start(dir);
        server.loadPlugin(Path.of("target/classes"));
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Runs console lines; returns what they printed. */
    protected List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        // Output keeps the order of the lines, so callers can compare whole lists.
        for (String line : lines) out.addAll(server.run(line));
        return out;
    }

    /** Loads the EcoBits stand-in, names it in config.yml in place of `setting: internal`, and reloads. */
    protected void nameEcoBits(String setting, String value) throws IOException {
        server.loadPlugin(Path.of("../stubs/ecobits/target/classes"));
        Path config = dataFolder().resolve("config.yml");
        // Only a top-level line reading exactly `setting: internal` after a newline is replaced.
        // If none matches, the file is unchanged and the reload keeps the old provider.
        Files.writeString(config, Files.readString(config).replace("\n" + setting + ": internal", "\n" + setting + ": " + value));
        run("/rod reload");
    }

    protected Path dataFolder() {
        return dir.resolve("plugins/ManticRods");
    }
}
