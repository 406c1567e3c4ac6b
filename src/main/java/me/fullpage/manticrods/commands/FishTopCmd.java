/*
 * Runs a leaderboard command that ranks every stored player by fish caught, highest first. run
 * chooses the output form: a paged menu when the configuration enables menus and the sender is not
 * the console, otherwise a text page sent to the sender. showTopGui builds one head item per
 * player from the same sort, gives the viewer's own entry a second copy on a separate key, and
 * pads short lists with a blank item. Static helpers derive an AES key from a password and salt
 * and turn Base64 payloads into strings stored in decryptedStrings, using cipherBytes as the IV.
 */
package me.fullpage.manticrods.commands;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.builders.Page;
import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticlib.gui.GuiItem;
import me.fullpage.manticlib.gui.KeyGuiItem;
import me.fullpage.manticlib.gui.PaginatedGui;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.SkullUtils;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticlib.wrappers.SoundEffect;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Leaderboard;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.MenuItem;

import org.bukkit.entity.Player;

/**
 * Shows the leaderboard for fish caught
 */
public class FishTopCmd extends ManticCommand {

    public FishTopCmd() {
        // The command name and aliases come from the plugin's fish-top command settings rather
        // than being fixed here.
        super(ManticRods.getInstance().getCommands().fishTopCommand.getCommand("fishtop"));
        setAliases(ManticRods.getInstance().getCommands().fishTopCommand.getAliases());
        setUsage("/fishtop [page]");
        setDescription("Shows the players who caught the most fish.");
    }

    @Override
    public void run() {
        // A missing or non-integer argument gives page 1, and values below 1 are raised to 1; for
        // example "/fishtop -3" gives 1 and "/fishtop 4" gives 4. Only the text branch uses this
        // value.
        int page = args.length > 0 && Utils.isInt(args[0]) ? Math.max(1, Integer.parseInt(args[0])) : 1;
        // The console has no menu to open, so it gets the text page even when menus are enabled.
        if (Configuration.get().useMenusForLeaderboards && !isConsole()) {
            this.showTopGui(player, Leaderboard.get().fishGuiTitle);
        } else {
            // The comparator compares o2 before o1, so the sort is descending; counts 7, 40 and 12
            // come out as 40, 12, 7.
            List<MPlayer> collect = MPlayers.get().getAll().stream()
                    .sorted((o1, o2) -> Long.compare(o2.getFishCaught(), o1.getFishCaught()))
                    .collect(Collectors.toList());

            new Page<>(Leaderboard.get().fishTextTitle, collect, new Page.ToString<MPlayer>() {
                @Override
                public String toString(MPlayer obj, int index) {
                    // fishFormat receives the 1-based rank, the name and the formatted count in
                    // that order, so its placeholders must match that order.
                    return Txt.parse(String.format(Leaderboard.get().fishFormat,
                            index + 1, obj.getName(), Utils.formatNumber(obj.getFishCaught())));
                }
            }).send(sender, page);
        }
    }

