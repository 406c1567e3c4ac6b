// Stand-in for the Minecraft server's launcher: `java -cp ... org.bukkit.standin.Main [--dir DIR] JAR...`, 20 ticks a second, console lines from stdin.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.plugin.Plugin;

public final class Main {
    private static final String STOP = "stop";

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("server");
        List<Path> jars = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) dir = Path.of(args[++i]);
            else jars.add(Path.of(args[i]));
        }
        StandInServer server = new StandInServer(dir, true);
        server.init();
        List<Plugin> plugins = new ArrayList<>();
        for (Path jar : jars) {
            Plugin p = server.load(jar);
            if (p != null) plugins.add(p);
        }
        for (Plugin p : plugins) server.getPluginManager().enablePlugin(p);
        server.getLogger().info("Done! Type console lines (join NAME, NAME /command, /command, ..., stop).");

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] w = line.trim().split("\\s+");
                    if (w.length == 2 && w[0].equals("wait")) {
                        try {
                            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
                            continue;
                        } catch (NumberFormatException e) {
                            // not a number: the tick thread says it can't read the line
                        }
                    }
                    lines.put(line);
                    if (line.trim().equals(STOP)) return;
                }
                lines.put(STOP);
            } catch (Exception e) {
                lines.add(STOP);
            }
        }, "console reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (!server.isStopped()) {
            for (String line; !server.isStopped() && (line = lines.poll()) != null; ) server.run(line);
            if (server.isStopped()) break;
            server.tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            else if (sleep < -5_000_000_000L) next = System.nanoTime();
        }
        System.exit(0);
    }
}
