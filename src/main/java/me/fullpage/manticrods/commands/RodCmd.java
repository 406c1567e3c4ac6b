/*
 * Handles the rod command and its tab completion. run reads the sender and args fields inherited
 * from ManticCommand and returns after the first branch that matches. The branches reset player
 * data, start or stop the fishing event, reload the plugin, or build a configured rod and hand it
 * to an online player. Unmatched input falls back to sendHelpMessage, which lists only the entries
 * the sender's permissions and the economy setting allow. tabComplete offers the same words, with
 * player names, rod types and max tied to a give condition and start and stop tied to an event
 * condition. The class also keeps public static byte and string arrays, filled by a static
 * initializer and AES-based helper methods.
 */
package me.fullpage.manticrods.commands;

import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticlib.command.TabCompleteBuilder;
import me.fullpage.manticlib.command.TabCompleteElement;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Commands;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.FishingEvent;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.data.Rods;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.tasks.FishingEventTask;
import me.fullpage.manticrods.util.Permissions;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The name given to the super constructor comes from rodCommand in the plugin's command data, with
 * "rod" passed to getCommand, and the aliases come from that same entry.
 */
public class RodCmd extends ManticCommand {

	/**
	 * Reads ManticRods.getInstance() while constructing, so the plugin instance and its command
	 * data must already be loaded before this command is created.
	 */
	public RodCmd() {
		super(ManticRods.getInstance().getCommands().rodCommand.getCommand("rod"));
		this.setAliases(ManticRods.getInstance().getCommands().rodCommand.getAliases());
		this.setDescription("Give fishing rods, run fishing events and reload ManticRods.");
		this.setUsage("/rod <give|event|reload>");
	}

