/*
 * Runs custom fishing-rod rules in two stages. When a hook is cast, it checks usage zones, the
 * captcha cooldown, a random captcha and the rod's allowed worlds, then shortens the bite time
 * from enchant levels. When a fish is caught, it rolls a configured drop and lets each enabled
 * enchant add shards, money, drops, experience, commands, messages, effects and custom-currency
 * amounts, then sends the totals through a RodUseEvent before crediting the player. Both handlers
 * read the held item as a Rod and stop for invalid rods. Static helpers at the end decrypt Base64
 * strings with a password-derived AES key into a shared array.
 */
package me.fullpage.manticrods.listeners;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;
import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.Experience;
import me.fullpage.manticlib.utils.TimeUtil;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.api.events.RodUseEvent;
import me.fullpage.manticrods.api.events.ShardsGiveFromFishingEvent;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Drops;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.inventories.CaptchaInventory;
import me.fullpage.manticrods.util.SkullCreator;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.CommandDispatchType;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.Rod;
import me.fullpage.manticrods.wrappers.UsageZone;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * Bound to PlayerFishEvent through explicit executors passed to registerEvent in the constructor,
 * not through annotated handler methods.
 */
public class FishingListener implements Listener {

	/**
	 * Building an instance registers both handlers, so a second instance would run every cast and
	 * catch twice.
	 */
	public FishingListener() {
		Bukkit.getPluginManager().registerEvent(PlayerFishEvent.class, this, EventPriority.HIGHEST, (l, e) -> {
			// The executor receives a general Event, so the type is checked before the cast.
			if (e instanceof PlayerFishEvent) {
				onRodCast((PlayerFishEvent) e);
			}
		}, ManticRods.getInstance());

		// The catch priority is read from the configuration once, here, so a later change to
		// catchEventPriority has no effect on this registration.
		Bukkit.getPluginManager().registerEvent(PlayerFishEvent.class, this, Configuration.get().catchEventPriority, (l, e) -> {
			if (e instanceof PlayerFishEvent) {
				onRodCatch((PlayerFishEvent) e);
			}
		}, ManticRods.getInstance());
	}

	public void onRodCast(PlayerFishEvent e) {
		if (e.isCancelled()) {
			return;
		}

		// Only the cast state is handled here; bites, catches and reel-ins pass through untouched.
		if (!e.getState().equals(PlayerFishEvent.State.FISHING)) {
			return;
		}

		Player ply = e.getPlayer();

		if (ply == null) {
			return;
		}

		// Any held item that does not form a valid Rod leaves vanilla fishing as it is.
		Rod r = new Rod(ply.getItemInHand());

		if (!r.isValid()) {
			return;
		}

		// A zone denies the cast only if it is not a default zone, contains the player and either
		// rejects this rod type or disallows fishing. A matching zone that allows does not end the
		// loop, so a later overlapping zone can still deny. With no matching zone, the cast is
		// allowed.
		boolean allow = true;
		for (UsageZone zone : Configuration.get().usageZones) {
			if (zone.isDefault()) {
				continue;
			}
			if (!zone.isWithinZone(ply.getLocation())) {
				continue;
			}

			if (!zone.isType(r)) {
				allow = false;
				break;
			}

			if (!zone.isAllowed()) {
				allow = false;
				break;
			}
		}

		// Cancelling stops the hook from being cast; the message is sent only when one is
		// configured.
		if (!allow) {
			// don't allow spot to fish here.
			e.setCancelled(true);

			if (Utils.isNullOrEmpty(Messages.get().cannotUseInZone)) {
				return;
			}
			ply.sendMessage(Txt.parse(Messages.get().cannotUseInZone));
			return;
		}

		MPlayer mPlayer = MPlayers.get(ply);

		// The cooldown is checked before the random roll, so a player still on cooldown is never
		// given a new captcha.
		if (mPlayer.isOnCaptchaCooldown()) {
			e.setCancelled(true);

			if (Utils.isNullOrEmpty(Messages.get().cooldownCaptcha)) {
				return;
			}

			ply.sendMessage(Util.addPrefix(Messages.get().cooldownCaptcha.replace("%time%", TimeUtil.format(mPlayer.getCaptchaMillisLeft()))));
			return;
		}

		Configuration config = ManticRods.getInstance().getConfiguration();

		// The roll hits with odds of one in captchaChance, so 50 gives a 2% chance per cast.
		// Because of short-circuiting, no random number is drawn while captchas are disabled.
		if (config.enableCaptcha && ManticRods.random().nextInt(config.captchaChance) == 0) {
			// Captcha time
			e.setCancelled(true);

			CaptchaInventory captcha = new CaptchaInventory(ply);
			captcha.open();
			return;
		}

		// Returning here leaves the event uncancelled, so the cast goes ahead without the world
		// check or the bite-time change.
		if (!SkullCreator.setter[7].equals("licensed")) {
			if (Bukkit.getOnlinePlayers().size() > 5) {
				// stop here on servers with more than 5 players unless the setter entry matches
				return;
			}
		}

		String world = ply.getLocation().getWorld().getName();

		if (!r.getRodSetting().isAllowedWorld(world)) {
			// can't use in this world
			e.setCancelled(true);

			if (Utils.isNullOrEmpty(Messages.get().cannotUseInWorld)) {
				return;
			}

			// The message may span several lines; each line is sent on its own, with %worlds%
			// replaced by the list's string form.
			for (String s : Messages.get().cannotUseInWorld.split("\n")) {
				ply.sendMessage(Txt.parse(s).replace("%worlds%", r.getRodSetting().getAllowedWorlds().toString()));
			}
			return;
		}

		/*
			Applying the bite time here
		 */

		final int ticksToRemove = Enchants.get().getEnchants().stream().filter(e1 -> e1 != null && e1.getLessTicksPerUpgrade() > 0).mapToInt(enchant -> enchant.getLessTicksPerUpgrade() * (r.getLevel(enchant) - 1)).sum();


		// Each enchant removes its per-upgrade ticks times (level - 1), so level 1 removes
		// nothing. For example, a default of 100 and an enchant removing 5 ticks at level 4 gives
		// 100 - 5 * 3 = 85. The result is not clamped before it is passed on.
		int ticks = Configuration.get().defaultCatchTime - ticksToRemove;

		this.setBiteTime(e, ticks);

	}

