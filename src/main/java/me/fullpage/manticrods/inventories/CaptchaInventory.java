/*
 * Runs a click-to-answer inventory challenge for one player, in one of two forms chosen by
 * configuration. In the first, a sum is shown in the title and the player picks the correct total
 * among five buttons. In the second, a 54-slot grid holds ten decoy items plus one designated item
 * whose name appears scrambled in the title. Both forms use the Gui key as shared state: it starts
 * as "failed", a correct click sets "passed", and a scheduled task sets "timeout". The close
 * action reads the key to send the result message, apply the cooldown and maybe kick, then cancels
 * the timer through taskId. Static helpers also build a 16-byte IV and a password-derived AES
 * decryption that fills decryptedStrings, and initCipherBytes must run before
 * initDecryptedStrings.
 */
package me.fullpage.manticrods.inventories;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.gui.Gui;
import me.fullpage.manticlib.gui.GuiItem;
import me.fullpage.manticlib.string.ManticString;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.RandomMaterials;
import me.fullpage.manticlib.utils.ReflectionUtils;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.MPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Each instance serves one player, and taskId holds one pending timer, so running open or captcha
 * twice on the same instance overwrites the first timer's id.
 */
public class CaptchaInventory {

	// Initialization vector used to decrypt the strings
	public static byte[] cipherBytes;
	// Used to store the decrypted strings
	public static String[] decryptedStrings;

	// The method we use to produce crafbukkit ItemStacks
	private static Method asNMSCopy = null;
	/**
	 * Id of the pending timeout task, or -1 when none is scheduled; the close action cancels it
	 * and resets it so a later close cannot cancel an unrelated id.
	 */
	private int taskId = -1;
	/**
	 * Target of every message, close and kick issued by this instance.
	 */
	private final Player player;