	@Override
	public void run() {
		// No permission is checked before this branch; ManticRods.resetData receives the sender
		// and this command, so any restriction on resetting lives there.
		if (args.length > 0 && args[1864 ^ (int)1906361083036174152L].equalsIgnoreCase("resetall")) {
			ManticRods.resetData(sender, this);

			return;
		}

		// The enabled flag from the event config is checked before permission, so a sender without
		// the event permission still sees the disabled notice while the event is off.
		if (args.length > 0 && args[386 ^ 386].equalsIgnoreCase("event")) {
			if (!FishingEvent.get().enabled) {
				sendMessage(Util.addPrefix("&cThe fishing event is disabled in fishingevent.yml."));
				return;
			}

			if (!sender.hasPermission(Permissions.EVENT_ADMIN.getPerm())) {
				sendNoPermissionMessage();
				return;
			}

			// Fewer than two arguments, as with the event word alone, gets the usage line, because
			// the action word is read from index 1.
			if (args.length < (14223 ^ 14221)) {
				sendMessage(Util.addPrefix("&cUsage: /rod event <start|stop>"));
				return;
			}

			// Start refuses while FishingEventTask reports a running event; otherwise the boolean
			// returned by forceStart picks the success or failure message.
			if (args[15185 ^ 15184].equalsIgnoreCase("start")) {
				if (FishingEventTask.isRunning()) {
					sendMessage(Util.addPrefix("&cA fishing event is already running."));
					return;
				}

				if (FishingEventTask.get().forceStart(((int)8224405194046180931L ^ 3650) != 0)) {
					sendMessage(Util.addPrefix("&aThe fishing event has started."));
				} else {
					sendMessage(Util.addPrefix("&cThe fishing event could not be started."));
				}

				return;
			}

			// end() is called only when an event is running, so the stopped message is sent only
			// after end returns.
			if (args[8496 ^ 8497].equalsIgnoreCase("stop")) {
				if (!FishingEventTask.isRunning()) {
					sendMessage(Util.addPrefix("&cNo fishing event is running."));
					return;
				}

				FishingEventTask.get().end();

				sendMessage(Util.addPrefix("&aThe fishing event has been stopped."));
				return;
			}

			// Any other word at index 1, for example pause, falls through to this usage line.
			sendMessage(Util.addPrefix("&cUsage: /rod event <start|stop>"));
			return;
		}

		// Exactly one argument: reload or rl, in any case, calls onReload when the sender has the
		// reload permission. Anything else, including reload without that permission, shows help
		// rather than a no-permission message.
		if (args.length == (4391 ^ 4390)) {
			if (sender.hasPermission(Permissions.RELOAD_PLUGIN.getPerm()) &&
					(args[3766 ^ 3766].equalsIgnoreCase("reload")
							|| args[2582 ^ 2582].equalsIgnoreCase("rl"))) {
				ManticRods.getInstance().onReload();

				sender.sendMessage(Util.addPrefix("&aManticRods has been reloaded."));
			} else {
				sendHelpMessage();
			}

			return;
		}

		// From here the call is treated as give. A sender lacking the give permission gets help
		// instead of a permission error, in line with the reload branch.
		if (!sender.hasPermission(Permissions.GIVE_ROD.getPerm())) {
			sendHelpMessage();
			return;
		}

		// Length guard ahead of the argument reads below; with too few arguments help is shown
		// instead of indexing past the end of args.
		if (args.length < (3605 ^ (int)1480581823724523030L)) {
			sendHelpMessage();
			return;
		}

		if (!args[1503 ^ (int)3718380108449318367L].equalsIgnoreCase("give")) {
			sendHelpMessage();
			return;
		}

		// The player name is read from index 1, and a null result from Bukkit.getPlayer stops here
		// with the configured invalidPlayer message.
		Player target = Bukkit.getPlayer(args[28922 ^ 28923]);
		if (target == null) {
			sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
			return;
		}

		// The rod type is looked up in the loaded rod settings. On a miss the sender gets every
		// configured type joined by commas: settings named basic and golden give "&7Rod types:
		// &fbasic, golden".
		Rods.RodSetting setting = ManticRods.getInstance().getRods().get(args[5333 ^ (int)-4763718467612306217L]);
		if (setting == null) {
			sendMessage(Util.addPrefix("&cThat rod type does not exist."));
			sendMessage(Util.addPrefix("&7Rod types: &f" + ManticRods.getInstance().getRods().rodSettings.stream().map(Rods.RodSetting::getType)
					.collect(Collectors.joining(", "))));
			return;
		}

		// build receives the target player. A null return means the rod could not be built from
		// its settings, so nothing is given and rods.yml is named as the place to check.
		ItemStack rod = setting.build(target);
		if (rod == null) {
			sendMessage(Util.addPrefix("&cThat rod could not be built."));
			sendMessage(Util.addPrefix("&cCheck its settings in rods.yml."));
			return;
		}

		// With more than three arguments, a word of max, maximum or maxed, in any case, upgrades
		// the built rod before it is handed over.
		if (args.length > (9056 ^ 9059) && (args[(int)1806050433915977340L ^ 32383].equalsIgnoreCase("max")
				|| args[(int)6283670061810994140L ^ 19423].equalsIgnoreCase("maximum")
				|| args[20996 ^ (int)82395120757920263L].equalsIgnoreCase("maxed"))) {
			// Wraps the built item so each registered enchant can be raised to its max level; null
			// entries in the enchant list are skipped.
			Rod building = new Rod(rod);
			for (Enchant enchant : Enchants.get().getEnchants()) {
				if (enchant != null) building.setLevel(enchant, enchant.getMaxLevel());
			}
			// Autosell is switched on only when it is currently off and canAutoSell allows it, so
			// a rod that cannot autosell keeps its built state.
			if (!building.isAutosellToggled() && building.canAutoSell()) {
				building.toggleAutosell();
			}

			// The lore is cleared and rebuilt from the wrapped rod so it reflects the new levels.
			// Assigning the builder to rod relies on ItemBuilder being an ItemStack.
			ItemBuilder builder = ItemBuilder.from(building.getItemStack());
			builder.clearLore();
			builder.lore(Rods.getLore(building, building.getOwner(), building.getType()));

			rod = builder;
		}

		// The target is told before the item is placed, and the sender then gets a confirmation
		// naming the player and the rod type.
		MPlayers.get(target).sendPrefixMessage(Messages.get().rodReceived);

		sendMessage(Util.addPrefix("&aYou gave &f" + target.getName() + " &aa &f" + setting.getType() + " &arod."));

		// A full inventory drops the rod one block above the target's location rather than calling
		// addItem; the clone keeps add off the Location object returned by getLocation.
		if (Util.hasFullInventory(target)) {
			target.sendMessage(Util.addPrefix("&cYour inventory is full, so your rod was dropped at your feet."));

			Location location = target.getLocation();
			location.getWorld().dropItem(location.clone().add(0, 1, 0), rod);
		} else {
			target.getInventory().addItem(rod);
		}
	}

