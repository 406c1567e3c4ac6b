/*
 * Tests the captcha on a test server supplied by ServerTest, as player Alex holding a default rod.
 * setUp turns the captcha and kicking off. Most tests open a captcha with /captcha in both maths
 * and letter forms, then answer it, click a filler, close it or wait. They check chat output, the
 * open inventory, doingCaptcha and the cooldown. A listener records whether each cast ended
 * cancelled. The last two tests cover when a cast draws a captcha, and the command's usage, lookup
 * and permission errors.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.MPlayers;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CaptchaTest extends ServerTest {
    // CaptchaInventory.convert's tables: each letter may be shown as the same index of any of them
    private static final String[] TABLES = {"ABCDEFGHIJKLMNOPQRSTUVWXYZ", "48cd3f6h1jk1mn0pqr57uvwxy2",
            "\u1d00\u0299\u1d04\u1d05\u1d07\ua730\u0262\u029c\u026a\u1d0a\u1d0b\u029f\u1d0d\u0274\u1d0f\u1d18\u01eb\u0280\ua731\u1d1b\u1d1c\u1d20\u1d21x\u028f\u1d22",
            "\u00e4b\u010bd\u00ebf\u0121h\u00efjkl\u1e3f\u00f1\u00f6pq\u0155\u015b\u0163\u00fcv\u0175x\u00ff\u017c"};
    private Configuration config;
    private Player alex;
    private final List<Boolean> casts = new ArrayList<>(); // each cast's isCancelled, as the server ends it

    @BeforeEach
    void setUp() {
        config = Configuration.get();
        // The captcha is off and kicking is disabled, so only a test's own /captcha opens one and
        // a failure keeps Alex online unless the test enables the kick.
        config.enableCaptcha = false;
        config.kickOnCaptchaFail = false;
        run("join Alex", "/rod give Alex default");
        alex = server.player("Alex");
        // MONITOR runs last, so isCancelled is the cast's final state. Only the FISHING state is
        // recorded, so reeling in adds nothing.
        Bukkit.getPluginManager().registerEvent(PlayerFishEvent.class, new Listener() {}, EventPriority.MONITOR, (l, e) -> {
            if (((PlayerFishEvent) e).getState() == PlayerFishEvent.State.FISHING) casts.add(((PlayerFishEvent) e).isCancelled());
        }, ManticRods.getInstance());
    }

    /**
     * The shown text must have the name's length. Each position must equal the name's lower-case
     * character or, for a letter a-z, a character at that letter's index in any table. Any other
     * character must match exactly, so "fish" obscures "Fish" but not "Fist".
     */
    private static boolean obscures(String shown, String name) {
        if (shown.length() != name.length()) return false;
        for (int i = 0; i < name.length(); i++) {
            char s = shown.charAt(i), c = Character.toLowerCase(name.charAt(i));
            if (s == c) continue;
            if (c < 'a' || c > 'z') return false;
            boolean any = false;
            for (String t : TABLES) any |= t.charAt(c - 'a') == s;
            if (!any) return false;
        }
        return true;
    }

    /** A slot of the open captcha holding the right answer, or a wrong one. */
    private int slot(boolean right) {
        String title = ChatColor.stripColor(alex.getOpenInventory().getTitle());
        Predicate<String> answer;
        // For a maths title like "What is 3 + 4?", stripping everything except digits and '+'
        // leaves "3+4", so the right answer is "7". A letter title is "Click the " followed by the
        // obscured word, and the right item's name is the word it obscures.
        if (title.startsWith("What is ")) {
            String[] n = title.replaceAll("[^0-9+]", "").split("\\+");
            answer = s -> s.equals(String.valueOf(Integer.parseInt(n[0]) + Integer.parseInt(n[1])));
        } else answer = s -> obscures(title.substring("Click the ".length()), s);
        Inventory top = alex.getOpenInventory().getTopInventory();
        for (int i = 0; i < top.getSize(); i++) {
            ItemStack item = top.getItem(i);
            String name = item == null ? " " : ChatColor.stripColor(item.getItemMeta().getDisplayName());
            // Items with blank names are fillers and are skipped. The first slot whose answer test
            // equals the wanted result is returned.
            if (!name.isBlank() && answer.test(name) == right) return i;
        }
        // fail throws, and its generic return type only lets this line compile as a return.
        return fail("no " + right + " answer in " + title);
    }

    private String open(boolean maths) {
        config.doMathsCaptcha = maths;
        // /captcha itself prints nothing. The maths form opens a 27-slot inventory and the letter
        // form a 54-slot one.
        assertTrue(run("/captcha Alex").isEmpty());
        String title = ChatColor.stripColor(alex.getOpenInventory().getTitle());
        assertTrue(title.startsWith(maths ? "What is " : "Click the "), title);
        assertEquals(maths ? 27 : 54, alex.getOpenInventory().getTopInventory().getSize());
        assertTrue(MPlayers.get(alex).isDoingCaptcha());
        return title;
    }

    private void assertClosedWith(List<String> out, String message) {
        // Exactly one prefixed line must have been sent, and "Crafting" is the title seen when no
        // menu is open.
        assertEquals(List.of("[Alex] ManticRods » " + message), out);
        assertEquals("Crafting", alex.getOpenInventory().getTitle());
        assertFalse(MPlayers.get(alex).isDoingCaptcha());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void theRightAnswerPassesAndFillersDoNothing(boolean maths) {
        open(maths);
        Inventory top = alex.getOpenInventory().getTopInventory();
        int filler = 0;
        while (!top.getItem(filler).getItemMeta().getDisplayName().isBlank()) filler++;
        assertTrue(run("click Alex " + filler).isEmpty());
        assertSame(top, alex.getOpenInventory().getTopInventory());
        assertClosedWith(run("click Alex " + slot(true)), "You passed the captcha. Happy fishing!");
        int before = server.output().size();
        // No output in 300 ticks shows that no timeout message follows a pass.
        server.tick(300); // the timer is cancelled
        assertEquals(before, server.output().size());
        assertFalse(MPlayers.get(alex).isOnCaptchaCooldown());
        run("fish Alex");
        // Passing sets no cooldown, so the next cast is not cancelled.
        assertEquals(List.of(false), casts);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void aWrongAnswerFailsWithTheCooldownAndTheNextCastIsCancelled(boolean maths) {
        open(maths);
        assertClosedWith(run("click Alex " + slot(false)), "You failed the captcha.");
        server.tick(5);
        assertTrue(alex.isOnline());
        long left = MPlayers.get(alex).getCaptchaMillisLeft();
        // The cooldown was just set to 60 seconds; the range allows for time spent since.
        assertTrue(left > 59_000 && left <= 60_000, "" + left);
        List<String> out = run("fish Alex");
        assertEquals(1, out.size());
        assertTrue(out.get(0).matches("\\[Alex] ManticRods » You must wait \\S+ before you can fish again\\."), out.get(0));
        // The cast during the cooldown is cancelled and gets exactly one wait message.
        assertEquals(List.of(true), casts);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void closingFailsAndKicksWhenConfigured(boolean maths) {
        config.kickOnCaptchaFail = true;
        open(maths);
        assertClosedWith(run("close Alex"), "You failed the captcha.");
        // The kick lands on the fifth tick after closing, not sooner.
        server.tick(4);
        assertTrue(alex.isOnline());
        server.tick(1);
        assertFalse(alex.isOnline());
        assertTrue(server.output().contains("[Alex kick] You were kicked for failing the captcha."));
        assertTrue(MPlayers.get(alex).isOnCaptchaCooldown());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void noClickWithinTheTimeoutTimesOutWithTheCooldownButNoKick(boolean maths) {
        config.kickOnCaptchaFail = true;
        config.captchaTimeoutTicks = 40;
        open(maths);
        // With a 40-tick timeout the captcha is still open after 39 ticks and times out on the
        // 40th. A timeout gives the cooldown but no kick, even with kickOnCaptchaFail set.
        server.tick(39);
        assertTrue(MPlayers.get(alex).isDoingCaptcha());
        int before = server.output().size();
        server.tick(1);
        assertClosedWith(server.output().subList(before, server.output().size()), "You took too long to complete the captcha.");
        server.tick(10);
        assertTrue(alex.isOnline());
        assertTrue(MPlayers.get(alex).isOnCaptchaCooldown());
    }

    /**
     * Searches seeds from 0 upward for the first whose Random gives a first nextInt(chance) equal
     * to zero exactly when hit is true. The test then seeds ManticRods.random so the next draw is
     * fixed.
     */
    private static long seedGiving(int chance, boolean hit) {
        for (long seed = 0; ; seed++) if ((new Random(seed).nextInt(chance) == 0) == hit) return seed;
    }

    @Test
    void aCastOpensTheCaptchaOnlyWhenEnabledAndDrawn() {
        config.captchaChance = 3;
        ManticRods.random().setSeed(seedGiving(3, true));
        // While disabled, even a seed that draws the captcha lets the cast go on.
        run("fish Alex");
        assertEquals(List.of(false), casts); // disabled: the cast goes on
        run("fish Alex"); // reel in
        config.enableCaptcha = true;
        ManticRods.random().setSeed(seedGiving(3, false));
        // Enabled with a missing draw, the cast goes on, and the second fish reels in without
        // recording. A drawn seed then cancels the cast and opens the letter captcha.
        run("fish Alex", "fish Alex");
        ManticRods.random().setSeed(seedGiving(3, true));
        run("fish Alex");
        assertEquals(List.of(false, false, true), casts);
        assertTrue(MPlayers.get(alex).isDoingCaptcha());
        assertTrue(alex.getOpenInventory().getTitle().contains("Click the"));
    }

    @Test
    void captchaCommandErrors() {
        // Steve is an op. Bob joins and quits, so he is offline and gets the same "could not be
        // found" reply as an unknown name. Alex lacks permission, and Steve's view stays on his
        // own inventory.
        run("join Steve", "op Steve", "join Bob", "quit Bob");
        assertEquals(List.of("[Steve] ManticRods » Usage: /captcha <player>"), run("Steve /captcha"));
        for (String name : List.of("Nobody", "Bob"))
            assertEquals(List.of("[Steve] ManticRods » That player could not be found."), run("Steve /captcha " + name));
        assertEquals(List.of("[Alex] You don't have permission to do that."), run("Alex /captcha Steve"));
        assertEquals("Crafting", server.player("Steve").getOpenInventory().getTitle());
    }
}