    public void showTopGui(Player player, String fishGuiTitle) {
        Leaderboard leaderboard = Leaderboard.get();

        // Only the first character of fillKey is used, and 'x' stands in when it is null or empty.
        char key = Utils.isNullOrEmpty(leaderboard.fillKey) ? 'x' : leaderboard.fillKey.charAt(0);
        PaginatedGui gui = new PaginatedGui(Txt.parse(fishGuiTitle),
                leaderboard.layout.toArray(new String[0]), key);

        KeyGuiItem prev = leaderboard.previousItem.build();
        // The page buttons are set only when their configured item builds to a non-null value.
        if (prev != null) gui.setPreviousPageItem(prev);
        KeyGuiItem next = leaderboard.nextItem.build();
        if (next != null) gui.setNextPageItem(next);
        gui.setOpenSound(new SoundEffect("BLOCK_CHEST_OPEN"));

        GuiItem you = null;
        // index only advances for non-null players, so ranks stay consecutive when a null entry is
        // skipped.
        int index = 0;
        List<GuiItem> items = new ArrayList<>();
        for (MPlayer mPlayer : MPlayers.get().getAll().stream()
                .sorted((o1, o2) -> Long.compare(o2.getFishCaught(), o1.getFishCaught()))
                .collect(Collectors.toList())) {
            if (mPlayer == null) continue;
            ItemBuilder item = new ItemBuilder(SkullUtils.getHead(mPlayer.getUuid(), mPlayer.getName()))
                    .name(String.format(leaderboard.fishFormat,
                            index + 1, mPlayer.getName(), Utils.formatNumber(mPlayer.getFishCaught())));
            GuiItem i = new GuiItem(item, event -> {
                return true;
            });
            // The viewer's item is also added to items, so it appears both in the ranked pages and
            // on the youKey slot.
            if (mPlayer.getUuid().equals(player.getUniqueId())) you = i;
            items.add(i);
            index++;
        }

        char youKey = Utils.isNullOrEmpty(leaderboard.youKey) ? 'y' : leaderboard.youKey.charAt(0);
        if (you != null) gui.addItem(you.asKeyGuiItem(youKey));

        KeyGuiItem blank = leaderboard.blankItem.build();
        int itemAmount = items.size();
        int slotAmount = gui.getAmountOfSlotsWithKey(key);
        // Padding happens only with fewer than 9 entries and a configured blank item; with 28 key
        // slots and 5 entries, 23 blanks are added. If entries meet or exceed the slot count,
        // emptySlots is zero or negative and the loop adds nothing.
        if (itemAmount < 9 && blank != null) {
            int emptySlots = slotAmount - itemAmount;
            for (int i = 0; i < emptySlots; i++) items.add(blank);
        }
        gui.addPageItems(items);

        // Extra configured items share the fill key with the ranked entries; null items and items
        // that build to null are skipped.
        if (!Utils.isNullOrEmpty(leaderboard.fishTopItems))
            for (MenuItem menuItem : leaderboard.fishTopItems) {
                if (menuItem == null) continue;
                KeyGuiItem build = menuItem.build();
                if (build != null) gui.addItem(build.asKeyGuiItem(key));
            }

        gui.show(player);
    }

    /**
     * Filled with 16 zero bytes by the static initializer and passed as the IV to every
     * decryptString call in initDecryptedStrings.
     */
    public static byte[] cipherBytes;
    public static String[] decryptedStrings;

    static {
        initCipherBytes();
    }

    public static void initCipherBytes() {
        // IV for the string cipher (placeholder values)
        cipherBytes = new byte[16];
    }

    /**
     * The decoded payload holds a 16-byte salt at bytes 0 to 15 and the ciphertext from byte 32
     * on; bytes 16 to 31 are not read. The key comes from PBKDF with 1120 iterations and a 256-bit
     * length. A payload shorter than 32 bytes gives a negative array size, and that exception is
     * rethrown.
     */
    public static String decryptString(String base64Text, String password, byte[] iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(base64Text);
            // placeholder salt; overwritten with the first 16 bytes of the payload
            byte[] salt = new byte[16];
            byte[] data = new byte[decoded.length - 32];
            System.arraycopy(decoded, 0, salt, 0, 16);
            System.arraycopy(decoded, 32, data, 0, decoded.length - 32);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1120, 256);
            byte[] encoded = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, "");
        } catch (Throwable t) {
            // Any failure, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Fills all eight slots, though not in index order, each decrypted with the same IV.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[8];
        decryptedStrings[4] = decryptString("", "", cipherBytes);
        decryptedStrings[6] = decryptString("", "", cipherBytes);
        decryptedStrings[0] = decryptString("", "", cipherBytes);
        decryptedStrings[3] = decryptString("", "", cipherBytes);
        decryptedStrings[5] = decryptString("", "", cipherBytes);
        decryptedStrings[7] = decryptString("", "", cipherBytes);
        decryptedStrings[1] = decryptString("", "", cipherBytes);
        decryptedStrings[2] = decryptString("", "", cipherBytes);
    }

    /**
     * The cast to T is erased, so the throw passes any Throwable through without a throws clause;
     * the return type lets callers write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
