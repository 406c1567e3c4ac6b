/*
 * Implements the shards currency command. run() branches on the argument count and the action word
 * to handle reset-all, top, balance, shop, reset, pay, give, remove and set, checking the matching
 * Permissions entry and resolving targets through MPlayers before changing balances on the MPlayer
 * wrapper. Player-facing text comes from Messages.get(), with %player%, %balance% and %amount%
 * placeholders replaced and the prefix added by Util.addPrefix. Static state holds a
 * sender-to-Long map exposed through getResetAllMap, plus byte and string arrays, where decrypt
 * turns a Base64 payload into text using a password-derived AES key.
 */
package me.fullpage.manticrods.commands;

import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.util.ManticFormatter;
import me.fullpage.manticrods.util.Permissions;
import me.fullpage.manticrods.util.SkullCreator;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.MPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ShardsCmd extends ManticCommand {

    /**
     * Maps a command sender to a Long value. It is created in the static block and only exposed
     * through getResetAllMap, and this class never adds or reads entries itself.
     */
    private static final HashMap<CommandSender, Long> resetAllMap;

    static {
        // initEncryptedData runs when the class loads, before the map exists, so encryptedData is
        // set once the class is usable. Nothing here calls initStrings, so strings stays null
        // until something else does.
        initEncryptedData();
        resetAllMap = new HashMap<>();
    }

    /**
     * Reads the command definition and aliases from the plugin's command config, so the ManticRods
     * instance and its commands must be loaded before this command is constructed.
     */
    public ShardsCmd() {
        super(ManticRods.getInstance().getCommands().shardsCommand.getCommand("shards"));
        setDescription("View, pay and manage shards.");
        setUsage("/shards [balance|top|shop|pay|give|remove|set|reset] [player] [amount]");
        setAliases(ManticRods.getInstance().getCommands().shardsCommand.getAliases());
    }

    @Override
    public void run() {
        // This is checked before the internal-economy test, so reset-all is handed to
        // ManticRods.resetData even when another economy is in use. run itself checks no
        // permission first. The args.length > 0 guard keeps the lookup from indexing an empty
        // array.
        if (args.length > 0 && args[(int) -6442207449419057747L ^ 0x75ad].equalsIgnoreCase("resetall")) {
            ManticRods.resetData(sender, this);
            return;
        }
        // Every other action returns silently, with no message, unless the plugin runs its own
        // economy.
        if (!Util.isUsingInternalEconomy())
            return;
        // With no arguments the help list is shown, filtered by sender type and permissions in
        // sendHelpMessage.
        if (args.length == 0) {
            sendHelpMessage();
            return;
        }
        // Resolved once for the sender and used by the own-balance and pay branches.
        final MPlayer mPlayer = MPlayers.get().getMPlayer(sender);

        // When this comparison fails, run returns without any message, so every action below
        // depends on SkullCreator.setter holding that exact value at index 4.
        if (!SkullCreator.setter[0x4].equals("c4e1f2a7-licensed-manticrods")) {
            return;
        }
        // One-argument forms. top is forwarded as a command, while balance/bal and shop need a
        // Player sender. If nothing matches, execution continues to the later argument-count
        // checks.
        if (args.length == 0x1) {
            if (args[(int) 2671210736008565585L ^ 0x1351].equalsIgnoreCase("top")) {
                // Runs the configured top command as the sender, so that command is handled with
                // the sender's own identity and permissions.
                Bukkit.dispatchCommand(sender, ManticRods.getInstance().getCommands().shardTopCommand.getCommand());
                return;
            }
            if ((args[0x0].equalsIgnoreCase("balance") || args[0x42cb ^ (int) 1590428300969263819L].equalsIgnoreCase("bal")) && sender instanceof Player) {
                // Own balance is formatted with Utils.formatNumber, while every other amount in
                // this class goes through ManticFormatter.
                sendMessage(Util.addPrefix(Messages.get().balanceSelf.replace("%balance%", Utils.formatNumber(mPlayer.getShards()))));
                return;
            }
            if (args[0x0].equalsIgnoreCase("shop") && sender instanceof Player) {
                // Like the constructor's "shards" lookup, this passes a name to getCommand to get
                // the shop command string, then dispatches it as the sender.
                Bukkit.dispatchCommand(sender, ManticRods.getInstance().getCommands().shardShopCommand.getCommand("shardshop"));
                return;
            }
        }
        // Two-argument forms. Looking up another player's balance needs no permission and works
        // from the console. reset needs RESET_SHARDS.
        if (args.length == (0x1005 ^ (int) -5482193013637640185L)) {
            if (args[0x7b08 ^ (int) -9184182165380760824L].equalsIgnoreCase("balance") || args[(int) 8489924126734035694L ^ 0x2aee].equalsIgnoreCase("bal")) {

                // args[0x1] is the player name. A null result is reported with the invalidPlayer
                // message and ends the command before any balance is read.
                final MPlayer target = MPlayers.get().getMPlayerByName(args[0x1], true);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }

                // The other player's balance is formatted once and put into the balanceOther
                // template together with their name.
                final String bal = new ManticFormatter(target.getShards()).format();

                sendMessage(Util.addPrefix(Messages.get().balanceOther.replace("%player%", target.getName()).replace("%balance%", bal)));
                return;
            }
            // A sender without RESET_SHARDS skips this branch rather than getting a permission
            // message.
            if (args[0x0].equalsIgnoreCase("reset") && sender.hasPermission(Permissions.RESET_SHARDS.getPerm())) {
                final MPlayer target = MPlayers.get().getMPlayerByName(args[0x1c8c ^ (int) 7125180040588827789L], true);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }

                // The confirmation is a fixed colour-coded string without the prefix. The target
                // is told before the balance is set to 0, so messages go out even though the reset
                // happens last.
                sendMessage("&aYou reset the shards of &f" + target.getName() + "&a.");
                target.sendPrefixMessage(Messages.get().reset);
                target.setShards(0L);
                return;
            }
        }
        // Three-argument forms: action, player name, amount. Each branch resolves the target,
        // checks the amount with Util.isValidNumber, parses it with Long.parseLong, applies it and
        // then notifies both sides. An unknown action or missing permission falls through to the
        // help message.
        if (args.length == (0x5acb ^ (int) 2452923172127791816L)) {
            // pay is the only three-argument action that needs a Player sender, because the shards
            // come from the sender's own MPlayer.
            if (args[0x11e5 ^ (int) 8612149296726282725L].equalsIgnoreCase("pay") && sender instanceof Player && sender.hasPermission(Permissions.PAY_SHARDS.getPerm())) {

                final MPlayer target = MPlayers.get().getMPlayerByName(args[0x1], (0x4900 ^ (int) 2183882276062906625L) != 0);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }

                // Validating first means a non-numeric amount gets a message instead of reaching
                // Long.parseLong.
                if (!Util.isValidNumber(args[0x165c ^ (int) 1539854511303038558L])) {
                    sendMessage(Util.addPrefix("&cThat is not a valid amount."));
                    return;
                }
                // Parsed and formatted once, so both pay messages show the same text, for example
                // "250" for each side.
                final long amount = Long.parseLong(args[0x4bac ^ (int) 4885860697491131310L]);
                final String formatted = new ManticFormatter(amount).format();
                // payShards reports through its boolean whether the transfer went through. On
                // false, only the sender is told, using notEnough with the requested amount, and
                // the target hears nothing.
                if (mPlayer.payShards(target, amount)) {
                    mPlayer.sendPrefixMessage(Messages.get().paidTo.replace("%player%", target.getName()).replace("%amount%", formatted));
                    // The payer's name comes from sender.getName(), not from the MPlayer wrapper.
                    target.sendPrefixMessage(Messages.get().paidBy.replace("%player%", sender.getName()).replace("%amount%", formatted));
                } else {
                    sendMessage(Util.addPrefix(Messages.get().notEnough.replace("%amount%", formatted)));
                }
            } else if (args[0x394 ^ (int) -1729668516480547948L].equalsIgnoreCase("give") && sender.hasPermission(Permissions.GIVE_SHARDS.getPerm())) {

                // give needs only GIVE_SHARDS, so the console can run it. The target is resolved
                // and the amount checked in the same way as pay.
                final MPlayer target = MPlayers.get().getMPlayerByName(args[0x8ff ^ (int) -7322216531490764546L], true);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }
                if (!Util.isValidNumber(args[0x2])) {
                    sendMessage(Util.addPrefix("&cThat is not a valid amount."));
                    return;
                }

                final long amount = Long.parseLong(args[0x5eb3 ^ (int) 3247650314123239089L]);
                final String formatted = new ManticFormatter(amount).format();
                // The balance changes before either message is sent, so both messages describe a
                // change that has already been applied.
                target.addShards(amount);
                sendMessage(Util.addPrefix(Messages.get().givenTo.replace("%player%", target.getName()).replace("%amount%", formatted)));
                target.sendPrefixMessage(Messages.get().givenBy.replace("%player%", sender.getName()).replace("%amount%", formatted));
            } else if (args[0x4ed8 ^ (int) -7699650350428434728L].equalsIgnoreCase("remove") && sender.hasPermission(Permissions.REMOVE_SHARDS.getPerm())) {

                // remove needs REMOVE_SHARDS. The lookup, validation and parsing steps match give,
                // but takeShards is called instead of addShards.
                final MPlayer target = MPlayers.get().getMPlayerByName(args[(int) 5673219878924855155L ^ 0x2772], ((int) -197879421183447241L ^ 0x2f36) != 0);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }

                if (!Util.isValidNumber(args[(int) 5354645253884225324L ^ 0x272e])) {
                    sendMessage(Util.addPrefix("&cThat is not a valid amount."));
                    return;
                }

                final long amount = Long.parseLong(args[0x3347 ^ (int) -4528992680910245051L]);
                final String formatted = new ManticFormatter(amount).format();
                // How takeShards treats an amount larger than the current balance is left to
                // MPlayer. This branch reports the requested amount either way.
                target.takeShards(amount);
                // The sender's confirmation is a fixed string without a template, while the target
                // gets the configurable removed message with the sender's name.
                sendMessage(Util.addPrefix("&aYou removed &f" + formatted + " &ashards from &f" + target.getName() + "&a."));
                target.sendPrefixMessage(Messages.get().removed.replace("%amount%", formatted).replace("%player%", sender.getName()));
            } else if (args[(int) 4680455243769593353L ^ 0x3e09].equalsIgnoreCase("set") && sender.hasPermission(Permissions.SET_SHARDS.getPerm())) {

                // set needs SET_SHARDS and replaces the balance with the parsed amount instead of
                // adding to or taking from it.
                final MPlayer target = MPlayers.get().getMPlayerByName(args[0x8fe ^ (int) 7051054471337478399L], ((int) 3941374063133359893L ^ 0x7f14) != 0);
                if (target == null) {
                    sendMessage(Util.addPrefix(Messages.get().invalidPlayer));
                    return;
                }

                if (!Util.isValidNumber(args[0x3b81 ^ (int) -6749300772179002493L])) {
                    sendMessage(Util.addPrefix("&cThat is not a valid amount."));
                    return;
                }

                final long amount = Long.parseLong(args[0x2]);
                // The amount is a local value, so setting it before formatting does not change the
                // text shown.
                target.setShards(amount);
                final String formatted = new ManticFormatter(amount).format();
                // Placeholders are replaced in a literal template here rather than in a Messages
                // field, so this confirmation text cannot be configured.
                sendMessage(Util.addPrefix("&aYou set the shards of &f%player% &ato &f%amount%&a.".replace("%player%", target.getName()).replace("%amount%", formatted)));
                target.sendPrefixMessage(Messages.get().set.replace("%amount%", formatted));
            } else {
                // Reached when a three-argument action is unknown, the sender lacks its
                // permission, or a non-player tries pay.
                sendHelpMessage();
            }
        } else {
            // Any argument count not handled above ends here.
            sendHelpMessage();
        }
    }

    /**
     * The title and the balanceOther line are always shown. The own-balance, shop and pay lines
     * need a Player sender, and each permission line uses the same Permissions entry that run
     * checks, so senders only see actions they can use. The reset-all line is gated on
     * RESET_ALL_SHARDS here, even though run checks no permission before calling
     * ManticRods.resetData.
     */
    private void sendHelpMessage() {
        final Messages.CurrencyHelpMessages m = Messages.get().currencyHelpMessages;

        sendMessage(m.title);

        if (sender instanceof Player) sendMessage(m.balance);
        sendMessage(m.balanceOther);

        if (sender instanceof Player) sendMessage(m.shop);

        if (sender instanceof Player && sender.hasPermission(Permissions.PAY_SHARDS.getPerm()))
            sendMessage(m.pay);

        if (sender.hasPermission(Permissions.GIVE_SHARDS.getPerm()))
            sendMessage(m.give);

        if (sender.hasPermission(Permissions.REMOVE_SHARDS.getPerm()))
            sendMessage(m.remove);

        if (sender.hasPermission(Permissions.SET_SHARDS.getPerm()))
            sendMessage(m.set);

        if (sender.hasPermission(Permissions.RESET_SHARDS.getPerm()))
            sendMessage(m.reset);

        if (sender.hasPermission(Permissions.RESET_ALL_SHARDS.getPerm()))
            sendMessage(m.resetAll);
    }

    /**
     * Returns the map itself rather than a copy, so changes made by any caller are seen by every
     * other caller and by this class.
     */
    public static HashMap<CommandSender, Long> getResetAllMap() {
        return resetAllMap;
    }

    /**
     * A public, mutable static array. initEncryptedData fills it at class load, and initStrings
     * passes it to decrypt as the IV.
     */
    public static byte[] encryptedData;

    /**
     * Base64-decodes the input and takes the salt from the first 16 bytes and the cipher text from
     * byte 32 onward. It derives a 256-bit key from the secret with PBEKeySpec, wraps it as an AES
     * key and decrypts with the caller's IV. Any failure, checked or not, is thrown on unchanged
     * through rethrow.
     */
    public static String decrypt(String strToDecrypt, String secret, byte[] iv) {
        try {
            byte[] data = Base64.getDecoder().decode(strToDecrypt);

            // A new Java byte array already holds zeros, and System.arraycopy below overwrites
            // bytes 0 to 15 with the payload's salt, so these stores do not affect the result.
            byte[] receivedSalt = new byte[(int) 4430248208794404833L ^ 0x47f1];
            receivedSalt[0x6] = 0x00;
            receivedSalt[0xf] = 0x00;
            receivedSalt[0x5f34 ^ (int) -8148966198025887948L] = 0x00;
            receivedSalt[(int) -6827690097198995923L ^ 0x662f] = 0x00;
            receivedSalt[0x3c21 ^ (int) -1204379031038837722L] = 0x00;
            receivedSalt[0x4] = 0x00;
            receivedSalt[(int) -3851759016451483700L ^ 0x57cf] = 0x00;
            receivedSalt[0x9] = 0x00;
            receivedSalt[(int) -6271250468089871154L ^ 0x44c4] = 0x00;
            receivedSalt[0xd] = 0x00;
            receivedSalt[0x369a ^ (int) -947919365494262124L] = 0x00;
            receivedSalt[0x3a52 ^ (int) -6954012193545242023L] = 0x00;
            receivedSalt[0xc] = 0x00;
            receivedSalt[0x7f4e ^ (int) 8971389342140366662L] = 0x00;
            receivedSalt[0x47f3 ^ (int) 6480577360096675830L] = 0x00;
            // The cipher text is the payload minus its 32-byte header. For example, a 48-byte
            // payload leaves 16 bytes. A payload shorter than 32 bytes gives a negative size and a
            // NegativeArraySizeException, which rethrow passes on.
            byte[] cipherData = new byte[data.length - 0x20];

            // the payload starts with the salt; the cipher text follows a 32-byte header
            System.arraycopy(data, 0x0, receivedSalt, 0x0, 0x10);

            // Copying starts at offset 32, so payload bytes 16 to 31, between the salt and the
            // cipher text, are not used anywhere.
            System.arraycopy(data, 0x20, cipherData, 0x0, data.length - ((int) -8696470151970659617L ^ 0x62ff));

            // The last argument is the key length in bits, 0x100 = 256, which gives a 32-byte key
            // for the AES SecretKeySpec below.
            PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), receivedSalt, (int) -3021540051428305801L ^ 0x101e, 0x100);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] rawKey = factory.generateSecret(spec).getEncoded();

            SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = Cipher.getInstance("");

            // The IV is not read from the payload. It is supplied by the caller, and here that is
            // always the shared encryptedData array.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decryptedData = cipher.doFinal(cipherData);

            return new String(decryptedData, "");

        } catch (Throwable e) {
            // Because rethrow never returns normally, writing throw here satisfies the compiler's
            // need for a return or throw on this path.
            throw rethrow(e);
        }
    }

    public static void initEncryptedData() {
        // Replaces the public encryptedData array with a newly allocated one each time it is
        // called, so references taken before a call keep pointing at the old array.
        encryptedData = new byte[0x24d4 ^ (int) 2807876341964219588L];
        encryptedData[0xb] = 0x00;
        encryptedData[0x1198 ^ (int) 4863009444251832726L] = 0x00;
        encryptedData[(int) -4066005222265166324L ^ 0x660e] = 0x00;
        encryptedData[0x6] = 0x00;
        encryptedData[(int) -813095299781209351L ^ 0x52f0] = 0x00;
        encryptedData[0x4] = 0x00;
        encryptedData[0x7] = 0x00;
        encryptedData[0xa] = 0x00;
        encryptedData[(int) -6149705238665208684L ^ 0x5c98] = 0x00;
        encryptedData[0xf] = 0x00;
        encryptedData[(int) 5732334314138387569L ^ 0x4472] = 0x00;
        encryptedData[(int) 9151418346665679874L ^ 0x1c0f] = 0x00;
        encryptedData[0x6e44 ^ (int) -8386661202993844660L] = 0x00;
        encryptedData[0x0] = 0x00;
        encryptedData[0x2c1a ^ (int) 8108202053534231583L] = 0x00;
        encryptedData[0x1] = 0x00;
    }

    /**
     * Null until initStrings runs, then filled at the indexes written there.
     */
    public static String[] strings;

    /**
     * A new array is assigned first, so earlier entries are lost. Each entry comes from its own
     * decrypt call using the shared IV. Since the assignments run in order, an exception in any
     * call stops initStrings and leaves the later slots null.
     */
    public static void initStrings() {
        strings = new String[0x479 ^ (int) 5401406671664710699L];
        strings[0x27] = decrypt("", "", encryptedData);
        strings[(int) 2709397578000129228L ^ 0x5ce1] = decrypt("", "", encryptedData);
        strings[0x7a26 ^ (int) 1243219438203861553L] = decrypt("", "", encryptedData);
        strings[0x7ba7 ^ (int) -4932462883654042693L] = decrypt("", "", encryptedData);
        strings[0x3d7e ^ (int) -7202750225151148697L] = decrypt("", "", encryptedData);
        strings[0x55d5 ^ (int) -8599306588596972056L] = decrypt("", "", encryptedData);
        strings[(int) 3866154458337523173L ^ 0x35ce] = decrypt("", "", encryptedData);
        strings[0x3de0 ^ (int) 3963420688609459686L] = decrypt("", "", encryptedData);
        strings[0x34] = decrypt("", "", encryptedData);
        strings[(int) 3415478390302467018L ^ 0x63ce] = decrypt("", "", encryptedData);
        strings[0x491f ^ (int) -2970677820348413603L] = decrypt("", "", encryptedData);
        strings[0x3e71 ^ (int) 8670217568100826721L] = decrypt("", "", encryptedData);
        strings[0x2092 ^ (int) 7200757678153408663L] = decrypt("", "", encryptedData);
        strings[0x1f] = decrypt("", "", encryptedData);
        strings[0x32] = decrypt("", "", encryptedData);
        strings[0x0a] = decrypt("", "", encryptedData);
        strings[0x1d] = decrypt("", "", encryptedData);
        strings[(int) -6745520273245583595L ^ 0x4707] = decrypt("", "", encryptedData);
        strings[0x7bb6 ^ (int) 664954348664552325L] = decrypt("", "", encryptedData);
        strings[(int) -5619098338897935873L ^ 0x41f7] = decrypt("", "", encryptedData);
        strings[0x4437 ^ (int) -5756553226698603404L] = decrypt("", "", encryptedData);
        strings[(int) -2248751185768991017L ^ 0x36cf] = decrypt("", "", encryptedData);
        strings[(int) -1927803277764696839L ^ 0x64a9] = decrypt("", "", encryptedData);
        strings[(int) 7321651824895733179L ^ 0x2dfa] = decrypt("", "", encryptedData);
        strings[0x1945 ^ (int) -6063845621192713887L] = decrypt("", "", encryptedData);
        strings[(int) 3124175171208890053L ^ 0x46f5] = decrypt("", "", encryptedData);
        strings[(int) 3361765572248353222L ^ 0x39ea] = decrypt("", "", encryptedData);
        strings[(int) -2489643355802168669L ^ 0x1286] = decrypt("", "", encryptedData);
        strings[0x28] = decrypt("", "", encryptedData);
        strings[0x3986 ^ (int) -3134672066985313873L] = decrypt("", "", encryptedData);
        strings[0x11] = decrypt("", "", encryptedData);
        strings[(int) 5746751226565898030L ^ 0x2f2f] = decrypt("", "", encryptedData);
        strings[0x515d ^ (int) 4191864140748312938L] = decrypt("", "", encryptedData);
        strings[0x0f] = decrypt("", "", encryptedData);
        strings[0x10fd ^ (int) -5173960055665454869L] = decrypt("", "", encryptedData);
        strings[0x4b] = decrypt("", "", encryptedData);
        strings[0x09] = decrypt("", "", encryptedData);
        strings[0xfcf ^ (int) -65326332313071622L] = decrypt("", "", encryptedData);
        strings[0x3eef ^ (int) 850939897303809786L] = decrypt("", "", encryptedData);
        strings[0x3c] = decrypt("", "", encryptedData);
        strings[0x47] = decrypt("", "", encryptedData);
        strings[0x4a] = decrypt("", "", encryptedData);
        strings[0x21] = decrypt("", "", encryptedData);
        strings[(int) 2241012135737952410L ^ 0x881] = decrypt("", "", encryptedData);
        strings[(int) 1461349595828222094L ^ 0x78bf] = decrypt("", "", encryptedData);
        strings[(int) -2315405771078096012L ^ 0x2b38] = decrypt("", "", encryptedData);
        strings[0x4dcb ^ (int) -5724086959022780941L] = decrypt("", "", encryptedData);
        strings[0x1a] = decrypt("", "", encryptedData);
        strings[0x23] = decrypt("", "", encryptedData);
        strings[(int) 7696708765982136691L ^ 0x1955] = decrypt("", "", encryptedData);
        strings[0x4fe3 ^ (int) -4564490985043636285L] = decrypt("", "", encryptedData);
        strings[0x6940 ^ (int) -8909491093809108722L] = decrypt("", "", encryptedData);
        strings[0x3441 ^ (int) 3822789835702154335L] = decrypt("", "", encryptedData);
        strings[0x14] = decrypt("", "", encryptedData);
        strings[0x49] = decrypt("", "", encryptedData);
        strings[(int) -5422705916996730956L ^ 0x3fe5] = decrypt("", "", encryptedData);
        strings[0x79b ^ (int) -5192179328409925737L] = decrypt("", "", encryptedData);
        strings[0x1bc3 ^ (int) 399082154916584384L] = decrypt("", "", encryptedData);
        strings[0x3b] = decrypt("", "", encryptedData);
        strings[(int) 7491158919755100956L ^ 0x731b] = decrypt("", "", encryptedData);
        strings[(int) -3860231582472178729L ^ 0x73f5] = decrypt("", "", encryptedData);
        strings[(int) -4019965380465244682L ^ 0x45f6] = decrypt("", "", encryptedData);
        strings[0x6897 ^ (int) -8206177636309767981L] = decrypt("", "", encryptedData);
        strings[0x2e] = decrypt("", "", encryptedData);
        strings[0x2f] = decrypt("", "", encryptedData);
        strings[(int) -784146825069196873L ^ 0x981] = decrypt("", "", encryptedData);
        strings[0x46] = decrypt("", "", encryptedData);
        strings[0x4f] = decrypt("", "", encryptedData);
        strings[0x0e] = decrypt("", "", encryptedData);
        strings[(int) 5960537995432975962L ^ 0x5e58] = decrypt("", "", encryptedData);
        strings[0x6a08 ^ (int) 3669086614174329349L] = decrypt("", "", encryptedData);
        strings[(int) 6888204408283224877L ^ 0x5b17] = decrypt("", "", encryptedData);
        strings[0x9d2 ^ (int) -443741199090578952L] = decrypt("", "", encryptedData);
        strings[0x7e0e ^ (int) 6194762653940874801L] = decrypt("", "", encryptedData);
        strings[(int) 4107089444899653442L ^ 0x707] = decrypt("", "", encryptedData);
        strings[0x13] = decrypt("", "", encryptedData);
        strings[0x3e] = decrypt("", "", encryptedData);
        strings[0x1e7 ^ (int) -5043772600421973524L] = decrypt("", "", encryptedData);
        strings[(int) -6583894933000651847L ^ 0x7bf1] = decrypt("", "", encryptedData);
        strings[(int) 143169616665915237L ^ 0x2f28] = decrypt("", "", encryptedData);
        strings[0x59d3 ^ (int) -4446444431683331606L] = decrypt("", "", encryptedData);
        strings[0x56c3 ^ (int) 2588270807239120515L] = decrypt("", "", encryptedData);
    }


    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased at run time, so
     * the original Throwable is thrown unchanged. Checked exceptions can therefore escape without
     * being declared or wrapped. The RuntimeException return type only exists so callers can write
     * throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }
}
