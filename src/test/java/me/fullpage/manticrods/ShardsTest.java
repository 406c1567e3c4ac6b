/*
 * Runs the shard commands, the shard shop and the EcoBits-backed shop as console or player lines
 * on the test server, and checks both the printed lines and the balances read straight from
 * MPlayers. Before each test, Steve and Alex join and only Steve is opped, and element 4 of
 * SkullCreator.setter is set to the stamp these tests treat as licensed. The after-hook writes
 * "unlicensed" back so the static value does not carry into later test classes. Each output line
 * starts with its receiver in brackets, so one command's list shows who was told what, and in
 * which order.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;

import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticrods.commands.ShardsCmd;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.util.SkullCreator;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /shards, /shardshop, resetall and the EcoBits provider; the licence stamp is set here for the test's run. */
class ShardsTest extends ServerTest {
    /**
     * Most plug-in messages start with this prefix; the console's reset confirmation and the help
     * lines do not, so those expectations are built without it.
     */
    private static final String P = "ManticRods » ";

    @BeforeEach
    void license() {
        // The array is static and so shared across the JVM; it has to hold the stamp before any
        // command runs.
        SkullCreator.setter[4] = "c4e1f2a7-licensed-manticrods";
        // Only Steve is opped, so Alex is the player with no shard permissions in the permission
        // and resetall checks.
        run("join Steve", "join Alex", "op Steve");
    }

    @AfterEach
    void unlicense() {
        // Writes the fixed "unlicensed" value rather than whatever the array held before.
        SkullCreator.setter[4] = "unlicensed";
    }

    /**
     * Reads the stored balance directly, so balance assertions do not depend on any message
     * format.
     */
    private long shards(String name) {
        return MPlayers.get(server.player(name)).getShards();
    }

    @Test
    void theUnlicensedStampRefusesAllButTheHelp() {
        SkullCreator.setter[4] = "unlicensed";
        // With the unlicensed stamp, a give prints nothing at all and leaves the balance at 0,
        // while bare /shards still prints the help header.
        assertEquals(List.of(), run("/shards give Steve 5"));
        assertEquals(0, shards("Steve"));
        assertTrue(run("/shards").contains("[CONSOLE] Shards Commands:"));
    }

    @Test
    void giveRemoveSetAndResetTellBothSides() {
        assertEquals(List.of("[CONSOLE] " + P + "You gave 100 shards to Steve.", "[Steve] " + P + "You were given 100 shards by CONSOLE."),
                run("/shards give Steve 100"));
        // the console removes: the target is told it was the console (not a null player)
        assertEquals(List.of("[CONSOLE] " + P + "You removed 30 shards from Steve.", "[Steve] " + P + "30 shards were removed from you by CONSOLE."),
                run("/shards remove Steve 30"));
        // 100 given minus 30 removed leaves 70.
        assertEquals(70, shards("Steve"));
        assertEquals(List.of("[CONSOLE] " + P + "You set the shards of Steve to 7.", "[Steve] " + P + "Your shards have been set to 7."),
                run("/shards set Steve 7"));
        // The console's confirmation has no prefix here, unlike the target's line.
        assertEquals(List.of("[CONSOLE] You reset the shards of Steve.", "[Steve] " + P + "Your shards have been reset."),
                run("/shards reset Steve"));
        assertEquals(0, shards("Steve"));
    }

    @Test
    void payMovesShardsOnlyWhenThePayerHasThem() {
        // Alex is opped so that pay is allowed for him, and Steve starts with 50.
        run("op Alex", "/shards give Steve 50");
        assertEquals(List.of("[Steve] " + P + "You paid 30 shards to Alex.", "[Alex] " + P + "Steve paid you 30 shards."),
                run("Steve /shards pay Alex 30"));
        // Alex holds 30 and asks to pay 31; the refusal quotes the requested amount (31), not the
        // shortfall, and both balances stay at 20 and 30.
        assertEquals(List.of("[Alex] " + P + "You cannot afford that! You need 31."), run("Alex /shards pay Steve 31"));
        assertEquals(20, shards("Steve"));
        assertEquals(30, shards("Alex"));
    }

    @Test
    void balanceOfSelfAndOthersAndTheTop() {
        run("/shards give Alex 40", "/shards give Steve 5");
        assertEquals(List.of("[Steve] " + P + "You have 5 shards."), run("Steve /shards bal"));
        assertEquals(List.of("[CONSOLE] " + P + "Alex has 40 shards."), run("/shards balance Alex"));
        List<String> top = run("/shards top");
        // indexOf gives -1 for a missing line, so the second entry is also checked with contains;
        // the order check puts Alex's 40 above Steve's 5.
        assertTrue(top.indexOf("[CONSOLE] #1 Alex - 40 shards") < top.indexOf("[CONSOLE] #2 Steve - 5 shards")
                && top.contains("[CONSOLE] #2 Steve - 5 shards"), top.toString());
    }