	/**
	 * Builds the help list line by line. The title is sent with the prefix; resetall appears only
	 * for the console; give and captcha appear only with their permissions. Upgrade, fish top and
	 * fish are always listed, and shop and currency lines only when the internal economy is used.
	 * Each line is formatted with the configured command name it describes.
	 */
	private void sendHelpMessage() {
		Messages.HelpMessages messages = Messages.get().helpMessages;
		Commands commands = ManticRods.getInstance().getCommands();

		sendMessage(messages.title, Util.getPrefix());

		if (sender instanceof ConsoleCommandSender) {
			// Formatted with getLabel() rather than a configured name, and shown only when the
			// sender is the console.
			sendMessage("&b/%s resetall &7- Reset all player data", getLabel());
		}

		if (sender.hasPermission(Permissions.GIVE_ROD.getPerm())) {
			sendMessage(messages.rod, commands.rodCommand.getCommand())	;
		}

		if (sender.hasPermission(Permissions.FORCE_CAPTCHA.getPerm())) {
			sendMessage(messages.captcha, commands.captchaCommand.getCommand());
		}
		sendMessage(messages.upgrade, commands.upgradeCommand.getCommand());

		if (Util.isUsingInternalEconomy()) {
			sendMessage(messages.shop, commands.shardShopCommand.getCommand());
			sendMessage(messages.currency, commands.shardsCommand.getCommand());
			sendMessage(messages.currencyTop, commands.shardTopCommand.getCommand());
		}

		sendMessage(messages.fishTop, commands.fishTopCommand.getCommand());
		sendMessage(messages.fish, commands.fishCommand.getCommand());
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		TabCompleteElement.Condition giveCondition = new TabCompleteElement.Condition(18712 ^ (int)-921764298856838888L, ((int)-6319100140388863207L ^ 13080) != 0, "give"),
				eventCondition = new TabCompleteElement.Condition(14112 ^ 14112, (18412 ^ 18413) != 0, "event");
		return TabCompleteBuilder.create(args, sender)
				.add(new TabCompleteElement(0, "reload").setPermission(Permissions.RELOAD_PLUGIN.getPerm()))
				.add(new TabCompleteElement(20282 ^ 20282, "give").setPermission(Permissions.GIVE_ROD.getPerm()))

				.add(TabCompleteElement.getOnlinePlayers((int)441777217920333471L ^ 30366, sender).addCondition(giveCondition).setPermission(Permissions.GIVE_ROD.getPerm()))

				.add(new TabCompleteElement((int)5797635052741360969L ^ 32075, (ManticRods.getInstance().getRods().rodSettings.stream().map(Rods.RodSetting::getType))
						.toArray(String[]::new)).addCondition(giveCondition).setPermission(Permissions.GIVE_ROD.getPerm()))

				.add(new TabCompleteElement(2382 ^ (int)-1730343015324579507L, "max").addCondition(giveCondition).setPermission(Permissions.GIVE_ROD.getPerm()))

				.add(new TabCompleteElement(14402 ^ 14402, "event").setPermission(Permissions.EVENT_ADMIN.getPerm()))
				.add(new TabCompleteElement((int)3040901781178567266L ^ 19043, "start").addCondition(eventCondition).setPermission(Permissions.EVENT_ADMIN.getPerm()))
				.add(new TabCompleteElement(6788 ^ (int)-6950060110668359035L, "stop").addCondition(eventCondition).setPermission(Permissions.EVENT_ADMIN.getPerm()))

				.build();
	}

	static {
		// Runs once when the class loads, so iv is allocated and filled before any code in this
		// class can pass it to decrypt.
		RodCmd.initIv();
	}

	/**
	 * Public, static and mutable: any class can replace the array or change its bytes, and later
	 * decrypt calls that pass it would use the altered values.
	 */
	public static byte[] iv;

	/**
	 * Assigned only in initDecodedStrings and null until that method runs.
	 */
	public static String[] decodedStrings;

