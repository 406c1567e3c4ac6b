/*
 * Exercises the rod upgrade menu, as opened by /upgrade, its /upgrades form or a sneaking right
 * click, and the autosell toggle on a sneaking left click. Each test starts with Steve holding a
 * default rod, the captcha off and the licensed stamp, whose earlier value is saved and written
 * back afterwards. Menu purchases are clicks on slot numbers. Results are read from the chat
 * lines, from the shard balance in MPlayers and from enchant levels found by wrapping the held
 * item in Rod.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.util.SkullCreator;
import me.fullpage.manticrods.wrappers.Rod;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpgradesTest extends ServerTest {
    private String stamp;

    @BeforeEach
    void setUp() {
        // Saved so the after-hook can restore exactly the value this test found.
        stamp = SkullCreator.setter[4];
        SkullCreator.setter[4] = "c4e1f2a7-licensed-manticrods";
        Configuration.get().enableCaptcha = false;
        run("join Steve", "/rod give Steve default");
    }

    @AfterEach
    void restoreStamp() {
        SkullCreator.setter[4] = stamp;
    }

    private Rod rod() {
        // A new wrapper is built on each call from the item currently held, so it reflects every
        // upgrade made since.
        return new Rod(server.player("Steve").getItemInHand());
    }

    private Enchant enchant(String id) {
        // Matches ids ignoring case; orElseThrow makes a wrong id fail the test at once.
        return Enchants.get().getEnchants().stream().filter(e -> e.getId().equalsIgnoreCase(id)).findFirst().orElseThrow();
    }

    private long shards() {
        return MPlayers.get(server.player("Steve")).getShards();
    }

    private static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    @Test
    void upgradeCommandOpensTheMenuOnlyWithARodInHand() {
        List<String> out = run("Steve /upgrade", "gui Steve");
        assertTrue(has(out, "[gui Steve] Upgrade your rod"), out.toString());
        // Shard Finder in slot 10 starts at level 1 of 10 costing 10, and Haste in slot 21 starts
        // at 0 of 3 costing 20.
        assertTrue(has(out, "10: 1x EMERALD \"Shard Finder\" lore=[Finds shards while you fish, , Level: 1/10, Cost: 10, Balance: 0"), out.toString());
        assertTrue(has(out, "21: 1x GOLDEN_PICKAXE \"Haste\" lore=[Haste while you hold the rod, , Level: 0/3, Cost: 20"), out.toString());
        // Switches the held slot to one without the rod, so the menu must refuse.
        run("close Steve", "hold Steve 4");
        out = run("Steve /upgrades", "gui Steve");
        assertTrue(has(out, "[Steve] ManticRods » You must be holding a rod to do that."), out.toString());
        assertFalse(has(out, "Upgrade your rod"), out.toString());
        // The console has no hand to hold a rod, so it is told the command is for players only.
        assertTrue(has(run("/upgrade"), "Only players"));
    }

    @Test
    void buyingLevelsCostsMoreEachLevelUpToTheMax() {
        run("/shards give Steve 300", "Steve /upgrade");
        assertEquals(300, shards());
        long spent = 0;
        for (int level = 1; level < 10; level++) {
            List<String> out = run("click Steve 10");
            // Each level costs 5 more than the last, from 10 for level 2 up to 50 for level 10,
            // which sums to 270 and leaves 30 of the 300.
            long cost = 10 + 5L * (level - 1);
            spent += cost;
            assertTrue(has(out, "Upgraded Shard Finder to level " + (level + 1) + "/10 for " + cost + "."), out.toString());
            assertEquals(300 - spent, shards());
            assertEquals(level + 1, rod().getLevel(enchant("ShardFinder")));
            assertTrue(has(run("inv Steve"), "Shard Finder " + (level + 1) + "/10"));
            // The menu reopens a tick later with the new level and cost, so the next click waits
            // for it.
            server.tick(1); // the menu reopens with the new level and cost
        }
        assertTrue(has(run("gui Steve"), "Level: 10/10, Cost: Max, Balance: 30"));
        List<String> out = run("click Steve 10");
        // At the maximum level the click is refused, and neither the 30 shards nor the level
        // change.
        assertTrue(has(out, "Shard Finder is already at its max level (10/10)."), out.toString());
        assertEquals(30, shards());
        assertEquals(10, rod().getLevel(enchant("ShardFinder")));
    }

    @Test
    void aPlayerShortOfShardsIsRefusedAndKeepsThem() {
        run("/shards give Steve 24", "Steve /upgrade");
        List<String> out = run("click Steve 12");
        // Spawner Finder in slot 12 needs 25; 24 is one short, so the balance and its level 1 stay
        // unchanged.
        assertTrue(has(out, "You cannot afford that! You need 25."), out.toString());
        assertEquals(24, shards());
        assertEquals(1, rod().getLevel(enchant("SpawnerFinder")));
        // Haste at level 0 can still be bought, and its 20 leaves 4 of the 24.
        assertTrue(has(run("click Steve 21"), "Upgraded Haste to level 1/3 for 20."));
        assertEquals(4, shards());
    }

    @Test
    void sneakRightClickOpensTheMenuAndSneakLeftClickTogglesAutosell() {
        // A right click without sneaking opens nothing; the menu opens a tick after a sneaking
        // right click, hence the wait.
        assertFalse(has(run("interact Steve RIGHT_CLICK_AIR", "wait 1", "gui Steve"), "Upgrade your rod"));
        assertTrue(has(run("interact Steve RIGHT_CLICK_BLOCK sneaking", "wait 1", "gui Steve", "close Steve"), "Upgrade your rod"));

        List<String> out = run("interact Steve LEFT_CLICK_AIR sneaking", "wait 1");
        // Without the Autosell enchant, the toggle only prints a refusal and stays off.
        assertTrue(has(out, "Your rod does not have autosell."), out.toString());
        assertFalse(rod().isAutosellToggled());

        // Slot 14 buys Autosell level 1 out of the 100 shards.
        run("/shards give Steve 100", "Steve /upgrade", "click Steve 14", "close Steve", "wait 1");
        assertEquals(1, rod().getLevel(enchant("Autosell")));
        // A left click without sneaking leaves the toggle alone.
        run("interact Steve LEFT_CLICK_AIR", "wait 1");
        assertFalse(rod().isAutosellToggled());
        out = run("interact Steve LEFT_CLICK_BLOCK sneaking", "wait 1", "inv Steve");
        // A sneaking left click turns it on and rewrites the rod lore to show Enabled; the next
        // one turns it off again.
        assertTrue(has(out, "Autosell is now enabled."), out.toString());
        assertTrue(rod().isAutosellToggled());
        assertTrue(has(out, "Autosell: Enabled"), out.toString());
        out = run("interact Steve LEFT_CLICK_AIR sneaking", "wait 1");
        assertTrue(has(out, "Autosell is now disabled."), out.toString());
        assertFalse(rod().isAutosellToggled());
    }
}