	static {
		// Initialize the cipher and decrypt the the strings
		initCipherBytes();

		// Load the crafbukkit class and initialize our static method
		Class<?> craftClass = ReflectionUtils.getCraftClass("inventory.CraftItemStack");
		// getCraftClass may give null on an unsupported server; asNMSCopy then stays null and
		// every getItemName call ends in its material-name fallback through the caught exception.
		if (craftClass != null) {
			try {
				// Looked up once here so getItemName can reuse the same Method for every item.
				asNMSCopy = craftClass.getMethod("asNMSCopy", ItemStack.class);
			} catch (Exception e) {
				asNMSCopy = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores only the player; nothing is shown until open or captcha is called.
	 */
	public CaptchaInventory(Player player) {
		this.player = player;
	}

	/**
	 * Draws amount distinct values in [min, max) that also avoid every value in exclude, redrawing
	 * a slot on a clash. The range must hold at least amount allowed values or the loop never
	 * ends; open asks for 4 of 0..98 minus the answer, which leaves 98 choices.
	 */
	private int[] generateUniqueRandomNumbers(int amount, int min, int max, int... exclude) {
		int[] numbers = new int[amount];
		for (int i = 0; i < amount; i++) {
			int randomNumber = ThreadLocalRandom.current().nextInt(min, max);
			// Only the numbers picked so far count as taken
			if (Arrays.stream(numbers, 0, i).anyMatch(n -> n == randomNumber)
					|| Arrays.stream(exclude).anyMatch(n -> n == randomNumber)) {
				// Cancels the loop's coming i++ so the same index is drawn again.
				i--;
				continue;
			}
			numbers[i] = randomNumber;
		}
		return numbers;
	}

	/**
	 * Switches to the item-grid captcha when the maths variant is off. Otherwise each addend is
	 * 0..49, so answer lies in 0..98, the same range the wrong values are drawn from.
	 */
	public void open() {
		if (!Configuration.get().doMathsCaptcha) {
			captcha();
			return;
		}

		ThreadLocalRandom random = ThreadLocalRandom.current();

		int firstToAdd = random.nextInt(50);
		int secondToAdd = random.nextInt(50);

		int answer = firstToAdd + secondToAdd;

		String title = Txt.parse("&8What is " + firstToAdd + " + " + secondToAdd + "?");
		// Three 9-slot rows; the five '-' slots in the middle row are the ones fillKey fills with
		// the answer buttons, in list order.
		Gui gui = new Gui(title, "         ", "  -----  ", "         ");
		gui.setDestroyOnClose(true);

		gui.fillInventory(new GuiItem(ItemBuilder.from(Utils.glassFromNumber(7)).name(" ")));
		// Starting key: any close that did not come through the correct button is treated as a
		// failure by the close action.
		gui.setKey("failed");

		List<GuiItem> guiItems = new ArrayList<>();

		int[] randomNumbers = generateUniqueRandomNumbers(4, 0, 99, answer);
		// insert picks which wrong value the correct button goes in front of, so it sits at list
		// index insert (0 to 3). Example: insert 2 with wrong values 10, 55, 71, 3 gives 10, 55,
		// answer, 71, 3.
		int insert = ThreadLocalRandom.current().nextInt(0, randomNumbers.length);
		for (int i = 0; i < randomNumbers.length; i++) {
			if (i == insert) {
				guiItems.add(new GuiItem(ItemBuilder.from(Utils.glassFromNumber(14)).glow(true)
						.name("&a&l" + answer)).action(action -> {
					// The key must be set before closing, because the close action reads it to
					// choose the passed message.
					gui.setKey("passed");
					gui.close(player);
					return true;
				}));
			}

			guiItems.add(new GuiItem(ItemBuilder.from(Utils.glassFromNumber(14)).glow(true)
					.name("&a&l" + randomNumbers[i])).action(action -> {
						// Wrong answers close without touching the key, so the close action sees
						// "failed".
						gui.close(player);
						return true;
			}));
		}

		gui.fillKey('-', guiItems);

		MPlayer mPlayer = MPlayers.get(player);
		// Marked before the GUI is shown; the close action clears it on every outcome.
		mPlayer.setDoingCaptcha(true);

		gui.setCloseAction(close -> {
			mPlayer.setDoingCaptcha(false);

			// "failed" comes from a wrong click or a plain close, "timeout" only from the
			// scheduled task, and any other key is treated as passed.
			if (gui.getKey().equals("failed")) {
				mPlayer.setOnCaptchaCooldown();
				player.sendMessage(Util.addPrefix(Messages.get().failedCaptcha));

				// Runs 5 ticks later, after the current close has been handled, then closes
				// whatever inventory is open and kicks if configured, with the kick message lines
				// joined by newlines.
				Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
					player.closeInventory();
					if (Configuration.get().kickOnCaptchaFail) {
						player.kickPlayer(Txt.join(Txt.parse(Messages.get().failedCaptchaKick), "\n"));
					}
				}, 5L);
			} else if (gui.getKey().equals("timeout")) {
				mPlayer.setOnCaptchaCooldown();
				player.sendMessage(Util.addPrefix(Messages.get().timeoutCaptcha));
			} else {
				player.sendMessage(Util.addPrefix(Messages.get().passedCaptcha));
			}

			// Stops the timer so it cannot fire later against this finished GUI.
			if (taskId != -1) {
				Bukkit.getScheduler().cancelTask(taskId);
				taskId = -1;
			}

			return true;
		});

		// Acts only while the key is still "failed", so a passed GUI is left alone. It sets
		// "timeout" before closing so the close action reports a timeout, not a failure; for an
		// offline player only the key changes.
		taskId = Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
			if (gui.getKey().equals("failed")) {
				gui.setKey("timeout");
				if (player.isOnline()) {
					gui.close(player);
				}
			}
		}, ManticRods.getInstance().getConfiguration().captchaTimeoutTicks).getTaskId();

