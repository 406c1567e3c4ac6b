/*
 * Covers rod items: /rod give and its errors, help and tab completion by permission, durability,
 * drop confirmation, Haste from a held rod, and refusals by world or usage zone. Rods are read
 * back through the Rod wrapper, from inventory slots or from item entities lying in the world.
 * Casting goes through cast(), which waits 300 ticks after the "fish" line. Configuration fields
 * are changed in memory between steps, and rods.yml is edited and reloaded where a rod type's own
 * setting is needed.
 */
package me.fullpage.manticrods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.wrappers.Rod;
import me.fullpage.manticrods.wrappers.UsageZone;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RodsTest extends ServerTest {
    /**
     * Set again in each setup after the join, so every test works on that test's own player.
     */
    private Player steve;

    @BeforeEach
    void join() {
        server.tick(1); // PotionTask's first run, before anybody is online
        run("join Steve");
        steve = server.player("Steve");
        Configuration.get().enableCaptcha = false;
    }

    private Rod slot(int i) {
        return new Rod(steve.getInventory().getItem(i));
    }

    /**
     * Returns -1 when there is no Haste, to tell that case apart from amplifier 0, which is the
     * first Haste level.
     */
    private int amplifier() {
        PotionEffect effect = steve.getPotionEffect(PotionEffectType.FAST_DIGGING);
        return effect == null ? -1 : effect.getAmplifier();
    }

    /**
     * Wraps every item entity in "world" as a Rod, whether or not it is one; callers check isValid
     * or the type.
     */
    private List<Rod> dropped() {
        List<Rod> rods = new ArrayList<>();
        Bukkit.getWorld("world").getEntities().forEach(e -> { if (e instanceof Item) rods.add(new Rod(((Item) e).getItemStack())); });
        return rods;
    }

    @Test
    void giveBuildsTheTypesRodAndTheMaxWordMaxesIt() {
        List<String> out = run("/rod give Steve default");
        assertEquals(List.of("[Steve] ManticRods » You have received a fishing rod!", "[CONSOLE] ManticRods » You gave Steve a default rod."), out);
        Rod rod = slot(0);
        // A copy of the stack must still be recognised as a rod, which shows the marking is
        // carried on the item itself.
        assertTrue(rod.isValid() && new Rod(rod.getItemStack().clone()).isValid());
        assertEquals(List.of("default", "Steve", false), List.of(rod.getType(), rod.getOwner(), rod.isAutosellToggled()));
        for (Enchant e : Enchants.get().getEnchants()) assertEquals(e.getDefaultLevel(), rod.getLevel(e), e.getId());
        assertFalse(new Rod(new ItemStack(Material.FISHING_ROD)).isValid());

        // The test expects "max", "MAXED" and "maximum" (slots 1 to 3) to max every enchant and
        // turn autosell on, while "other" and an empty fourth word give default levels.
        run("/rod give Steve super max", "/rod give Steve default MAXED", "/rod give Steve default maximum",
                "/rod give Steve default other", "/rod give Steve default  max"); // two spaces: an empty fourth word
        for (int i = 1; i <= 5; i++) {
            Rod given = slot(i);
            boolean max = i <= 3;
            assertEquals(max, given.isAutosellToggled(), "slot " + i);
            for (Enchant e : Enchants.get().getEnchants())
                assertEquals(max ? e.getMaxLevel() : e.getDefaultLevel(), given.getLevel(e), e.getId() + " slot " + i);
        }
        // Colour codes are stripped before the lore line is compared.
        assertTrue(slot(1).getItemStack().getItemMeta().getLore().stream().map(ChatColor::stripColor).anyMatch("Autosell: Enabled"::equals));
        assertEquals("super", slot(1).getType());
    }

    @Test
    void giveErrors() {
        assertEquals(List.of("[CONSOLE] ManticRods » That rod type does not exist.", "[CONSOLE] ManticRods » Rod types: default, super"),
                run("/rod give Steve nosuch"));
        assertEquals(List.of("[CONSOLE] ManticRods » That player could not be found."), run("/rod give Nobody default"));
        // A give with no type shows the help and hands out nothing, so slot 0 stays empty.
        assertTrue(run("/rod give Steve").contains("[CONSOLE] ManticRods » Commands:"));
        assertNull(steve.getInventory().getItem(0));

        // Filling all 36 storage slots with full stacks of stone leaves no room, so the rod is
        // dropped as an item entity instead.
        for (int i = 0; i < 36; i++) steve.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        assertTrue(run("/rod give Steve super").contains("[Steve] ManticRods » Your inventory is full, so your rod was dropped at your feet."));
        assertEquals(Material.STONE, steve.getInventory().getItem(0).getType());
        assertEquals(List.of("super"), dropped().stream().map(Rod::getType).toList());
    }

    @Test
    void helpShowsWhatTheSenderMay() {
        List<String> console = run("/rod");
        assertTrue(console.containsAll(List.of("[CONSOLE] /rod resetall - Reset all player data",
                "[CONSOLE] /rod give <player> <type> [max] - Give a player a rod", "[CONSOLE] /fish [player] - Show how many fish you or a player caught")));
        // A player who is not op gets the help list in place of reload and give. Admin lines are
        // hidden from it, and nothing is given or reloaded.
        for (String line : new String[]{"Steve /rod", "Steve /rod reload", "Steve /rod give Steve default"}) {
            List<String> out = run(line);
            assertEquals("[Steve] ManticRods » Commands:", out.get(0), line);
            assertTrue(out.contains("[Steve] /upgrade - Upgrade the rod in your hand"), line);
            assertTrue(out.stream().noneMatch(l -> l.contains("give <player>") || l.contains("captcha") || l.contains("reloaded")), line);
        }
        assertNull(steve.getInventory().getItem(0));
        run("op Steve");
        assertTrue(run("Steve /rod foo").contains("[Steve] /rod give <player> <type> [max] - Give a player a rod"));
        assertEquals(List.of("[Steve] ManticRods » ManticRods has been reloaded."), run("Steve /rod reload"));
        Messages.get().helpMessages.captcha = ""; // an emptied help line is not sent
        List<String> help = run("Steve /rod");
        // The check for the bare "[Steve] " line confirms that the emptied help line produced no
        // blank message.
        assertTrue(help.contains("[Steve] /upgrade - Upgrade the rod in your hand") && !help.contains("[Steve] "), help.toString());
    }

    @Test
    void tabCompletionOffersEachArgumentToThoseAllowed() {
        Command rod = Bukkit.getServer().getCommandMap().getCommand("rod");
        // A player who is not op gets no completions at all.
        assertEquals(List.of(), rod.tabComplete(steve, "rod", new String[]{""}));
        run("op Steve");
        assertEquals(List.of("reload", "give", "event"), rod.tabComplete(steve, "rod", new String[]{""}));
        assertEquals(List.of("reload"), rod.tabComplete(steve, "rod", new String[]{"r"}));
        assertEquals(List.of("Steve"), rod.tabComplete(steve, "rod", new String[]{"give", ""}));
        assertEquals(List.of("default", "super"), rod.tabComplete(steve, "rod", new String[]{"give", "Steve", ""}));
        // The sub-command is matched without regard to case ("GIVE"), and the partial "m" offers
        // "max".
        assertEquals(List.of("max"), rod.tabComplete(steve, "rod", new String[]{"GIVE", "Steve", "default", "m"}));
        assertEquals(List.of("start", "stop"), rod.tabComplete(steve, "rod", new String[]{"event", "st"}));
        // A third argument after "event" offers nothing.
        assertEquals(List.of(), rod.tabComplete(steve, "rod", new String[]{"event", "Steve", ""}));
    }

    @Test
    void rodsTakeNoDamage() {
        run("/rod give Steve default", "/give Steve fishing_rod", "damage Steve", "hold Steve 1", "damage Steve");
        // The rod's durability stays at 0 after damage, while the plain rod in slot 1 took 1.
        assertEquals(0, steve.getInventory().getItem(0).getDurability());
        assertEquals(1, steve.getInventory().getItem(1).getDurability());
    }

    @Test
    void dropNeedsConfirmationOrIsPrevented() {
        run("/rod give Steve default", "/rod give Steve default", "/give Steve stick");
        // The first drop only shows the confirmation title and keeps the rod in place.
        assertEquals(List.of("[Steve title] Drop your rod? | Drop it again to confirm."), run("drop Steve"));
        assertTrue(slot(0).isValid());
        // The second drop goes through silently and puts the rod on the ground as an item entity.
        assertEquals(List.of(), run("drop Steve"));
        assertNull(steve.getInventory().getItem(0));
        assertTrue(dropped().get(0).isValid());

        // With preventItemDrop on, every attempt is refused, however often it is repeated.
        Configuration.get().preventItemDrop = true;
        run("hold Steve 1");
        for (int i = 0; i < 2; i++) assertEquals(List.of("[Steve title] You cannot drop that! | Rods cannot be dropped."), run("drop Steve"));
        assertTrue(slot(1).isValid());
        // The stick in slot 2 is not a rod, so it drops freely.
        run("hold Steve 2", "drop Steve");
        assertNull(steve.getInventory().getItem(2));

        Configuration.get().preventItemDrop = false;
        Configuration.get().itemDropConfirmation = false;
        // With confirmation off, a single drop is enough.
        assertEquals(List.of(), run("hold Steve 1", "drop Steve"));
        assertNull(steve.getInventory().getItem(1));
    }

    @Test
    void switchingToAHasteRodGivesTheEffectAndSwitchingAwayGivesBackTheReplacedOne() {
        run("/rod give Steve default", "/rod give Steve default max");
        steve.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 6000, 0));
        run("hold Steve 1");
        assertEquals(3, amplifier()); // Haste 3 over default level 0, one amplifier a level
        run("hold Steve 0"); // a rod whose Haste is at its default level
        assertEquals(0, amplifier());
        // The replaced Haste comes back with both its amplifier and its full 6000 duration.
        assertEquals(6000, steve.getPotionEffect(PotionEffectType.FAST_DIGGING).getDuration());
        // Switching from the Haste rod to slot 2, which holds no rod, also gives back the replaced
        // effect.
        run("hold Steve 1", "hold Steve 2");
        assertEquals(0, amplifier());

        steve.removePotionEffect(PotionEffectType.FAST_DIGGING);
        // With no effect before, switching away removes the rod's Haste and leaves none.
        run("hold Steve 1", "hold Steve 2");
        assertEquals(-1, amplifier());

        // a second enchant granting Haste too: switching away still gives back the replaced effect
        Enchants.get().getEnchant("TimeBooster").addHoldingPotion("FAST_DIGGING:0");
        steve.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 6000, 0));
        run("hold Steve 1", "hold Steve 2");
        assertEquals(0, amplifier());
    }

    @Test
    void potionTaskAndHotbarClicksApplyTheEffectToAHeldRod() {
        run("/rod give Steve default max"); // lands in the held slot: no held event
        // Clicking slot 9 is not the held slot, so the next tick applies no Haste.
        run("click Steve 9");
        server.tick(1);
        assertEquals(-1, amplifier());
        run("click Steve 36"); // the held hotbar slot
        server.tick(1);
        assertEquals(3, amplifier());
        steve.removePotionEffect(PotionEffectType.FAST_DIGGING);
        server.tick(199);
        assertEquals(3, amplifier()); // reapplied every ten seconds
    }

    /**
     * Waits 300 ticks, longer than an unboosted rod needs to bite. It returns only the fish line's
     * own output, which is where refusals appear.
     */
    private List<String> cast() {
        List<String> out = run("fish Steve");
        server.tick(300);
        return out;
    }

    /**
     * Sums amounts over all filled slots: two rods give 2, and each catch adds 1.
     */
    private long items() {
        return java.util.Arrays.stream(steve.getInventory().getContents()).filter(Objects::nonNull).mapToLong(ItemStack::getAmount).sum();
    }

    @Test
    void rodTypesAreRefusedOutsideTheirWorlds() throws Exception {
        Path rods = dataFolder().resolve("rods.yml");
        // replaceFirst changes only the first "allowed-worlds: []", which the expectations show to
        // be the default type's; super keeps its empty list.
        Files.writeString(rods, Files.readString(rods).replaceFirst("allowed-worlds: \\[]", "allowed-worlds: [world_nether]"));
        run("/rod reload", "/rod give Steve default", "/rod give Steve super");
        assertEquals(List.of("[Steve] You cannot use this rod in this world.", "[Steve] Allowed worlds: [world_nether]"), cast());
        assertEquals(2, items());
        run("hold Steve 1");
        assertEquals(List.of(), cast());
        assertEquals(3, items()); // the super rod may fish anywhere: a fish was caught
    }

    @Test
    void usageZonesAllowOrDenyRodTypesInABox() {
        run("/rod give Steve default", "/rod give Steve super");
        List<String> refused = List.of("[Steve] You cannot fish with this rod here.");
        // A zone in "world" with the flag false and no types refuses the held default rod.
        Configuration.get().usageZones = List.of(new UsageZone(-5, 60, -5, 5, 70, 5, "world", false, new ArrayList<>()));
        assertEquals(refused, cast());
        Configuration.get().usageZones = List.of(new UsageZone(5, 70, 5, -5, 60, -5, "world", false, new ArrayList<>())); // corners either way round
        assertEquals(refused, cast());
        // Zones in another world or far from the player do not apply, so the cast goes through.
        Configuration.get().usageZones = List.of(new UsageZone(-5, 60, -5, 5, 70, 5, "world_nether", false, new ArrayList<>()),
                new UsageZone(100, 60, 100, 105, 70, 105, "world", false, new ArrayList<>()));
        assertEquals(List.of(), cast());
        long before = items();
        // With the flag true and "super" listed, the default rod is refused and the super rod may
        // fish, catching one item.
        Configuration.get().usageZones = List.of(new UsageZone(-5, 60, -5, 5, 70, 5, "world", true, new ArrayList<>(List.of("super"))));
        assertEquals(refused, cast());
        run("hold Steve 1");
        assertEquals(List.of(), cast());
        assertEquals(before + 1, items());
    }
}
