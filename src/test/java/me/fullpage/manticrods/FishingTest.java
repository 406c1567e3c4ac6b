/*
 * Exercises the catch path end to end: a "fish" line casts, ticks let the bite and catch happen,
 * and the test reads inventory, experience, potion effects, MPlayer counters and chat. The setup
 * turns off the captcha and cuts the drop table down to the bone, so each catch yields a known
 * item worth 15.5. fishOnce joins the cast's own output with every line printed in the following
 * 200 ticks, so messages sent on the catch are included. Other tests change configuration fields,
 * enchant settings, the drop list or event listeners directly before fishing.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.fullpage.manticrods.api.events.RodUseEvent;
import me.fullpage.manticrods.api.events.ShardsGiveFromFishingEvent;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Drops;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.Rod;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FishingTest extends ServerTest {

    @BeforeEach
    void setUp() {
        Configuration.get().enableCaptcha = false;
        onlyTheBone();
        run("join Steve");
    }

    /** Every drop but the bone (sells for 15.5) gets weight 0. */
    private static void onlyTheBone() {
        // Every drop whose material is not BONE is removed from the loaded list, so each catch can
        // only pick the bone.
        Drops.get().drops.removeIf(d -> d.getMaterial() != Material.BONE);
    }

    private MPlayer steve() {
        return MPlayers.get(server.player("Steve"));
    }

    private List<String> fishOnce(String name) {
        List<String> out = new ArrayList<>(run("fish " + name));
        // The output size is taken after the cast, so only lines added during the 200 ticks are
        // appended and none are counted twice. 200 ticks is the wait an unboosted rod needs, as
        // aTimeBoosterRodBitesSooner shows.
        int before = server.output().size();
        server.tick(200);
        List<String> all = server.output();
        out.addAll(all.subList(before, all.size()));
        return out;
    }

    private static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    /**
     * Sums amounts over every stack of the material and skips empty slots, so split stacks are
     * counted in full.
     */
    private static int count(Player p, Material m) {
        int n = 0;
        for (ItemStack s : p.getInventory().getContents()) if (s != null && s.getType() == m) n += s.getAmount();
        return n;
    }

    @Test
    void fishingWithARodGivesTheDropShardsExpAndCountsTheFish() {
        run("/rod give Steve default");
        Player p = server.player("Steve");
        // Three catches give three bones, three shards at one per fish, and a fish count of 3.
        for (int i = 0; i < 3; i++) fishOnce("Steve");
        assertEquals(3, count(p, Material.BONE));
        assertEquals(3, steve().getShards()); // shards-per-fish; the enchants are at their starting level: off
        assertTrue(p.getTotalExperience() >= 3, "vanilla exp is given: " + p.getTotalExperience());
        // Autosell is off on a default rod, so nothing is sold and no money is owed.
        assertEquals(0D, steve().getMoneyOwed());
        assertTrue(has(run("Steve /fish"), "You have caught 3 fish."));
    }

    @Test
    void withEcoBitsNamedTheShardsFoundGoToItsCurrency() throws Exception {
        // With the economy provider switched, each fish's shard goes to the money plugin's
        // "shards" currency instead: two catches give 2.0 there and leave the MPlayer's own shard
        // count at 0.
        nameEcoBits("economy-provider", "ecobits");
        run("/rod give Steve default");
        fishOnce("Steve");
        fishOnce("Steve");
        assertEquals(List.of("[money] Steve shards: 2.0"), run("money Steve shards"));
        assertEquals(0, steve().getShards());
    }

    @Test
    void aMaxedRodGetsEveryEnchantAndAutosells() throws Exception {
        Path json = dataFolder().resolve("enchants.json");
        // Every "chance" value in enchants.json becomes 100.0, so every enchant fires on each
        // catch.
        Files.writeString(json, Files.readString(json).replaceAll("\"chance\": [0-9.]+", "\"chance\": 100.0"));
        run("/rod reload");
        // The reload reads the configuration again, so the captcha and the bone-only drop list are
        // set again after it.
        Configuration.get().enableCaptcha = false;
        onlyTheBone();
        Enchant shardFinder = Enchants.get().getEnchant("ShardFinder");
        // %2$s is a positional format argument; at max level it shows 9 in the expected message.
        shardFinder.setMessage("&b+%2$s shards for %player%");
        shardFinder.setChanceEffects(List.of("SPEED:1"));
        shardFinder.setPublicBroadcastMessageWhenActivated("%player% found shards");
        // The test expects this custom currency to hold 2.0 after one catch.
        shardFinder.customEconomy = "gems";
        shardFinder.customEconomyPer = 2D;
        run("/rod give Steve super max");
        Player p = server.player("Steve");
        assertTrue(new Rod(p.getItemInHand()).isAutosellToggled());

        List<String> out = fishOnce("Steve");
        assertTrue(has(out, "[Steve] +9 shards for Steve"), out.toString());
        assertTrue(has(out, "[CONSOLE] Steve found shards"), out.toString());
        assertTrue(has(out, "[Steve] You found $300.00 while fishing!"), out.toString()); // MoneyFinder 100 + 8 * 25
        assertTrue(has(out, "[Steve] You fished up a Fishing Crate Key!"), out.toString());
        assertEquals(1, count(p, Material.SPAWNER)); // SpawnerFinder's command, %player% replaced
        assertEquals(0, count(p, Material.BONE)); // sold: (15.5 + 5 autosell levels) * 10 drops (DropBooster +9)
        // 300 from MoneyFinder plus 205 from selling 10 bones at 15.5 + 5 = 20.5 each.
        assertEquals(300 + 205D, steve().getMoneyOwed());
        assertEquals(10, steve().getShards()); // ShardFinder 1 + 8, and one per fish
        assertTrue(p.getTotalExperience() >= 50, "EXPFinder 10 + 8 * 5: " + p.getTotalExperience());
        assertTrue(p.hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(has(run("money Steve gems"), "2.0"));

        // With autosell off, the second catch keeps its 10 bones; MoneyFinder adds another 300,
        // and the 205 already owed stays unchanged.
        new Rod(p.getItemInHand()).toggleAutosell();
        fishOnce("Steve");
        assertEquals(10, count(p, Material.BONE)); // autosell off: the boosted drop is given
        assertEquals(600 + 205D, steve().getMoneyOwed());
    }

    @Test
    void theMoneyOwedIsPaidEverySellTimerWithItsMessages() {
        // With sendSellChatMessages on, a payment produces both an action-bar line and a chat
        // line.
        Configuration.get().sendSellChatMessages = true;
        steve().addMoneyOwed(12.5);
        // At 590 ticks the sell timer has not yet fired, so the money plugin still shows 0.0.
        server.tick(590);
        assertTrue(has(run("money Steve"), "default: 0.0"));
        int before = server.output().size();
        // The next 10 ticks complete 600, and the whole 12.50 owed is paid out.
        server.tick(10);
        List<String> out = server.output().subList(before, server.output().size());
        assertTrue(has(out, "[Steve actionbar] +12.50 from selling your fish"), out.toString());
        assertTrue(has(out, "[Steve] You earned 12.50 from selling your fish."), out.toString());
        assertTrue(has(run("money Steve"), "default: 12.5"));
        assertEquals(0D, steve().getMoneyOwed());
        // With nothing owed, the next 600-tick cycle sends no selling message.
        before = server.output().size();
        server.tick(600);
        assertFalse(has(server.output().subList(before, server.output().size()), "selling"), "nothing owed, nothing said");
    }

    @Test
    void aTimeBoosterRodBitesSooner() {
        run("join Alex", "/rod give Steve default", "/rod give Alex default");
        Rod boosted = new Rod(server.player("Alex").getItemInHand());
        boosted.setLevel(Enchants.get().getEnchant("TimeBooster"), 11); // 200 - 10 * 14 ticks
        run("fish Steve", "fish Alex");
        // After 60 ticks only the boosted rod has bitten (200 - 10 * 14 = 60); Steve's rod needs
        // the full 200.
        server.tick(60);
        assertEquals(1, MPlayers.get(server.player("Alex")).getFishCaught());
        assertEquals(0, steve().getFishCaught());
        server.tick(140);
        assertEquals(1, steve().getFishCaught());
    }

    @Test
    void isLuckyNeedsAGainedLevelAndFollowsTheChosenRule() {
        ManticRods plugin = ManticRods.getInstance();
        // isLucky is random, so each rule is checked 200 times. Chances of 100 or 0 make the
        // answer the same every time, which lets one failure show a broken rule. Level 0 is the
        // starting level and is never lucky.
        Enchant sure = new Enchant("Sure", 100, 0), perLevel = new Enchant("PerLevel", 0, 50);
        for (int i = 0; i < 200; i++) {
            assertFalse(plugin.isLucky(sure, 0), "not on the rod at its starting level");
            assertTrue(plugin.isLucky(sure, 1));
            assertFalse(plugin.isLucky(perLevel, 1), "the first level has the base chance");
            assertTrue(plugin.isLucky(perLevel, 3));
        }
        Enchants.get().useLegacyChances = true;
        // With PerLevel's 0 base and 50 per level, the default rule reaches 100 only at level 3,
        // because the first level has just the base. The legacy rule reaches 100 already at level
        // 2.
        for (int i = 0; i < 200; i++) {
            assertFalse(plugin.isLucky(sure, 0));
            assertTrue(plugin.isLucky(perLevel, 2), "legacy: every gained level adds its chance");
            assertFalse(plugin.isLucky(new Enchant("Never", 0, 0), 5));
        }
    }

    @Test
    void theDropIsPickedByWeight() {
        List<Drops.Drop> drops = Drops.get().drops;
        drops.clear();
        // COD has weight 0, while SALMON and the command-only drop, which has no material, have
        // weight 1 each.
        drops.add(new Drops.Drop(null, null, null, Material.COD, null, null, null, null, 0D, 0D, null));
        drops.add(new Drops.Drop(null, null, null, Material.SALMON, null, null, null, null, 1D, 0D, null));
        drops.add(new Drops.Drop(null, null, null, null, null, null, null, List.of("give %player% diamond %amount%"), 1D, 0D, null));
        boolean salmon = false, command = false;
        // Over 500 draws the chance that a weight-1 drop never comes up is negligible, so both
        // flags are expected to be set.
        for (int i = 0; i < 500; i++) {
            Material m = Drops.get().getRandomDrop().getMaterial();
            assertNotEquals(Material.COD, m, "a weight of 0 is never picked");
            salmon |= m == Material.SALMON;
            command |= m == null;
        }
        assertTrue(salmon && command);
        // Removing index 1 (SALMON) leaves COD at weight 0 and the command drop, so the catch must
        // run the command.
        drops.remove(1);
        run("/rod give Steve default");
        fishOnce("Steve");
        assertEquals(1, count(server.player("Steve"), Material.DIAMOND)); // a command drop, %amount% replaced
        // Removing index 1 again takes out the command drop; only COD at weight 0 remains, and
        // getRandomDrop returns null.
        drops.remove(1);
        assertNull(Drops.get().getRandomDrop());
        fishOnce("Steve");
        assertEquals(2, steve().getFishCaught()); // no drop: the catch still counts
    }

    @Test
    void anotherPluginCanChangeTheCatchAndCancelTheShards() {
        // The empty Listener only serves as the owner of the two handlers registered below.
        Listener l = new Listener() {};
        Bukkit.getPluginManager().registerEvent(RodUseEvent.class, l, EventPriority.NORMAL, (x, e) -> {
            RodUseEvent event = (RodUseEvent) e;
            event.setLoot(List.of(new ItemStack(Material.DIAMOND, 2)));
            // Replaces the catch with two diamonds and sets the money to four per shard: each
            // catch reports 1 shard, so two catches owe 4 + 4 = 8.
            event.setMoney(event.getShards() * 4D);
        }, ManticRods.getInstance());
        // Cancelling the shard event leaves the shard count at 0, even though RodUseEvent still
        // reports a shard for the money above.
        Bukkit.getPluginManager().registerEvent(ShardsGiveFromFishingEvent.class, l, EventPriority.NORMAL,
                (x, e) -> ((ShardsGiveFromFishingEvent) e).setCancelled(true), ManticRods.getInstance());
        run("/rod give Steve default");
        // With shouldDropsBeGivenToPlayer off, the first catch's loot falls to the ground and
        // never reaches the inventory.
        Configuration.get().shouldDropsBeGivenToPlayer = false;
        fishOnce("Steve");
        Player p = server.player("Steve");
        assertEquals(0, count(p, Material.BONE) + count(p, Material.DIAMOND)); // dropped at the player's feet
        Configuration.get().shouldDropsBeGivenToPlayer = true;
        fishOnce("Steve");
        assertEquals(2, count(p, Material.DIAMOND));
        assertEquals(0, steve().getShards());
        assertEquals(8D, steve().getMoneyOwed());
    }
}