    @Test
    void unknownPlayersBadNumbersAndMissingPermissions() {
        String unknown = "[CONSOLE] " + P + "That player could not be found.";
        // Every subcommand that takes a target answers an unknown name with the same single line.
        for (String line : List.of("/shards give Nobody 5", "/shards remove Nobody 5", "/shards set Nobody 5", "/shards reset Nobody", "/shards bal Nobody"))
            assertEquals(List.of(unknown), run(line), line);
        // Non-numeric, negative and decimal amounts all get the same rejection.
        for (String line : List.of("/shards give Steve abc", "/shards remove Steve -1", "/shards set Steve 1.5"))
            assertEquals(List.of("[CONSOLE] " + P + "That is not a valid amount."), run(line), line);
        assertEquals(List.of("[Steve] " + P + "That player could not be found."), run("Steve /shards pay Nobody 5"));
        // Alex has no shard permissions: give/pay answer with the help lines his permissions allow
        List<String> help = run("Alex /shards give Alex 5");
        // Without permission, give and pay do not answer with an error; they print the help
        // filtered to what Alex may use, which is balance, balance of another player and shop.
        assertEquals(List.of("[Alex] Shards Commands:", "[Alex] /shards balance - Show your shards",
                "[Alex] /shards balance <player> - Show a player's shards", "[Alex] /shards shop - Open the shard shop"), help);
        assertEquals(help, run("Alex /shards pay Steve 1"));
        assertEquals(0, shards("Alex"));
        assertTrue(run("Steve /shards").contains("[Steve] /shards resetall - Reset every player's shards"));
    }

    @Test
    void resetAllAsksFirstAndResetsOnATimelyRepeat() {
        run("/shards give Steve 9");
        // The first resetall only asks for confirmation; the repeat within the window performs the
        // reset.
        assertTrue(run("/shards resetall").get(0).contains("again within 10 seconds"));
        assertEquals(List.of("[CONSOLE] " + P + "The data of every player has been reset."), run("/shards resetall"));
        assertEquals(0, MPlayers.get().getMPlayerByName("Steve", false).getShards());
        // players still online are known again, as on joining
        assertEquals(List.of("[CONSOLE] " + P + "Alex has caught 0 fish."), run("/fish Alex"));
        // Back-dates the console's pending request by 11 seconds, past the 10-second window, so
        // the next resetall asks again instead of resetting.
        ShardsCmd.getResetAllMap().put(Bukkit.getConsoleSender(), System.currentTimeMillis() - 11_000); // asked too long ago
        assertTrue(run("/rod resetall").get(0).contains("Type /rod resetall again"));
        // For resetall, the non-op gets a permission refusal, not the filtered help.
        assertTrue(run("Alex /shards resetall").get(0).contains("don't have permission"));
    }

    @Test
    void theShopSellsForShardsAndRefusesThoseWithoutEnough() {
        run("/shards give Steve 15", "Steve /shardshop");
        // Slot 9 shows a Diamond priced 10 shards, with Steve's 15 shards in its lore.
        assertTrue(run("gui Steve").contains("[gui Steve] 9: 1x DIAMOND \"Diamond\" lore=[One diamond, delivered at once., Price: 10 shards, Your shards: 15] glow"));
        List<String> bought = run("click Steve 9");
        assertTrue(bought.contains("[Steve] You bought Diamond for 10 shards."), bought.toString());
        // 15 minus the price of 10 leaves 5, and the diamond lands in hotbar slot 0.
        assertEquals(5, shards("Steve"));
        assertEquals(List.of("[inv Steve] 0 (held): 1x DIAMOND"), run("inv Steve"));
        // With only 5 shards, the slot 11 purchase is refused and nothing is taken.
        assertEquals(List.of("[Steve] You cannot afford that! You need 10."), run("click Steve 11"));
        assertEquals(5, shards("Steve"));
        // The flag is changed in memory without a reload; /shardshop then opens nothing, so
        // Steve's view stays his own crafting inventory.
        Configuration.get().enableShop = false;
        run("close Steve", "Steve /shardshop");
        assertEquals("[gui Steve] Crafting", run("gui Steve").get(0));
    }

    @Test
    void withEcoBitsNamedTheShopTakesItsCurrency() throws Exception {
        // Swaps shop-economy-provider from internal to the EcoBits gems currency and reloads, so
        // the shop charges gems through Vault instead of shards.
        nameEcoBits("shop-economy-provider", "ecobits:gems");
        run("/shards give Steve 100");
        Player steve = server.player("Steve");
        ManticLib.get().getVault().giveMoney(steve, 25D, "gems");
        run("Steve /shardshop", "click Steve 9", "click Steve 11");
        assertEquals(List.of("[Steve] You cannot afford that! You need 10."), run("click Steve 13"));
        // 25 gems minus two purchases totalling 20 leaves 5, the third purchase is refused, and
        // the 100 shards stay untouched.
        assertEquals(5D, ManticLib.get().getVault().getBalance(steve, "gems"));
        assertEquals(100, shards("Steve"));
        assertEquals(2, run("inv Steve").size());
    }

    @Test
    void amountsFollowTheShardBalanceFormat() {
        Locale locale = Locale.getDefault();
        // Fixes the default locale so the grouping comma and the decimal point in the expected
        // strings match; finally restores it for the tests that follow.
        Locale.setDefault(Locale.US);
        try {
            run("/shards set Steve 1234567");
            // 1234567 prints unchanged under RAW, grouped under COMMA and as 1.2M under SHORTENED,
            // and an unknown format name falls back to the raw digits.
            for (String[] f : new String[][]{{"RAW", "1234567"}, {"COMMA", "1,234,567"}, {"SHORTENED", "1.2M"}, {"unknown", "1234567"}}) {
                // Set in memory with no reload; each /shards bal reads the current value.
                Configuration.get().shardBalanceFormat = f[0];
                assertEquals(List.of("[CONSOLE] " + P + "Steve has " + f[1] + " shards."), run("/shards bal Steve"), f[0]);
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
