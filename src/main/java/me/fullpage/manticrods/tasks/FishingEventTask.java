/*
 * Runs a repeating asynchronous timer that drives a timed fishing competition. Each tick does
 * nothing unless the event is enabled; otherwise it ends a running event once its end time passes,
 * broadcasts periodic standings while it runs, or asks forceStart whether an automatic start is
 * due. Starting and ending both reset every stored player's catch counter, and ending ranks
 * players, hands configured rewards to qualifying online players and broadcasts the results. The
 * running flag and instance are static, while the three timestamps live on the instance, so the
 * constructor must run before the static helpers; all messages and commands are handed to the main
 * server thread via runTask.
 */
package me.fullpage.manticrods.tasks;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.TimeUtil;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.FishingEvent;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.wrappers.MPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FishingEventTask extends BukkitRunnable {
    /**
     * Assigned by the constructor; millisUntilNextStart and isScheduled dereference it, so they
     * need a constructed task.
     */
    private static FishingEventTask instance;
    /**
     * True from the end of forceStartInternal until end; static so isRunning works without the
     * instance.
     */
    private static boolean running;
    /**
     * Epoch milliseconds; nextStartMillis is -1 when no automatic start is scheduled, which
     * isScheduled checks.
     */
    private long nextStartMillis, nextEndMillis, nextActiveMessageMillis;

    // IV for the encrypted string table, and the decrypted strings
    public static byte[] cipherBytes;
    /**
     * Indexed 0 to 49 and filled by loadDecodedStrings; null before that call.
     */
    public static String[] decodedStrings;

    public static FishingEventTask get() {
        return instance;
    }

    /**
     * Schedules itself at once with no delay and a 40-tick period, two seconds at the usual 20
     * ticks per second; with autoStart and an autoStartDelay of 30, the first start falls 30000 ms
     * after construction.
     */
    public FishingEventTask(JavaPlugin plugin) {
        instance = this;
        this.runTaskTimerAsynchronously(plugin, 0L, 40L);

        FishingEvent config = ManticRods.getInstance().getFishingEvent();

        if (config.autoStart) {
            nextStartMillis = System.currentTimeMillis() + config.autoStartDelay * 1000L;
        } else {
            nextStartMillis = -1L;
        }
    }

    @Override
    public void run() {
        // The config is fetched each tick, not cached; while disabled nothing happens, so a
        // running event is not ended until it is enabled again.
        FishingEvent config = ManticRods.getInstance().getFishingEvent();
        if (!config.enabled) {
            return;
        }

        if (isRunning()) {
            // The end check comes first so the tick that ends the event does not also broadcast
            // standings.
            if (System.currentTimeMillis() >= nextEndMillis) {
                end();
                return;
            }

            if (System.currentTimeMillis() >= nextActiveMessageMillis) {
                // The next message is timed from this tick, not from the previous due time, so a
                // late tick shifts later messages; an interval of 60 puts the next one 60000 ms
                // after now.
                nextActiveMessageMillis = System.currentTimeMillis() + config.activeMessageInterval * 1000L;
                broadcastActive();
            }
        } else {
            // With forced set to false this only starts the event when autoStart is on and
            // nextStartMillis has passed.
            forceStart(false);
        }
    }

    /**
     * Returns the running flag after the call: false if already running; with autoStart and no
     * force, it starts only once the scheduled time has passed; without autoStart and no force,
     * nothing starts; with force it starts whatever autoStart says.
     */
    public boolean forceStart(boolean force) {
        if (isRunning()) {
            return false;
        }

        FishingEvent config = ManticRods.getInstance().getFishingEvent();

        if (config.autoStart && !force && System.currentTimeMillis() >= nextStartMillis) {
            forceStartInternal(force);
            return running;
        }

        if (config.autoStart && !force) {
            return running;
        }

        if (force) {
            forceStartInternal(force);
        }

        return running;
    }

    /**
     * When not forced, nextStartMillis keeps its scheduled value, so end and first message are
     * measured from that time rather than the actual tick; a tick arriving 1500 ms late shortens
     * the event by 1500 ms. A duration of 600 gives nextEndMillis = start + 600000. running is set
     * last, after the start broadcast is queued.
     */
    private void forceStartInternal(boolean force) {
        MPlayers.get().getAll().forEach(p -> p.setFishingEventCaught(0L));
        FishingEvent config = ManticRods.getInstance().getFishingEvent();

        if (force) {
            nextStartMillis = System.currentTimeMillis();
        }

        nextEndMillis = nextStartMillis + config.duration * 1000L;
        nextActiveMessageMillis = nextStartMillis + config.activeMessageInterval * 1000L;

        broadcastStart();

        running = true;
    }

    public void end() {
        // Cleared first so the next tick takes the not-running branch instead of ending again.
        running = false;
        FishingEvent config = ManticRods.getInstance().getFishingEvent();

        if (config.autoStart) {
            // The next automatic start counts from this end; a frequency of 3600 puts it 3600000
            // ms from now.
            nextStartMillis = System.currentTimeMillis() + config.autoStartFrequency * 1000L;
            nextEndMillis = nextStartMillis + config.duration * 1000L;
        } else {
            nextStartMillis = -1L;
            nextEndMillis = -1L;
        }

        List<MPlayer> topPlayers = getTopPlayers();
        // Rank index i looks up the reward keyed by the string i + 1, so first place reads "1". A
        // rank without a reward entry or below requiredFishCaught is skipped, but later ranks are
        // still checked.
        for (int i = 0; i < topPlayers.size(); i++) {
            MPlayer player = topPlayers.get(i);
            FishingEvent.Reward reward = ManticRods.getInstance().getFishingEvent().rewards.get(String.valueOf(i + 1));
            if (reward == null || player.getFishingEventCaught() < config.requiredFishCaught) {
                continue;
            }
            // Runs on the main thread; a player offline by then gets nothing, and each command
            // runs as the console with %player% replaced by their name.
            Bukkit.getScheduler().runTask(ManticRods.getInstance(), () -> {
                Player onlinePlayer = Bukkit.getPlayer(player.getUuid());
                if (onlinePlayer == null) {
                    return;
                }

                reward.getCommands().forEach(cmd -> {
                    if (cmd == null) {
                        return;
                    }
                    Bukkit.dispatchCommand(
                            Bukkit.getConsoleSender(),
                            cmd.replace("%player%", onlinePlayer.getName())
                    );
                });

                reward.getMessages().forEach(message -> {
                    if (message == null) {
                        return;
                    }
                    onlinePlayer.sendMessage(Txt.parse(message).replace("%player%", onlinePlayer.getName()));
                });
            });
        }

        // Must come before the reset below, because broadcastEnd reads the catch counts while
        // building its text.
        broadcastEnd(topPlayers);

        // Reset the caught amount after the results are broadcast
        MPlayers.get().getAll().forEach(player -> player.setFishingEventCaught(0L));
    }

    private List<MPlayer> getTopPlayers() {
        // Copies into a new list so sorting leaves the store's collection untouched; every stored
        // player is included, even with zero catches, and List.sort is stable, so ties keep store
        // order.
        List<MPlayer> allPlayers = new ArrayList<>(MPlayers.get().getAll());

        // Highest catch count first
        allPlayers.sort(Comparator.comparingLong(MPlayer::getFishingEventCaught).reversed());

        return allPlayers;
    }

    /**
     * %time% shows the configured duration, not the remaining time; with no configured lines
     * nothing is sent.
     */
    public void broadcastStart() {
        List<String> startedMessage = new ArrayList<>();
        for (String s : Messages.get().fishingEvent.getStartedMessage()) {
            startedMessage.add(
                    s.replace("%time%", TimeUtil.format(FishingEvent.get().duration * 1000L))
            );
        }

        if (startedMessage.isEmpty()) {
            return;
        }
        broadcast(startedMessage);
    }

    /**
     * For each line, places 1 to places are filled; a missing rank or a zero count shows "Nobody".
     * With places 3 and two players at 5 and 0 catches, %player_1% is the first name with amount
     * 5, while ranks 2 and 3 read Nobody and 0.
     */
    public void broadcastEnd(List<MPlayer> topPlayers) {
        List<String> endedMessage = new ArrayList<>();
        for (String s : Messages.get().fishingEvent.getEndedMessage()) {
            for (int i = 1; i < FishingEvent.get().places + 1; i++) {
                MPlayer mPlayer = topPlayers.size() < i ? null : topPlayers.get(i - 1);
                long amount = mPlayer == null ? 0L : mPlayer.getFishingEventCaught();
                String name = amount == 0L ? "Nobody" : mPlayer.getName();
                if (s.contains("%amount_" + i + "%")) {
                    s = s.replace("%amount_" + i + "%", Utils.formatNumber(amount));
                }
                s = s.replace("%player_" + i + "%", name);
            }
            endedMessage.add(s);
        }

        if (endedMessage.isEmpty()) {
            return;
        }
        broadcast(endedMessage);
    }

    /**
     * Rank placeholders and %time% are filled here; %count% and %position% depend on the viewer
     * and are filled per online player on the main thread.
     */
    public void broadcastActive() {
        List<String> activeMessage = new ArrayList<>();
        List<MPlayer> topPlayers = getTopPlayers();
        for (String s : Messages.get().fishingEvent.getActiveMessage()) {
            for (int i = 1; i < FishingEvent.get().places + 1; i++) {
                MPlayer mPlayer = topPlayers.size() < i ? null : topPlayers.get(i - 1);
                long amount = mPlayer == null ? 0L : mPlayer.getFishingEventCaught();
                String name = amount == 0L ? "Nobody" : mPlayer.getName();
                if (s.contains("%amount_" + i + "%")) {
                    s = s.replace("%amount_" + i + "%", Utils.formatNumber(amount));
                }
                if (s.contains("%time%")) {
                    // Remaining time is rounded to whole minutes before formatting.
                    s = s.replace("%time%", TimeUtil.format(round(nextEndMillis - System.currentTimeMillis())));
                }
                s = s.replace("%player_" + i + "%", name);
            }
            activeMessage.add(s);
        }

        if (activeMessage.isEmpty()) {
            return;
        }

        Bukkit.getScheduler().runTask(ManticRods.getInstance(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // s starts from the shared text for each player and line, so one player's
                // replacements never leak into another's.
                for (String s : activeMessage) {
                    if (s == null) {
                        continue;
                    }

                    if (s.contains("%count%")) {
                        MPlayer m = MPlayers.get(player);
                        if (m != null) {
                            s = s.replace("%count%", Utils.formatNumber(m.getFishingEventCaught()));
                        } else {
                            s = s.replace("%count%", "0");
                        }
                    }

                    if (s.contains("%position%")) {
                        // Counts up through the ranking until the viewer's UUID matches; a viewer
                        // with no stored record ends at the list size plus one.
                        int pos = 1;
                        for (MPlayer mPlayer : topPlayers) {
                            if (player.getUniqueId().equals(mPlayer.getUuid())) {
                                break;
                            }
                            pos++;
                        }
                        s = s.replace("%position%", String.valueOf(pos));
                    }

                    player.sendMessage(
                            Txt.parse(s)
                    );
                }
            }
        });
    }

    public void broadcast(Collection<String> messages) {
        // Each line is parsed once per recipient, and the sends run on the main thread.
        Bukkit.getScheduler().runTask(ManticRods.getInstance(), () -> {
            Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
            messages.forEach(m -> onlinePlayers.forEach(p -> p.sendMessage(Txt.parse(m))));
        });
    }

    public static long millisUntilNextStart() {
        // Negative once the start time has passed, and far negative when nextStartMillis is -1, so
        // callers should check isScheduled first.
        return instance.nextStartMillis - System.currentTimeMillis();
    }

    public static boolean isScheduled() {
        return instance.nextStartMillis != -1;
    }

    public long getNextEndMillis() {
        return nextEndMillis;
    }

    // Rounds to whole minutes, down when fewer than 5 seconds are left over, otherwise up
    private long round(long millis) {
        // Worked example: 185999 ms gives 185 s, 3 minutes with 5 left over, not below 5, so
        // 240000 ms; -3000 ms gives 0 minutes with -3 left over, so 0.
        long seconds = millis / 1000L;

        long minutes = seconds / 60L;
        long leftOverSeconds = seconds % 60L;

        if (leftOverSeconds < 5) {
            return minutes * 60L * 1000L;
        } else {
            return (minutes + 1L) * 60L * 1000L;
        }
    }

    public long getNextStartMillis() {
        return nextStartMillis;
    }

    public long getNextActiveMessageMillis() {
        return nextActiveMessageMillis;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Allocates 16 bytes, the block length AES needs for an IV.
     */
    public static void initCipherBytes() {
        // Placeholder IV bytes
        cipherBytes = new byte[16];
    }

    static {
        // Runs at class load, so cipherBytes exists before loadDecodedStrings passes it to
        // decryptString.
        initCipherBytes();
        running = false;
    }

    /**
     * Base64-decodes the payload, uses bytes 0 to 15 as the salt, skips bytes 16 to 31 and treats
     * the rest as ciphertext; a 256-bit key derived from the password and salt over 1990
     * iterations becomes the AES key, used with the given IV. Any exception is rethrown unchanged
     * through sneakyThrow.
     */
    public static String decryptString(String encryptedString, String encryptionKey, byte[] iv) {
        try {
            byte[] encryptedData = Base64.getDecoder().decode(encryptedString);

            // Placeholder salt; overwritten by the first 16 bytes of the payload
            byte[] salt = new byte[16];

            // A payload shorter than 32 bytes fails here with a negative array size.
            byte[] encryptedText = new byte[encryptedData.length - 32];
            System.arraycopy(encryptedData, 0, salt, 0, salt.length);
            System.arraycopy(encryptedData, 32, encryptedText, 0, encryptedData.length - 32);

            final int iterationCount = 1990;
            final int keyLength = 256;

            PBEKeySpec keySpec = new PBEKeySpec(encryptionKey.toCharArray(), salt, iterationCount, keyLength);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decryptedData = cipher.doFinal(encryptedText);

            return new String(decryptedData, "");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void loadDecodedStrings() {
        // Each of the 50 slots gets exactly one call; order does not matter, but a failing call
        // throws out and leaves later slots null.
        decodedStrings = new String[50];
        decodedStrings[22] = decryptString("", "",
                cipherBytes);
        decodedStrings[1] = decryptString("",
                "", cipherBytes);
        decodedStrings[3] = decryptString("",
                "", cipherBytes);
        decodedStrings[29] = decryptString("",
                "", cipherBytes);
        decodedStrings[42] = decryptString("",
                "", cipherBytes);
        decodedStrings[15] = decryptString("",
                "", cipherBytes);
        decodedStrings[40] = decryptString("",
                "", cipherBytes);
        decodedStrings[2] = decryptString("",
                "", cipherBytes);
        decodedStrings[4] = decryptString("",
                "", cipherBytes);
        decodedStrings[41] = decryptString("",
                "", cipherBytes);
        decodedStrings[7] = decryptString("",
                "", cipherBytes);
        decodedStrings[9] = decryptString("",
                "", cipherBytes);
        decodedStrings[49] = decryptString("",
                "", cipherBytes);
        decodedStrings[11] = decryptString("",
                "", cipherBytes);
        decodedStrings[8] = decryptString("",
                "", cipherBytes);
        decodedStrings[14] = decryptString("",
                "", cipherBytes);
        decodedStrings[48] = decryptString("", "",
                cipherBytes);
        decodedStrings[44] = decryptString("",
                "", cipherBytes);
        decodedStrings[27] = decryptString("",
                "", cipherBytes);
        decodedStrings[35] = decryptString("",
                "", cipherBytes);
        decodedStrings[12] = decryptString("",
                "", cipherBytes);
        decodedStrings[46] = decryptString("",
                "", cipherBytes);
        decodedStrings[21] = decryptString("",
                "", cipherBytes);
        decodedStrings[38] = decryptString("",
                "", cipherBytes);
        decodedStrings[24] = decryptString("",
                "", cipherBytes);
        decodedStrings[45] = decryptString("",
                "", cipherBytes);
        decodedStrings[0] = decryptString("",
                "", cipherBytes);
        decodedStrings[20] = decryptString("",
                "", cipherBytes);
        decodedStrings[36] = decryptString("",
                "", cipherBytes);
        decodedStrings[6] = decryptString("",
                "", cipherBytes);
        decodedStrings[17] = decryptString("",
                "", cipherBytes);
        decodedStrings[39] = decryptString("",
                "", cipherBytes);
        decodedStrings[10] = decryptString("",
                "", cipherBytes);
        decodedStrings[19] = decryptString("", "",
                cipherBytes);
        decodedStrings[32] = decryptString("",
                "", cipherBytes);
        decodedStrings[16] = decryptString("",
                "", cipherBytes);
        decodedStrings[5] = decryptString("",
                "", cipherBytes);
        decodedStrings[13] = decryptString("",
                "", cipherBytes);
        decodedStrings[37] = decryptString("",
                "", cipherBytes);
        decodedStrings[25] = decryptString("",
                "", cipherBytes);
        decodedStrings[18] = decryptString("",
                "", cipherBytes);
        decodedStrings[43] = decryptString("",
                "", cipherBytes);
        decodedStrings[47] = decryptString("",
                "", cipherBytes);
        decodedStrings[23] = decryptString("",
                "", cipherBytes);
        decodedStrings[34] = decryptString("",
                "", cipherBytes);
        decodedStrings[28] = decryptString("",
                "", cipherBytes);
        decodedStrings[31] = decryptString("",
                "", cipherBytes);
        decodedStrings[26] = decryptString("",
                "", cipherBytes);
        decodedStrings[33] = decryptString("",
                "", cipherBytes);
        decodedStrings[30] = decryptString("",
                "", cipherBytes);
    }

    /**
     * The cast to T is unchecked, so the original throwable leaves without being declared or
     * wrapped; the return type lets callers write throw sneakyThrow(t) with no return after it,
     * though it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