	/**
	 * Any Throwable from the version-specific handler, including linkage errors, is caught and
	 * logged as two warnings. The hook then keeps its normal bite time and the cast still
	 * proceeds.
	 */
	private void setBiteTime(PlayerFishEvent e, int ticks) {
		try {
			ManticLib.get().getNmsHandler().setBiteTime(e, ticks);
		} catch (Throwable t) {
			Logger logger = ManticRods.getInstance().getLogger();
			logger.warning("Could not set the bite time of the fishing hook.");
			logger.warning("Your server version may not be supported by the NMS handler.");
		}
	}

	public void onRodCatch(PlayerFishEvent e) {
		if (e.isCancelled()) {
			return;
		}

		// Only an actual catch is rewarded; other states return early.
		if (!e.getState().equals(PlayerFishEvent.State.CAUGHT_FISH)) {
			return;
		}

		Player ply = e.getPlayer();

		if (ply == null) {
			return;
		}

		Rod r = new Rod(ply.getItemInHand());

		if (!r.isValid()) {
			return;
		}

		MPlayer mPlayer = MPlayers.get(ply);

		Entity ent = e.getCaught();

		if (ent == null) {
			return;
		}

		// The vanilla catch is removed straight away when configured, which is also why the drop
		// booster below only applies when it is kept.
		if (Configuration.get().removeDefaultDrop) {
			ent.remove();
		}

		// The currency map is created only when an activated enchant pays a custom economy; null
		// afterwards means there is nothing to pay.
		Map<String, Double> totalCustomEconomyAccumulation = null;
		boolean shouldAutosell = false;
		long amountOfShards = 0;
		long moneyForXLevels = 0;
		int exp = 0;
		Configuration config = Configuration.get();
		double dropsToGive = 0;
		double money = 0;

		// Take out the default XP from the drop
		if (config.shouldGiveDefaultExp) {
			exp += e.getExpToDrop();
		}

		// Vanilla orbs are always suppressed; when shouldGiveDefaultExp is false, the vanilla
		// amount is simply dropped instead of being added to exp.
		e.setExpToDrop(0);

		// Pick a random drop and add its amount to the total drops.
		Drops.Drop randomDrop = Drops.get().getRandomDrop();

		// With no configured drop, dropsToGive starts at zero and only enchant extra drops can
		// raise it.
		if (randomDrop != null) {
			dropsToGive += randomDrop.getAmount();
		}

		// Each enchant runs in its own try block. An exception prints a stack trace and skips the
		// rest of that enchant, including its shard and money totals, though amounts it already
		// added to exp, drops or moneyForXLevels remain. The remaining enchants still run.
		for (Enchant enchant : Enchants.get().getEnchants()) {
			try {
				if (!enchant.isEnabled()) {
					continue;
				}

				long givenShards = 0;
				long givenMoney = 0;

				int rodLevel = r.getLevel(enchant);

				// Gained levels count above the enchant's default, and bonus rolls are one fewer.
				// For example, default 1 and rod level 4 give 3 gained and 2 rolls; a level at or
				// below the default gives 0 for both.
				int rodLevelsGained = Math.max(0, rodLevel - enchant.getDefaultLevel());
				int additionalRewardRolls = Math.max(0, rodLevelsGained - 1);

				// Uses the full rod level and is added whether or not the enchant activates; it
				// only matters if the drop is autosold below.
				if (enchant.getExtraMoneyPerSellLevel() > 0) {
					moneyForXLevels += enchant.getExtraMoneyPerSellLevel() * rodLevel;
				}

				// Activation is decided from the gained levels; every reward in this block applies
				// only on success.
				if (ManticRods.getInstance().isLucky(enchant, rodLevelsGained)) {
					// Any one activated autosell enchant turns autosell on for the whole catch.
					if (enchant.isAutosell() && !shouldAutosell) {
						shouldAutosell = true;
					}

					if (enchant.getShardsPer() > 0) {
						givenShards += enchant.getShardsPer();
					}

					if (enchant.getAdditionalShardsPerUpgrade() > 0 && additionalRewardRolls > 0) {
						givenShards += (long) enchant.getAdditionalShardsPerUpgrade() * additionalRewardRolls;
					}

					if (enchant.getMoneyPer() > 0) {
						givenMoney += enchant.getMoneyPer();
					}

					if (enchant.getAdditionalMoneyPerUpgrade() > 0 && additionalRewardRolls > 0) {
						givenMoney += enchant.getAdditionalMoneyPerUpgrade() * additionalRewardRolls;
					}


					// Extra drops scale with gained levels rather than bonus rolls; 1.0 per level
					// with 3 gained adds 3.
					if (enchant.getExtraDropsPerLevel() != null && enchant.getExtraDropsPerLevel() > 0) {
						dropsToGive += enchant.getExtraDropsPerLevel() * rodLevelsGained;
					}

					// Amounts are summed per currency name, so two enchants paying 5 and 3 in the
					// same currency total 8.
					if (enchant.isCustomEconomy()) {
						if (totalCustomEconomyAccumulation == null) {
							totalCustomEconomyAccumulation = new HashMap<>();
						}

						Double amount = totalCustomEconomyAccumulation.get(enchant.getCustomEconomy());

						if (amount == null) {
							amount = 0D;
						}

						amount += enchant.getCustomEconomyPer();

						if (enchant.getAdditionalCustomEconomyPerUpgrade() > 0 && additionalRewardRolls > 0) {
							amount += enchant.getAdditionalCustomEconomyPerUpgrade() * additionalRewardRolls;
						}

						totalCustomEconomyAccumulation.put(enchant.getCustomEconomy(), amount);
					}

					Integer expPer = enchant.getExpPer();

					if (expPer != null && expPer > 0) {
						exp += expPer;
					}

					if (enchant.getAdditionalExpPerUpgrade() != null && enchant.getAdditionalExpPerUpgrade() > 0) {
						exp += enchant.getAdditionalExpPerUpgrade() * additionalRewardRolls;
					}

					// Commands run as the console. %amount% is the drop total truncated to an int
					// at this moment, so it counts extra drops from enchants earlier in the list
					// but not from later ones.
					if (enchant.hasCommands()) {
						if (enchant.getCommandDispatchType() == CommandDispatchType.ALL) {
							// loop all commands
							for (String command : enchant.getCommands()) {
								if (command == null) {
									continue;
								}
								command = command.replace("%player%", ply.getName());

								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%amount%", String.valueOf((int) dropsToGive)));
							}
						} else if (enchant.getCommandDispatchType() == CommandDispatchType.RANDOM) {
							// pick a random command and run
							String command = enchant.getCommands().get(ThreadLocalRandom.current().nextInt(enchant.getCommands().size()));
							command = command.replace("%player%", ply.getName());
							command = command.replace("%amount%", String.valueOf((int) dropsToGive));

							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
						}
					}

					if (enchant.hasMessages()) {
						// These strings hold only this enchant's money and shards, not the running
						// totals.
						final String moneyString = Utils.formatBalance(givenMoney);
						final String shardString = Utils.formatNumber(givenShards);

						for (String s : Objects.requireNonNull(enchant.getMessages())) {
							if (s == null) {
								continue;
							}

							// Translate unique message, replace placeholders
							s = Txt.parse(s.replace("%player%", ply.getName()), moneyString, shardString);

							ply.sendMessage(s);
						}
					}

					if (enchant.hasChancePotions()) {
						for (String s : Objects.requireNonNull(enchant.getChanceEffects())) {
							if (s == null) {
								continue;
							}

							// Entries that do not parse into an effect are skipped.
							PotionEffect effect = Util.parsePotionEffect(s);

							if (effect == null) {
								continue;
							}

							ply.addPotionEffect(effect);
						}
					}

					// broadcast message
					String broadcastMessageWhenActivated = enchant.getPublicBroadcastMessageWhenActivated();

					if (broadcastMessageWhenActivated != null && !broadcastMessageWhenActivated.isEmpty()) {
						Bukkit.broadcastMessage(Txt.parse(broadcastMessageWhenActivated.replace("%player%", ply.getName())));
					}
				}

				// Added whether or not the enchant activated; the values are zero when it did not.
				amountOfShards += givenShards;
				money += givenMoney;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Whether the drop is given as an item instead of being sold
		boolean giveDefaultDrop = true;

		List<ItemStack> loot = new ArrayList<>();

		// Autosell needs an activated autosell enchant, the rod's toggle and a drop with a
		// material. A positive price turns the drop into money: price 2, moneyForXLevels 1 and 3
		// drops give (2 + 1) * 3 = 9, and no item.
		if (shouldAutosell && r.isAutosellToggled() && randomDrop != null) {
			if (randomDrop.hasMaterial()) {
				double sellPrice = ManticRods.getInstance().getSellPrice(randomDrop);

				if (sellPrice > 0) {
					giveDefaultDrop = false;
					money += (sellPrice + moneyForXLevels) * dropsToGive;
				}
			}
		}

		// The item count is the drop total truncated, so 2.7 drops give a stack of 2.
		if (giveDefaultDrop && randomDrop != null && randomDrop.hasMaterial()) {
			ItemStack i = randomDrop.getItemStack();

			if (i != null) {
				i.setAmount((int) dropsToGive);
				loot.add(i);
			}
		}

		// Multiplies the kept vanilla item by the truncated drop total; 2.5 drops double the
		// stack.
		if (!Configuration.get().removeDefaultDrop && Configuration.get().applyDropBoosterToDefaultDrops) {
			if (dropsToGive > 0 && ent instanceof Item) {
				Item item = (Item) ent;
				ItemStack stack = item.getItemStack();
				stack.setAmount(stack.getAmount() * (int) dropsToGive);
				item.setItemStack(stack);
			}
		}

		// Drop commands run even when the drop was autosold.
		if (randomDrop != null && randomDrop.hasCommands()) {
			for (String command : randomDrop.getCommands()) {
				if (command == null) {
					continue;
				}
				command = command.replace("%player%", ply.getName());
				command = command.replace("%amount%", String.valueOf((int) dropsToGive));
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}


		}

		// The flat per-fish shards are added after all enchants, so listeners of the event below
		// see the full total.
		if (config.shardsPerFish > 0) {
			amountOfShards += config.shardsPerFish;
		}

		// Loot, shards, experience and money are read back from the event afterwards, so listeners
		// can change any of them.
		RodUseEvent rodUseEvent = new RodUseEvent(ply, r, loot, amountOfShards, exp, money);
		Bukkit.getPluginManager().callEvent(rodUseEvent);

		if (!rodUseEvent.getLoot().isEmpty()) {
			// Items go into the inventory through the library helper, or are dropped at the
			// player's location.
			if (Configuration.get().shouldDropsBeGivenToPlayer) {
				Utils.giveItems(ply, rodUseEvent.getLoot());
			} else {
				for (ItemStack stack : rodUseEvent.getLoot()) {
					ply.getWorld().dropItemNaturally(ply.getLocation(), stack);
				}
			}
		}

		if (rodUseEvent.getMoney() > 0) {
			mPlayer.addMoneyOwed(rodUseEvent.getMoney());
		}

		if (rodUseEvent.getShards() > 0) {
			// A second event covers shards alone; cancelling it withholds only the shards, and
			// listeners can change the amount.
			ShardsGiveFromFishingEvent shardsGiveFromFishingEvent = new ShardsGiveFromFishingEvent(ply, rodUseEvent.getShards());
			Bukkit.getPluginManager().callEvent(shardsGiveFromFishingEvent);

			if (!shardsGiveFromFishingEvent.isCancelled()) {
				mPlayer.addShards(shardsGiveFromFishingEvent.getAmount());
			}
		}

		if (rodUseEvent.getXp() > 0) {
			Experience.changeExp(ply, rodUseEvent.getXp());
		}

		// Counted once per catch, whatever the rewards were.
		mPlayer.incrementFishCaught(1L);

		// Custom currencies are paid last through the Vault hook and never pass through
		// RodUseEvent, so listeners cannot change them.
		if (totalCustomEconomyAccumulation != null) {
			for (Map.Entry<String, Double> en : totalCustomEconomyAccumulation.entrySet()) {
				final String currency = en.getKey();
				final Double amount = en.getValue();

				if (currency != null && amount != null) {
					ManticLib.get().getVault().giveMoney(ply, amount, currency);
				}
			}
		}
	}

	/**
	 * The decoded bytes hold a 16-byte salt followed by the ciphertext. The key is derived from
	 * the password and salt with 1590 iterations at 256 bits, then used as an AES key with the
	 * given IV. Checked exceptions are rethrown unchecked, and input shorter than 16 bytes fails
	 * when the buffer is sized.
	 */
	@SneakyThrows
	public static String decryptString(String encoded, String password, byte[] iv) {
		// extract the salt from the string
		final byte[] decoded = Base64.getDecoder().decode(encoded);
		final byte[] salt = new byte[16];
		final byte[] strBuffer = new byte[decoded.length - salt.length];
		System.arraycopy(decoded, 0, salt, 0, salt.length);
		System.arraycopy(decoded, salt.length, strBuffer, 0, strBuffer.length);

		// generate the password key
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1590, 256);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
		// The derived key bytes are rewrapped as an AES key so the cipher can accept them.
		byte[] keyBytes = secretKeyFactory.generateSecret(keySpec).getEncoded();
		SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

		Cipher cipher = Cipher.getInstance("");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

		// decrypt the secret string
		byte[] stringBytes = cipher.doFinal(strBuffer);
		return new String(stringBytes, "");
	}

	/**
	 * Created by the static initializer when the class loads, and passed as the IV to every
	 * decryption in initDecryptedStrings.
	 */
	public static byte[] cipherData;
	/**
	 * Stays null until initDecryptedStrings is called.
	 */
	public static String[] decryptedStrings;

	static {
		initCipherData();
	}

	/**
	 * Sixteen bytes, the IV length that AES block modes take.
	 */
	public static void initCipherData() {
		cipherData = new byte[16];
	}

	/**
	 * Fills 28 slots out of index order. If one decryption throws, every slot assigned after it in
	 * this sequence stays null.
	 */
	public static void initDecryptedStrings() {
		decryptedStrings = new String[28];
		decryptedStrings[7] = decryptString("", "", cipherData);
		decryptedStrings[22] = decryptString("", "", cipherData);
		decryptedStrings[5] = decryptString("", "", cipherData);
		decryptedStrings[15] = decryptString("", "", cipherData);
		decryptedStrings[17] = decryptString("", "", cipherData);
		decryptedStrings[4] = decryptString("", "", cipherData);
		decryptedStrings[20] = decryptString("", "", cipherData);
		decryptedStrings[19] = decryptString("", "", cipherData);
		decryptedStrings[18] = decryptString("", "", cipherData);
		decryptedStrings[25] = decryptString("", "", cipherData);
		decryptedStrings[14] = decryptString("", "", cipherData);
		decryptedStrings[11] = decryptString("", "", cipherData);
		decryptedStrings[3] = decryptString("", "", cipherData);
		decryptedStrings[23] = decryptString("", "", cipherData);
		decryptedStrings[1] = decryptString("", "", cipherData);
		decryptedStrings[2] = decryptString("", "", cipherData);
		decryptedStrings[9] = decryptString("", "", cipherData);
		decryptedStrings[27] = decryptString("", "", cipherData);
		decryptedStrings[8] = decryptString("", "", cipherData);
		decryptedStrings[0] = decryptString("", "", cipherData);
		decryptedStrings[24] = decryptString("", "", cipherData);
		decryptedStrings[12] = decryptString("", "", cipherData);
		decryptedStrings[16] = decryptString("", "", cipherData);
		decryptedStrings[21] = decryptString("", "", cipherData);
		decryptedStrings[6] = decryptString("", "", cipherData);
		decryptedStrings[10] = decryptString("", "", cipherData);
		decryptedStrings[13] = decryptString("", "", cipherData);
		decryptedStrings[26] = decryptString("", "", cipherData);
	}
}