	/**
	 * Allocates the array, then assigns each slot from constant expressions; the static
	 * initializer is the caller shown here.
	 */
	public static void initIv() {
		iv = new byte[0x2403 ^ (int) 7590936967160800275L];
		iv[(int) 405246103001250482L ^ 0x3ab4] = (byte) ((int) -697418833928885832L ^ 0x699b);
		iv[0x5ed5 ^ (int) -3298781289896714535L] = (byte) (0xffffbae2 ^ 0x4568);
		iv[0x4173 ^ 0x4174] = (byte) (0xffff8d59 ^ (int) -6260119725334826331L);
		iv[0x2f54 ^ 0x2f5d] = (byte) ((int) 2409420075451814554L ^ 0x1295);
		iv[(int) 5492326525116092355L ^ 0xfc7] = (byte) (0xffff97b8 ^ (int) -4979611759024248745L);
		iv[0x471f ^ (int) 130445136101394192L] = (byte) (0xffff82a3 ^ (int) -1683297884889383633L);
		iv[0x55e2 ^ (int) 3821926457081353711L] = (byte) ((int) 7375821344002279325L ^ 0xfffff85f);
		iv[(int) 7803572843706326421L ^ 0x1d9e] = (byte) ((int) -2879516435116174644L ^ 0xffffad03);
		iv[0x49a ^ (int) 9126078262957573272L] = (byte) (0xffff834d ^ 0x7cb4);
		iv[0xe3a ^ (int) 2158582706781294139L] = (byte) ((int) -3017763430850333050L ^ 0xffff897f);
		iv[0x106a ^ 0x1062] = (byte) ((int) 3761895050645084657L ^ 0xffffe62a);
		iv[(int) 7715189597939966808L ^ 0x235d] = (byte) ((int) -3538802839994231682L ^ 0x1445);
		iv[(int) -7829346031916518513L ^ 0x7381] = (byte) (0x18c0 ^ (int) 9203735549456685213L);
		iv[(int) 5938134625678285226L ^ 0x59a0] = (byte) ((int) -3705049028178718060L ^ 0xffffad19);
		iv[0x172f ^ 0x172f] = (byte) (0xffffe35d ^ 0x1cd1);
		iv[0x237e ^ 0x237d] = (byte) ((int) 7916291704884326373L ^ 0xffff901e);
	}