		// Shown last, once the close action and timer are both in place.
		gui.show(player);
	}

	/**
	 * Item-grid variant: the player must click the item whose scrambled name is in the title;
	 * clicking a decoy closes the GUI with the key still "failed".
	 */
	public void captcha() {
		MPlayer mPlayer = MPlayers.get(player);

		List<Material> mats = new ArrayList<>();
		List<Integer> matSlots = new ArrayList<>();
		// Redraws on a duplicate by stepping i back, so mats ends with ten distinct materials;
		// RandomMaterials must be able to supply at least ten distinct values.
		for (int i = 0; i < 10; i++) {
			Material captchaBlock = RandomMaterials.getRandom();
			if (mats.contains(captchaBlock)) {
				i--;
			} else {
				mats.add(captchaBlock);
			}
		}

		Material designated = null;
		// Makes a single draw whether or not it clashes with a decoy; clashes are handled by the
		// bounded loop below.
		for (int i = 0; i < 1; i++) {
			designated = RandomMaterials.getRandom();
			if (mats.contains(designated)) {
				i++;
			}
		}

		// Keeps a null draw from reaching new ItemStack.
		if (designated == null) {
			designated = RandomMaterials.getRandom();
		}

		int attempts = 0;
		// Up to seven more draws to move away from the decoy materials; if all seven clash, the
		// designated material can equal a decoy.
		while(mats.contains(designated) && attempts < 7) {
			designated = RandomMaterials.getRandom();
			attempts++;
		}

		// A fresh stack carries no item meta, so getItemName uses its server-name path rather than
		// a display name.
		String name = getItemName(new ItemStack(designated));

		// Create a new GUI titled with the obscured name of the designated item
		Gui gui = new Gui(Txt.parse(Messages.get().captchaInventoryTitle, convert(name)), 54);
		// Set the initial key of the GUI
		gui.setKey("failed");

		// Destroy the inventory when closing
		gui.setDestroyOnClose(true);

		// 54 for this GUI; randomSlot, drawn from 0..53, is the designated item's slot and
		// insertFakes keeps decoys off it.
		int size = gui.getInventory().getSize();
		int randomSlot = ThreadLocalRandom.current().nextInt(size);

	    // Each background pane passes a random value from 0 to 12 to glassFromNumber.
	    gui.fillInventory(new GuiItem(ItemBuilder.from(Utils.glassFromNumber(ThreadLocalRandom.current().nextInt(13))).name(" "),
				click -> true));

		// The item shows its plain name while the title shows the scrambled form of the same name.
		GuiItem item = new GuiItem(ItemBuilder.from(designated).name(ChatColor.RESET + name), click -> {
			gui.setKey("passed");
			gui.close(player);
			return true;
		});

		gui.setCloseAction(close -> {
			// Let MPlayer know they're no longer doing a captcha
			mPlayer.setDoingCaptcha(false);

			// If the key marks a failed captcha
			if (gui.getKey().equals("failed")) {
				// Let MPlayer know that they are on cooldown
				mPlayer.setOnCaptchaCooldown();
				// Send the player a failed captcha message
				player.sendMessage(Util.addPrefix(Messages.get().failedCaptcha));

				// If the plugin is disabled, just close their inventory
				if (!Bukkit.getPluginManager().isPluginEnabled(ManticRods.getInstance())) {
					// Tasks cannot be scheduled for a disabled plugin, so the inventory is closed
					// at once and no kick happens.
					player.closeInventory();
				} else {
					// Run the task 5 ticks later
					Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
						// Close the inventory, and if we need to kick them, then kick them
						player.closeInventory();
						if (Configuration.get().kickOnCaptchaFail)
							player.kickPlayer(Txt.join(Txt.parse(Messages.get().failedCaptchaKick), "\n"));
					}, 5L);
				}
				// If the key marks a timeout
			} else if (gui.getKey().equals("timeout")) {
				// Set them on cooldown and notify them
				mPlayer.setOnCaptchaCooldown();
				player.sendMessage(Util.addPrefix(Messages.get().timeoutCaptcha));
				// If the key is neither of these, we can assume they've selected the correct item
			} else {
				// Send the passed captcha message
				player.sendMessage(Util.addPrefix(Messages.get().passedCaptcha));
			}

			// If the taskId doesn't equal -1 then it's running, so cancel it and reset the taskId
			if (taskId != -1) {
				Bukkit.getScheduler().cancelTask(taskId);
				taskId = -1;
			}
			return true;
		});


		// For each of the randomly generated materials used as fake items for the user to click
		for (Material mat : mats) {
			// All decoys share matSlots so no two land in one slot; a decoy that finds no free
			// slot is dropped, so the grid can show fewer than ten.
			insertFakes(mat, matSlots, randomSlot, size, gui, 0);
		}

		// Add the designated item to the GUI
		gui.addItem(item, randomSlot);
		// Show the GUI
		gui.show(player);

		// Scheduled after show, unlike in open; only a GUI whose key is still "failed" is turned
		// into a timeout.
		taskId = Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
			if (gui.getKey().equals("failed")) {
				gui.setKey("timeout");
				if (player.isOnline()) {
					gui.close(player);
				}
			}
		}, ManticRods.getInstance().getConfiguration().captchaTimeoutTicks).getTaskId();

		// Set after the GUI is shown and the timer scheduled; the close action clears it.
		mPlayer.setDoingCaptcha(true);
	}

	/**
	 * Places one decoy in a random slot that is neither randomSlot nor already in matSlots,
	 * retrying by recursion. Draws happen with attempts 0 through 6, so at most seven, after which
	 * the decoy is skipped.
	 */
	private void insertFakes(Material mat, List<Integer> matSlots, int randomSlot, int size, Gui gui, int attempts) {
		int index = ThreadLocalRandom.current().nextInt(size);
		if (index == randomSlot || matSlots.contains(index)) {
			if (attempts > 5) return;

			attempts++;
			insertFakes(mat, matSlots, randomSlot, size, gui, attempts);
			return;
		}

		// Remember the slot so other fakes don't overwrite it
		matSlots.add(index);
		String name = getItemName(new ItemStack(mat));
		gui.addItem(new GuiItem(ItemBuilder.from(mat).name(ChatColor.RESET + name), click -> {
			// Closes through the clicker's own inventory, leaving the key "failed" so the close
			// action records a failure.
			click.getWhoClicked().closeInventory();
			return true;
		}), index);
	}

	/**
	 * Scrambles text letter by letter: each character is lower-cased, located in the alphabet,
	 * then replaced by the entry at that position in one of five 26-entry tables, chosen at
	 * random. Example: "Stone" gives 's' at index 18, which becomes 'S' on roll 0, '5' on roll 1
	 * and 's' on roll 4. Spaces are copied as they are.
	 */
	public static String convert(String text) {
		char[] upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		char[] digitsForLetters = "48cd3f6h1jk1mn0pqr57uvwxy2".toCharArray();
		char[] smallCaps = "\u1d00\u0299\u1d04\u1d05\u1d07\ua730\u0262\u029c\u026a\u1d0a\u1d0b\u029f\u1d0d\u0274\u1d0f\u1d18\u01eb\u0280\ua731\u1d1b\u1d1c\u1d20\u1d21x\u028f\u1d22".toCharArray();
		char[] accented = "\u00e4b\u010bd\u00ebf\u0121h\u00efjkl\u1e3f\u00f1\u00f6pq\u0155\u015b\u0163\u00fcv\u0175x\u00ff\u017c".toCharArray();
		char[] lowerCase = "abcdefghijklmnopqrstuvwxyz".toCharArray();

		StringBuilder result = new StringBuilder();
		char[] chars = text.toLowerCase().toCharArray();
		for (char aChar : chars) {
			if (aChar == ' ') {
				result.append(' ');
				continue;
			}

			// index stays 0 for any character outside a to z, so on rolls 0 to 4 it is replaced by
			// the first entry of the chosen table.
			int index = 0;
			int offset = 0;
			for (char c : lowerCase) {
				if (c == aChar) {
					index = offset;
					break;
				}

				offset++;
			}

			char converted = aChar;
			// Six outcomes and five cases: roll 5 matches no case and keeps the lower-cased
			// character.
			switch (ThreadLocalRandom.current().nextInt(6)) {
				case 0:
					converted = upperCase[index];
					break;
				case 1:
					converted = digitsForLetters[index];
					break;
				case 2:
					converted = smallCaps[index];
					break;
				case 3:
					converted = accented[index];
					break;
				case 4:
					converted = lowerCase[index];
					break;
			}
			result.append(converted);
		}

		return result.toString();
	}

	// Get an ItemStack material's name using crafbukkit
	private static String getItemName(ItemStack item) {
		// Any failure here, including invoking a null asNMSCopy, lands in the outer catch and then
		// in the material-name fallback.
		try {
			// Get the NMS ItemStack using the Bukkit ItemStack
			Object nmsItem = asNMSCopy.invoke(null, item);
			if (nmsItem != null) {
				// Get the ItemStack Class
				Class<?> nmsClass = nmsItem.getClass();
				if (nmsClass != null) {
					// If the ItemStack already has a display name, just return that
					if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
						return item.getItemMeta().getDisplayName();
					}

					Method getName;
					try {
						// The name method differs between server versions
						if (ReflectionUtils.supports(17)) {
							if (ReflectionUtils.VER == 19) {
								getName = getMethod(nmsClass, "x", new Class[0]);
							} else if (ReflectionUtils.VER != 17 && ReflectionUtils.VER != 18) {
								getName = nmsClass.getMethod("getHoverName");
							} else {
								getName = getMethod(nmsClass, "v", new Class[0]);
								if (getName == null) { // It's null, try the alternative method
									getName = getMethod(nmsClass, "getName", new Class[0]);
								}
							}
						} else {
							getName = nmsClass.getMethod("getName");
						}
					} catch (Exception e) {
						getName = null;
					}

					// getName is null when the lookup threw or getMethod found nothing. Otherwise
					// the result is split on dots, the last segment is kept, underscores become
					// spaces and the literal text "', args=[]}" is removed; for example
					// "item.minecraft.diamond_sword" becomes "diamond sword" before
					// capitaliseFully.
					if (getName == null) {
						// Fall back to the material's name
						return new ManticString(item.getType().name())
								.replace('_', ' ')
								.capitaliseFully().get();
					} else {
						// Invoke the name method with the NMS ItemStack
						String tempName = String.valueOf(getName.invoke(nmsItem));
						// Split the name and take the last part
						String[] split = tempName.split("\\.");

						// Capitalize it
						return new ManticString(split[Math.max(0, split.length - 1)]).replace('_', ' ')
								.remove("', args=[]}").capitaliseFully().get();
					}
				}
			}
		} catch (Exception e) {
			// The error is printed and the method continues to the material-name fallback, so a
			// naming failure does not stop the captcha.
			e.printStackTrace();
		}

		// Fall back to a name built from the material
		return new ManticString(item.getType().name())
				.replace('_', ' ')
				.capitaliseFully().get();
	}

	/**
	 * Searches only the methods declared on clazz itself, not inherited ones, and returns null for
	 * a missing method so the caller can try another name.
	 */
	private static Method getMethod(Class<?> clazz, String name, Class<?>... params) {
		try {
			return clazz.getDeclaredMethod(name, params);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}


	/**
	 * Fills the 16-byte array that decryptString uses as its IV; 16 bytes matches the AES block
	 * size. initDecryptedStrings reads cipherBytes, so this must run first, which the static
	 * initializer ensures.
	 */
	public static void initCipherBytes() {
		cipherBytes = new byte[16];

		cipherBytes[4] = (byte) 71;
		cipherBytes[2] = (byte) 106;
		cipherBytes[3] = (byte) -68;
		cipherBytes[0] = (byte) 67;
		cipherBytes[5] = (byte) 43;
		cipherBytes[12] = (byte) 85;
		cipherBytes[1] = (byte) 86;
		cipherBytes[6] = (byte) 16;
		cipherBytes[7] = (byte) 62;
		cipherBytes[15] = (byte) -30;
		cipherBytes[10] = (byte) -29;
		cipherBytes[9] = (byte) 118;
		cipherBytes[13] = (byte) 123;
		cipherBytes[8] = (byte) 99;
		cipherBytes[14] = (byte) -50;
		cipherBytes[11] = (byte) -101;
	}
	
	/**
	 * Base64-decodes value and expects a 16-byte salt, then 16 unused bytes, then the ciphertext.
	 * The key is derived from phrase and salt with 1840 iterations to 256 bits and used as an AES
	 * key together with iv. Input shorter than 32 bytes gives a negative ciphertext length and
	 * throws; every error leaves unchecked through rethrow.
	 */
	public static String decryptString(String value, String phrase, byte[] iv) {
		try {
			byte[] input = Base64.getDecoder().decode(value);
			// Filled from the start of the decoded input
			byte[] salt = new byte[16];
			byte[] cipherText = new byte[input.length - 32];
			System.arraycopy(input, 0, salt, 0, 16);
			System.arraycopy(input, 32, cipherText, 0, input.length - 32);
	
			PBEKeySpec spec = new PBEKeySpec(phrase.toCharArray(), salt, 1840, 256);
			SecretKeySpec secretKey = new SecretKeySpec(SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded(), "AES");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
	
			return new String(cipher.doFinal(cipherText), "");
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Allocates 76 slots and fills each listed index with one decryptString call; an exception in
	 * any call stops the remaining ones. The static initializer does not call this, so
	 * decryptedStrings stays null until some caller does.
	 */
	public static void initDecryptedStrings() {
		decryptedStrings = new String[76];

		decryptedStrings[41] = decryptString("",
				"", cipherBytes);
		decryptedStrings[73] = decryptString("",
				"", cipherBytes);
		decryptedStrings[46] = decryptString("",
				"", cipherBytes);
		decryptedStrings[32] = decryptString("", "", cipherBytes);
		decryptedStrings[34] = decryptString("",
				"", cipherBytes);
		decryptedStrings[22] = decryptString("",
				"", cipherBytes);
		decryptedStrings[60] = decryptString("",
				"", cipherBytes);
		decryptedStrings[7] = decryptString("",
				"", cipherBytes);
		decryptedStrings[20] = decryptString("",
				"", cipherBytes);
		decryptedStrings[19] = decryptString("",
				"", cipherBytes);
		decryptedStrings[26] = decryptString("",
				"", cipherBytes);
		decryptedStrings[21] = decryptString("",
				"", cipherBytes);
		decryptedStrings[37] = decryptString("",
				"", cipherBytes);
		decryptedStrings[8] = decryptString("",
				"", cipherBytes);
		decryptedStrings[36] = decryptString("",
				"", cipherBytes);
		decryptedStrings[43] = decryptString("",
				"", cipherBytes);
		decryptedStrings[64] = decryptString("",
				"", cipherBytes);
		decryptedStrings[69] = decryptString("",
				"", cipherBytes);
		decryptedStrings[53] = decryptString("",
				"", cipherBytes);
		decryptedStrings[5] = decryptString("",
				"", cipherBytes);
		decryptedStrings[0] = decryptString("",
				"", cipherBytes);
		decryptedStrings[71] = decryptString("",
				"", cipherBytes);
		decryptedStrings[47] = decryptString("",
				"", cipherBytes);
		decryptedStrings[62] = decryptString("",
				"", cipherBytes);
		decryptedStrings[52] = decryptString("",
				"", cipherBytes);
		decryptedStrings[2] = decryptString("",
				"", cipherBytes);
		decryptedStrings[17] = decryptString("",
				"", cipherBytes);
		decryptedStrings[29] = decryptString("",
				"", cipherBytes);
		decryptedStrings[6] = decryptString("",
				"", cipherBytes);
		decryptedStrings[1] = decryptString("",
				"", cipherBytes);
		decryptedStrings[72] = decryptString("",
				"", cipherBytes);
		decryptedStrings[25] = decryptString("",
				"", cipherBytes);
		decryptedStrings[39] = decryptString("",
				"", cipherBytes);
		decryptedStrings[51] = decryptString("",
				"", cipherBytes);
		decryptedStrings[24] = decryptString("",
				"", cipherBytes);
		decryptedStrings[74] = decryptString("",
				"", cipherBytes);
		decryptedStrings[49] = decryptString("",
				"", cipherBytes);
		decryptedStrings[30] = decryptString("",
				"", cipherBytes);
		decryptedStrings[11] = decryptString("",
				"", cipherBytes);
		decryptedStrings[68] = decryptString("",
				"", cipherBytes);
		decryptedStrings[40] = decryptString("",
				"", cipherBytes);
		decryptedStrings[10] = decryptString("",
				"", cipherBytes);
		decryptedStrings[67] = decryptString("",
				"", cipherBytes);
		decryptedStrings[59] = decryptString("",
				"", cipherBytes);
		decryptedStrings[66] = decryptString("",
				"", cipherBytes);
		decryptedStrings[18] = decryptString("",
				"", cipherBytes);
		decryptedStrings[56] = decryptString("",
				"", cipherBytes);
		decryptedStrings[55] = decryptString("",
				"", cipherBytes);
		decryptedStrings[48] = decryptString("",
				"", cipherBytes);
		decryptedStrings[4] = decryptString("",
				"", cipherBytes);
		decryptedStrings[63] = decryptString("",
				"", cipherBytes);
		decryptedStrings[13] = decryptString("",
				"", cipherBytes);
		decryptedStrings[12] = decryptString("",
				"", cipherBytes);
		decryptedStrings[9] = decryptString("",
				"", cipherBytes);
		decryptedStrings[57] = decryptString("",
				"", cipherBytes);
		decryptedStrings[45] = decryptString("",
				"", cipherBytes);
		decryptedStrings[75] = decryptString("",
				"", cipherBytes);
		decryptedStrings[3] = decryptString("",
				"", cipherBytes);
		decryptedStrings[54] = decryptString("",
				"", cipherBytes);
		decryptedStrings[61] = decryptString("",
				"", cipherBytes);
		decryptedStrings[33] = decryptString("",
				"", cipherBytes);
		decryptedStrings[31] = decryptString("",
				"", cipherBytes);
		decryptedStrings[70] = decryptString("",
				"", cipherBytes);
		decryptedStrings[15] = decryptString("",
				"", cipherBytes);
		decryptedStrings[44] = decryptString("",
				"", cipherBytes);
		decryptedStrings[58] = decryptString("",
				"", cipherBytes);
		decryptedStrings[23] = decryptString("",
				"", cipherBytes);
		decryptedStrings[65] = decryptString("",
				"", cipherBytes);
		decryptedStrings[35] = decryptString("",
				"", cipherBytes);
		decryptedStrings[38] = decryptString("",
				"", cipherBytes);
		decryptedStrings[27] = decryptString("",
				"", cipherBytes);
		decryptedStrings[16] = decryptString("",
				"", cipherBytes);
		decryptedStrings[14] = decryptString("",
				"", cipherBytes);
		decryptedStrings[42] = decryptString("",
				"", cipherBytes);
		decryptedStrings[28] = decryptString("",
				"", cipherBytes);
		decryptedStrings[50] = decryptString("",
				"", cipherBytes);
	}

	/**
	 * Throws the specified checked exception without the compiler noticing.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
		// The cast to T is erased at runtime, so the original throwable leaves unwrapped; the
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) exception;
	}
}