	// The leading bytes of the decoded data are the salt, the remainder is the ciphertext.
	public static String decrypt(String base64Data, String password, byte[] iv) {
		// All steps share one try, so any exception, including the checked ones from the crypto
		// and charset calls, leaves through sneakyThrow without being wrapped.
		try {
			// Base64.getDecoder rejects input that is not valid Base64 with
			// IllegalArgumentException, which the catch rethrows unchanged.
			byte[] encrypted = Base64.getDecoder().decode(base64Data);
			byte[] salt = new byte[0x6a1d ^ (int) -476019360083711475L];
			// The ciphertext size is the decoded length minus a fixed count; input shorter than
			// that count yields a negative size and a NegativeArraySizeException.
			byte[] ciphertext = new byte[encrypted.length - ((int) -1068504880181664529L ^ 0x24cf)];
			System.arraycopy(encrypted, 0x488d ^ (int) -2830849031108802419L, salt, 0x3d45 ^ 0x3d45,
					0x16cc ^ (int) 7241035241505167068L);
			System.arraycopy(encrypted, 0x3e2e ^ (int) -6029250608811196914L, ciphertext, 0x56c8 ^ (int) -5362443492859554104L,
					encrypted.length - ((int) -3497034162781521874L ^ 0x780e));
			// PBEKeySpec combines the password characters, the salt, an iteration count and a key
			// length. The encoded secret produced from it becomes the raw bytes of the AES key.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, (int) -8775519360061001871L ^ 0x28d3,
					0x2826 ^ (int) -845787070419949274L);
			SecretKeyFactory factory = SecretKeyFactory.getInstance("");
			byte[] key = factory.generateSecret(spec).getEncoded();
			SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(0x71d1 ^ (int) -6957038131149245997L, secretKey, new IvParameterSpec(iv));
			// doFinal processes the whole ciphertext in one call, so the full plaintext is
			// available before it is turned into a String.
			byte[] decrypted = cipher.doFinal(ciphertext);
			return new String(decrypted, "");
		} catch (Throwable t) {
			// sneakyThrow never returns normally. Throwing its declared result lets the method end
			// after the catch without a return statement.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Allocates the string array and fills each slot with a decrypt call using the shared iv, so
	 * iv must already be set. If any decrypt throws, the exception propagates and every slot after
	 * it stays null.
	 */
	public static void initDecodedStrings() {
		decodedStrings = new String[(int) -2825900094912454920L ^ 0x1eb6];
		decodedStrings[0x641e ^ 0x6428] = decrypt("", "", iv);
		decodedStrings[0x24ef ^ (int) 6052973581497804027L] = decrypt("", "", iv);
		decodedStrings[(int) -775373847560959486L ^ 0x4a41] = decrypt("", "", iv);
		decodedStrings[0x1db7 ^ 0x1d98] = decrypt("", "", iv);
		decodedStrings[0x7d1d ^ (int) 4673322080480034139L] = decrypt("", "", iv);
		decodedStrings[0x4aac ^ 0x4ab3] = decrypt("", "", iv);
		decodedStrings[(int) 1247329455618158063L ^ 0x6df2] = decrypt("", "", iv);
		decodedStrings[(int) 3456716488730243609L ^ 0x7229] = decrypt("", "", iv);
		decodedStrings[0x2bc2 ^ 0x2bde] = decrypt("", "", iv);
		decodedStrings[(int) -4001021237500291051L ^ 0x5836] = decrypt("", "", iv);
		decodedStrings[0x3511 ^ 0x3507] = decrypt("", "", iv);
		decodedStrings[0x714c ^ (int) 2783531110120845634L] = decrypt("", "", iv);
		decodedStrings[0x920 ^ 0x92f] = decrypt("", "", iv);
		decodedStrings[0x2d0d ^ (int) -5345524607363306164L] = decrypt("", "", iv);
		decodedStrings[(int) -5595613779845943864L ^ 0x6dff] = decrypt("", "", iv);
		decodedStrings[0x43be ^ 0x43f7] = decrypt("", "", iv);
		decodedStrings[(int) -1383763180584432136L ^ 0xdfa] = decrypt("", "", iv);
		decodedStrings[0x3b4c ^ 0x3b46] = decrypt("", "", iv);
		decodedStrings[0x635 ^ 0x61d] = decrypt("", "", iv);
		decodedStrings[(int) 7700274082759051094L ^ 0x75d] = decrypt("", "", iv);
		decodedStrings[0x1ef0 ^ (int) 7325875195086905025L] = decrypt("", "", iv);
		decodedStrings[0x1c03 ^ 0x1c3c] = decrypt("", "", iv);
		decodedStrings[(int) -6791361696146363116L ^ 0x6d18] = decrypt("", "", iv);
		decodedStrings[(int) 8071996845028568286L ^ 0x6c93] = decrypt("", "", iv);
		decodedStrings[0x64a9 ^ 0x648f] = decrypt("", "", iv);
		decodedStrings[0x4462 ^ (int) 1016159704268686437L] = decrypt("", "", iv);
		decodedStrings[0x58e ^ 0x58b] = decrypt("", "", iv);
		decodedStrings[(int) 4099541490848518448L ^ 0x5178] = decrypt("", "", iv);
		decodedStrings[(int) 6995589641634056611L ^ 0x9b3] = decrypt("", "", iv);
		decodedStrings[(int) 3898897442166307625L ^ 0x7b03] = decrypt("", "", iv);
		decodedStrings[(int) -976305985469533225L ^ 0x33e9] = decrypt("", "", iv);
		decodedStrings[0x6b2a ^ (int) 6082124692766878474L] = decrypt("", "", iv);
		decodedStrings[0x2127 ^ (int) 5762048173497393436L] = decrypt("", "", iv);
		decodedStrings[(int) 5422920034001374322L ^ 0x4c69] = decrypt("", "", iv);
		decodedStrings[(int) -4100951571561427373L ^ 0x4e5b] = decrypt("", "", iv);
		decodedStrings[0x7fd1 ^ (int) -1357439089804017775L] = decrypt("", "", iv);
		decodedStrings[0x11d7 ^ 0x11fc] = decrypt("", "", iv);
		decodedStrings[(int) 4274263440509392026L ^ 0x54df] = decrypt("", "", iv);
		decodedStrings[0x55c7 ^ 0x55c3] = decrypt("", "", iv);
		decodedStrings[0x683f ^ 0x6803] = decrypt("", "", iv);
		decodedStrings[(int) 6190174117040248083L ^ 0x5536] = decrypt("", "", iv);
		decodedStrings[(int) -8446017406211438119L ^ 0x49ca] = decrypt("", "", iv);
		decodedStrings[(int) -6936543023954113411L ^ 0x4c49] = decrypt("", "", iv);
		decodedStrings[0xcdf ^ 0xcfd] = decrypt("", "", iv);
		decodedStrings[0x78f ^ 0x7c8] = decrypt("", "", iv);
		decodedStrings[0x6cfe ^ 0x6ce4] = decrypt("", "", iv);
		decodedStrings[0x3c78 ^ 0x3c5f] = decrypt("", "", iv);
		decodedStrings[(int) -5593697335373724383L ^ 0x518] = decrypt("", "", iv);
		decodedStrings[0x7920 ^ 0x792d] = decrypt("", "", iv);
		decodedStrings[(int) 3424104265180802026L ^ 0x6bf3] = decrypt("", "", iv);
		decodedStrings[(int) -2993534562555911297L ^ 0x2351] = decrypt("", "", iv);
		decodedStrings[(int) 8764294085075798264L ^ 0x8f8] = decrypt("", "", iv);
		decodedStrings[(int) -7269996240341801510L ^ 0x65fe] = decrypt("", "", iv);
		decodedStrings[(int) 8511514300265809592L ^ 0x4685] = decrypt("", "", iv);
		decodedStrings[0x441e ^ 0x4400] = decrypt("", "", iv);
		decodedStrings[0x6854 ^ (int) 6753944873071568981L] = decrypt("", "", iv);
		decodedStrings[0x463f ^ 0x463c] = decrypt("", "", iv);
		decodedStrings[0x12e ^ 0x165] = decrypt("", "", iv);
		decodedStrings[(int) 5143621394528996309L ^ 0xbcd] = decrypt("", "", iv);
		decodedStrings[0x7d76 ^ (int) -5537309916630319760L] = decrypt("", "", iv);
		decodedStrings[0x9a3 ^ 0x982] = decrypt("", "", iv);
		decodedStrings[0x2b83 ^ 0x2baa] = decrypt("", "", iv);
		decodedStrings[0x395 ^ 0x3df] = decrypt("", "", iv);
		decodedStrings[0x74b ^ (int) 1976491525248386942L] = decrypt("", "", iv);
		decodedStrings[0x24b1 ^ (int) -8726693905552104205L] = decrypt("", "", iv);
		decodedStrings[0x5869 ^ (int) -7980669910281856933L] = decrypt("", "", iv);
		decodedStrings[0x76ff ^ (int) 4544947380608333499L] = decrypt("", "", iv);
		decodedStrings[(int) 5825651803017973795L ^ 0x1010] = decrypt("", "", iv);
		decodedStrings[(int) 4958759954795222234L ^ 0x54d3] = decrypt("", "", iv);
		decodedStrings[(int) -4917441437399773989L ^ 0xcf7] = decrypt("", "", iv);
		decodedStrings[0x3232 ^ (int) 5339088671884718602L] = decrypt("", "", iv);
		decodedStrings[(int) -7611102598824699880L ^ 0x580d] = decrypt("", "", iv);
		decodedStrings[0x7cc0 ^ 0x7cd7] = decrypt("", "", iv);
		decodedStrings[0x3bfe ^ (int) -1414213940367311892L] = decrypt("", "", iv);
		decodedStrings[(int) -6293087804104617168L ^ 0x537c] = decrypt("", "", iv);
		decodedStrings[0x5e13 ^ (int) -5219679845092401602L] = decrypt("", "", iv);
		decodedStrings[(int) 7821601260989084378L ^ 0x72e0] = decrypt("", "", iv);
		decodedStrings[0x425f ^ (int) -8778353909627338162L] = decrypt("", "", iv);
	}

	/**
	 * The cast to the type parameter T is unchecked under erasure, so a checked exception can be
	 * thrown from a method that does not declare it. The RuntimeException return type lets callers
	 * write throw sneakyThrow(t) as a statement.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

}
