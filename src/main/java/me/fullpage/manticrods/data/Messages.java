/*
 * Defines the player-facing message texts as a ConfigLib YAML configuration kept in messages.yml
 * inside the plugin's data folder: inline field initializers and the constructor supply
 * colour-coded defaults, and the constructor then publishes the object through the static get()
 * accessor. Three nested @ConfigurationElement classes hold the fishing-event lines, the shard
 * command help and the general command help as sub-sections. The outer class and each nested class
 * also carry a static byte table, filled by a static initializer when that class is first
 * initialized, plus a decrypt method and a public method that rebuilds a string table from that
 * decrypt method. The decrypt method Base64-decodes its input, splits a salt prefix from the
 * ciphertext, derives a key with PBEKeySpec and decrypts with the byte table as IV. The static
 * initializers fill only the byte tables, so each string table stays null until its own init
 * method is called.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.format.FieldNameFormatters;

import java.io.File;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.string.Txt;

import org.bukkit.plugin.Plugin;

/**
 * Extending ConfigLib's Bukkit YAML configuration makes the non-static fields below the settings
 * that are written to and read from the YAML file, and the values given here and in the
 * constructor act as their defaults. The static members (the singleton, the byte tables and the
 * string tables) sit beside them and are not among the message fields.
 */
public class Messages extends BukkitYamlConfiguration {

    /**
     * Shared by every caller through get(). It starts null and each new Messages replaces it, so
     * the most recently constructed object is the one handed out.
     */
    private static Messages instance = null;

    /**
     * Returns whatever the last constructor stored, or null if no Messages has been created yet,
     * so code that can run before construction has to cope with null.
     */
    public static Messages get() {
        return instance;
    }

    /**
     * Creates the messages config with its default values.
     *
     * @param plugin The plugin that this config belongs to.
     */
    public Messages(Plugin plugin) {
        // The super call has to be the first statement, so the target path and key format are
        // fixed before any default is assigned. The path is messages.yml under the plugin's data
        // folder, and the LOWER_HYPHON formatter turns camel-case field names into hyphenated
        // lower-case keys: notHoldingRodMessage, for example, is stored as
        // not-holding-rod-message.
        super(new File(plugin.getDataFolder(), "messages.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());

        // The kick text is built as a string array whose length and filled index both come from
        // XOR expressions. Any slot that is not assigned stays null, and the whole array goes to
        // Txt.list to produce the list stored in failedCaptchaKick.
        String[] kickLines = new String[0x13d ^ (int) 9127081464238702908L];
        kickLines[0x2d4e ^ (int) 8866552699433266510L] = "&cYou were kicked for failing the captcha.";
        failedCaptchaKick = Txt.list(kickLines);
        // Fields declared with an initializer, such as prefix or passedCaptcha, already hold their
        // defaults at this point, because Java runs instance initializers right after the super
        // call and before the rest of the constructor body. The assignments from here on cover
        // only the fields declared without an initializer.
        timeoutCaptcha = "&cYou took too long to complete the captcha.";
        cooldownCaptcha = "&cYou must wait &f%time% &cbefore you can fish again.";
        captchaInventoryTitle = "&8Click the %s";
        fishCaught = "&7You have caught &b%amount% &7fish.";
        fishCaughtOther = "&b%player% &7has caught &b%amount% &7fish.";
        cannotUseOnPlayer = "&cYou cannot use that on this player.";
        rodReceived = "&aYou have received a fishing rod!";
        notHoldingRodMessage = "&cYou must be holding a rod to do that.";
        toggledAutosell = "&7Autosell is now %status%&7.";
        mustHaveAutosell = "&cYour rod does not have autosell.";
        autosellToggledTrue = "&aenabled";
        autosellToggledFalse = "&cdisabled";
        moneyReceivedChat = "&7You earned &a%amount% &7from selling your fish.";
        moneyReceivedActionBar = "&a+%amount% &7from selling your fish";
        maxLevel = "&c%enchant% &cis already at its max level (&f%level%&c/&f%max%&c).";
        upgradeSuccess = "&aUpgraded &f%enchant% &ato level &f%level%&a/&f%max% &afor &f%cost%&a.";
        itemPurchaseSuccess = "&aYou bought %item% &afor &f%price% &ashards.";
        itemDropConfirmationTitle = "&cDrop your rod?";
        itemDropConfirmationSubtitle = "&7Drop it again to confirm.";
        cannotDropTitle = "&cYou cannot drop that!";
        cannotDropSubtitle = "&7Rods cannot be dropped.";
        fishTopPlaceholderFormat = "&b#%place% &f%player% &7- &e%amount% fish";
        shardTopPlaceholderFormat = "&b#%place% &f%player% &7- &e%amount% shards";
        // The embedded newline splits this default into two lines, and the second line lists the
        // permitted worlds through the %worlds% token.
        cannotUseInWorld = "&cYou cannot use this rod in this world.\n&7Allowed worlds: &f%worlds%";
        cannotUseInZone = "&cYou cannot fish with this rod here.";
        // Each Messages gets fresh nested section objects. HelpMessages and CurrencyHelpMessages
        // take every default from field initializers, while FishingEvent builds its three line
        // lists in its own constructor. The first instance creation of each class also triggers
        // that class's static block, which fills its byte table.
        helpMessages = new HelpMessages();
        currencyHelpMessages = new CurrencyHelpMessages();
        fishingEvent = new FishingEvent();
        // Stored last, after every field above has its default, so a caller on this thread that
        // reads get() afterwards sees a fully populated object.
        instance = this;
    }

    /**
     * Like the other fields here, this default can be replaced by the value under the prefix key
     * when ConfigLib loads the YAML file.
     */
    @Comment("Prefix for the majority of messages")
    public String prefix = "&b&lManticRods &8»";

    /**
     * The comment carries no text and only sets this group of player-lookup errors apart from the
     * prefix when ConfigLib writes its comments.
     */
    @Comment("")
    public String invalidPlayer = "&cThat player could not be found.";
    public String playerNotSpecified = "&cYou must specify a player.";

    /**
     * The %amount% token stays in the text exactly as written, and filling in the missing sum is
     * left to the code that sends the message.
     */
    @Comment("")
    public String notEnough = "&cYou cannot afford that! You need &f%amount%&c.";

    /**
     * Shard balance messages follow. The tokens %amount%, %player% and %balance% are kept
     * literally in the defaults for the sender to fill. paidBy and paidTo, and givenBy and
     * givenTo, come in pairs, one text for each side of the same transfer.
     */
    public String reset = "&7Your shards have been reset.";
    public String set = "&7Your shards have been set to &b%amount%&7.";
    public String removed = "&b%amount% &7shards were removed from you by &b%player%&7.";
    public String paidBy = "&b%player% &7paid you &b%amount% &7shards.";
    public String paidTo = "&7You paid &b%amount% &7shards to &b%player%&7.";
    public String givenTo = "&7You gave &b%amount% &7shards to &b%player%&7.";
    public String givenBy = "&7You were given &b%amount% &7shards by &b%player%&7.";
    public String balanceSelf = "&7You have &b%balance% &7shards.";
    public String balanceOther = "&b%player% &7has &b%balance% &7shards.";

    /**
     * Captcha outcome texts. failedCaptchaKick is a list of lines, unlike its neighbours, and gets
     * its default from the constructor.
     */
    @Comment("")
    public String passedCaptcha = "&aYou passed the captcha. Happy fishing!";
    public String failedCaptcha = "&cYou failed the captcha.";
    public List<String> failedCaptchaKick;
    public String timeoutCaptcha;
    public String cooldownCaptcha;
    /**
     * captchaInventoryTitle uses a %s slot rather than the %name% tokens used elsewhere in this
     * class.
     */
    public String captchaInventoryTitle;

    /**
     * Catch-count texts: one for the reader's own count, and one that names another player through
     * %player%.
     */
    @Comment("")
    public String fishCaught;
    public String fishCaughtOther;
    public String cannotUseOnPlayer;

    /**
     * Rod texts. autosellToggledTrue and autosellToggledFalse hold the enabled and disabled words
     * as separate keys, so each can be edited on its own.
     */
    @Comment("")
    public String rodReceived;
    public String notHoldingRodMessage;
    public String toggledAutosell;
    public String mustHaveAutosell;
    public String autosellToggledTrue;
    public String autosellToggledFalse;

    /**
     * The same earnings text in two forms, a full sentence for chat and a shorter line for the
     * action bar. Both use %amount%.
     */
    @Comment("")
    public String moneyReceivedChat;
    public String moneyReceivedActionBar;

    /**
     * Both upgrade texts share the %enchant%, %level% and %max% tokens, and upgradeSuccess adds
     * %cost%.
     */
    @Comment("")
    public String maxLevel;
    public String upgradeSuccess;

    /**
     * The %item% and %price% tokens are left for the caller, and the default names shards as the
     * currency.
     */
    @Comment("")
    public String itemPurchaseSuccess;

    /**
     * Title and subtitle pairs follow. The first pair asks for a second drop as confirmation, and
     * the second pair refuses the drop.
     */
    @Comment("")
    public String itemDropConfirmationTitle;
    public String itemDropConfirmationSubtitle;

    @Comment("")
    public String cannotDropTitle;
    public String cannotDropSubtitle;

    /**
     * Leaderboard line formats using %place%, %player% and %amount%, one for fish counts and one
     * for shard balances.
     */
    @Comment("")
    public String fishTopPlaceholderFormat;
    public String shardTopPlaceholderFormat;

    @Comment("")
    public String cannotUseInWorld;

    /**
     * Shown when fishing is refused at the current location, which is separate from the per-world
     * refusal above.
     */
    @Comment("")
    public String cannotUseInZone;

    @Comment({"", "If they are empty they will not send."})
    public HelpMessages helpMessages;

    /**
     * Held as an object rather than flat strings, so its fields are written as a nested section
     * under this field's key.
     */
    @Comment("")
    public CurrencyHelpMessages currencyHelpMessages;

    @Comment("")
    public FishingEvent fishingEvent;

    /**
     * The annotation lets ConfigLib store this class's instance fields as a nested section under
     * the key of the field that holds it, fishing-event with the hyphen formatter.
     */
    @ConfigurationElement
    public static class FishingEvent {
        /**
         * The two placeholder texts have inline defaults and are read through their getters. This
         * class has no setters for them.
         */
        private String activePlaceholder = "&aActive";
        private String inactivePlacholder = "&cInactive";
        /**
         * The three message lists have no inline default, and the constructor fills each one.
         */
        private List<String> startedMessage;
        private List<String> endedMessage;
        private List<String> activeMessage;
        /**
         * Static, so one copy is shared by every FishingEvent. fishingCipherBytes is filled by the
         * static block below, while fishingStrings stays null until initFishingStrings is called.
         */
        public static byte[] fishingCipherBytes;
        public static String[] fishingStrings;

        static {
            // Runs once when FishingEvent is first initialized, before any constructor or static
            // method of the class runs, so the byte table is ready for initFishingStrings.
            initFishingCipherBytes();
        }

        /**
         * Each message is built as a String array whose length and indices are XOR expressions,
         * and the array is then passed to Txt.list. Empty strings act as spacer lines at the top,
         * the bottom and between sections, and any index that no statement fills stays null.
         */
        public FishingEvent() {
            String[] startedLines = new String[0x39d2 ^ 0x39d4];
            startedLines[(int) 556187286895592343L ^ 0x397] = "";
            startedLines[(int) -3552695568843132992L ^ 0x2fc1] = "&b&lFISHING EVENT";
            startedLines[0xb16 ^ (int) -2654274000628217068L] = "&7A fishing event has started!";
            // The %time% token is kept in the text for the sending code to fill.
            startedLines[0x7655 ^ 0x7656] = "&7Catch the most fish in the next &f%time% &7to win rewards.";
            startedLines[0x5e3a ^ (int) 6012660047794953790L] = "&7Good luck!";
            startedLines[(int) -3974730024694547119L ^ 0x7d54] = "";
            startedMessage = Txt.list(startedLines);
            String[] endedLines = new String[0x6b7a ^ (int) 7798456296411261808L];
            endedLines[0x6dac ^ (int) 2091496004812565932L] = "";
            endedLines[(int) -1906075334567001763L ^ 0x15c] = "&b&lFISHING EVENT";
            endedLines[(int) -4712867811469286643L ^ 0x230f] = "&7The fishing event has ended!";
            endedLines[(int) 4778062361300846067L ^ 0x45f0] = "&7Top fishers:";
            // The ranked lines use numbered tokens, %player_1% to %player_3% and %amount_1% to
            // %amount_3%, so each rank is filled separately.
            endedLines[0x5ee6 ^ 0x5ee2] = "&b#1 &f%player_1% &7- &e%amount_1% fish";
            endedLines[0x6dcb ^ 0x6dce] = "&b#2 &f%player_2% &7- &e%amount_2% fish";
            endedLines[(int) 1000916444428370289L ^ 0x177] = "&b#3 &f%player_3% &7- &e%amount_3% fish";
            endedLines[(int) -5067865545886384147L ^ 0x3fea] = "";
            endedLines[0x43c3 ^ 0x43cb] = "&7Thanks for taking part!";
            endedLines[0x2c42 ^ 0x2c4b] = "";
            endedMessage = Txt.list(endedLines);
            // The running-event text adds the time left, the same top-three block, and the
            // reader's own %count% and %position%.
            String[] activeLines = new String[(int) -1247980551185354578L ^ 0x30bf];
            activeLines[0x2193 ^ 0x2193] = "";
            activeLines[(int) 3593747063826837335L ^ 0x6f56] = "&b&lFISHING EVENT";
            activeLines[0xcce ^ 0xccc] = "&7A fishing event is running!";
            activeLines[(int) -7221669311276891952L ^ 0x40d3] = "&7Time left: &f%time%";
            activeLines[0x387e ^ 0x387a] = "";
            activeLines[(int) 1016305509818462324L ^ 0x7071] = "&7Top fishers:";
            activeLines[(int) -8060585851362459393L ^ 0x40f9] = "&b#1 &f%player_1% &7- &e%amount_1% fish";
            activeLines[0x6d43 ^ (int) 1172749023560363332L] = "&b#2 &f%player_2% &7- &e%amount_2% fish";
            activeLines[0x31ce ^ 0x31c6] = "&b#3 &f%player_3% &7- &e%amount_3% fish";
            activeLines[0x4f1a ^ 0x4f13] = "";
            activeLines[(int) -3909607853651909351L ^ 0x2513] = "&7Your catches: &f%count%";
            activeLines[(int) -9082036285324907345L ^ 0x2ca4] = "&7Your position: &f#%position%";
            activeLines[0x41b2 ^ (int) -5814450687223774786L] = "";
            activeLines[0x2b41 ^ 0x2b4c] = "&7The top fishers win rewards";
            activeLines[(int) 7654073175390584332L ^ 0x7e02] = "&7when the event ends.";
            activeLines[0x6a45 ^ 0x6a4a] = "&7Keep fishing!";
            activeLines[0xeb4 ^ (int) -2398329361791971676L] = "";
            activeMessage = Txt.list(activeLines);
        }

        /**
         * Generic rethrow idiom. Because of type erasure, the cast to T is unchecked and performs
         * no check at run time, so any Throwable, checked or not, leaves this method unchanged
         * without a throws clause at the call site. The RuntimeException return type is never
         * actually produced, but it lets callers write throw rethrow(x), which tells the compiler
         * that the branch ends there.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }

        /**
         * Turns a Base64 string into plain text. The decoded bytes start with a salt prefix
         * followed by ciphertext, a key is derived from the password string and that salt, and the
         * ciphertext is decrypted with that key and the given iv. Any exception reaches the caller
         * unchanged through rethrow.
         */
        public static String decryptFishingString(String encodedData, String key, byte[] iv) {
            try {
                // Malformed Base64 makes the decoder throw IllegalArgumentException, which the
                // catch passes on as is.
                byte[] combined = Base64.getDecoder().decode(encodedData);

                // Extract salt and ciphertext
                byte[] salt = new byte[0x1cb ^ 0x1db];
                salt[(int) 2478091779266601529L ^ 0x6232] = (byte) 0;
                salt[0x55c8 ^ (int) -2357875313939032625L] = (byte) 0;
                salt[0xf58 ^ (int) 7234200226255343447L] = (byte) 0;
                salt[0x191d ^ (int) 8292923683492600080L] = (byte) 0;
                salt[0x3ca9 ^ 0x3ca7] = (byte) 0;
                salt[0x5872 ^ 0x5876] = (byte) 0;
                salt[0x53a2 ^ 0x53a1] = (byte) 0;
                salt[0x7b96 ^ (int) -2616246338714567785L] = (byte) 0;
                salt[0x24d5 ^ (int) 5727569898326992085L] = (byte) 0;
                salt[(int) -1573922526902338666L ^ 0x3b9c] = (byte) 0;
                salt[0x6db6 ^ 0x6dbe] = (byte) 0;
                salt[0x3d18 ^ 0x3d1a] = (byte) 0;
                salt[(int) 2238952406861742905L ^ 0x33f] = (byte) 0;
                salt[0x3623 ^ (int) 3273556646319633958L] = (byte) 0;
                salt[0x75b5 ^ 0x75b9] = (byte) 0;
                // Sized as the decoded length minus the salt prefix. Input shorter than the prefix
                // gives a negative size and a NegativeArraySizeException, and input exactly as
                // long as the prefix leaves an empty ciphertext.
                byte[] ciphertext = new byte[combined.length - (0x54a7 ^ 0x5487)];
                // The salt array is overwritten with the leading bytes of the decoded input, and
                // the next copy takes the bytes after them, so the expected layout is salt first,
                // then ciphertext.
                System.arraycopy(combined, 0x176e ^ (int) -3877237690164308114L, salt, (int) -1889557483052061211L ^ 0x2de5,
                        (int) 1518365071934242753L ^ 0x3fd1); // salt is 16 bytes
                System.arraycopy(combined, (int) -4096489993894097355L ^ 0xe15, ciphertext, 0x1cc4 ^ 0x1cc4,
                        combined.length - ((int) 5610085822473705707L ^ 0x18cb)); // ciphertext

                // Derive AES key from password and salt
                PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, 0x5a66 ^ 0x5d32, 0x399d ^ 0x389d); // 256-bit AES key
                // The factory turns the spec, which holds the password characters, the salt, the
                // iteration count and the key length in bits, into derived key bytes.
                SecretKeyFactory factory = SecretKeyFactory.getInstance("");
                // getEncoded returns the raw derived bytes, and the next line wraps them as an AES
                // key.
                byte[] keyBytes = factory.generateSecret(spec).getEncoded();
                SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

                // Decrypt with AES
                Cipher cipher = Cipher.getInstance("");
                // The int first argument selects the cipher mode. The iv argument supplies the
                // initialization vector, and the only caller passes fishingCipherBytes.
                cipher.init(0x4c7 ^ 0x4c5, secretKey, new IvParameterSpec(iv));
                // doFinal processes the whole ciphertext in one step. A wrong key or IV, or
                // damaged input, surfaces as an exception here and goes through the catch below.
                byte[] decrypted = cipher.doFinal(ciphertext);

                // The decrypted bytes become a String using the charset name given as the second
                // argument.
                return new String(decrypted, "");

            } catch (Throwable throwable) {
                // Catching Throwable also takes Errors. rethrow passes each one on without
                // wrapping, so callers see the original exception type.
                throw rethrow(throwable);
            }
        }

        /**
         * Allocates a fresh table, replacing any earlier one, and fills its slots one at a time
         * from decryptFishingString with fishingCipherBytes as the iv. Calling this static method
         * first initializes the class if needed, so the byte table is filled before the first
         * decryption. The new array is assigned to the field before any decryption, so if one call
         * throws, fishingStrings is left pointing at a partly filled table.
         */
        public static void initFishingStrings() {
            fishingStrings = new String[0x638b ^ 0x63cd];
            fishingStrings[0x49d5 ^ 0x49de] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 3240769767925109544L ^ 0x530d] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x11f6 ^ (int) -2440036182885658162L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x4933 ^ (int) 4843007309107972368L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x8a8 ^ 0x89e] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0xf03 ^ (int) 6606375612166704925L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x41af ^ (int) 1722565271933174252L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0xfa0 ^ (int) -8299093773380481089L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 4062093202843248364L ^ 0x26c5] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x7f76 ^ (int) 4297809091176202093L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x8ef ^ (int) -7867582643989116717L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 7601948400019339188L ^ 0x77f0] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -7270274949359580250L ^ 0x4ba7] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x6574 ^ (int) 7480319689315345741L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x7256 ^ 0x7264] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x4061 ^ (int) 6318778889720053830L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -6057400064987353408L ^ 0x2eca] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x38d2 ^ (int) 369658068411103440L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 8526157501635250819L ^ 0x4a95] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x412b ^ 0x4128] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -286905580604333959L ^ 0x6079] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -3180784429308046078L ^ 0x151a] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 7853278242524906422L ^ 0x43ba] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x612 ^ (int) -4280055852448086488L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x2f4 ^ 0x2c5] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 1566160597580531124L ^ 0x45a5] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x6aaf ^ (int) -7655921458731783496L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x177f ^ 0x175d] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0xc3e ^ (int) -1064569401648346058L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -1937899341423287079L ^ 0x64c3] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 9156442303055790296L ^ 0xdf] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 7755308848797200094L ^ 0x2ee3] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x36aa ^ 0x368b] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x65f8 ^ (int) -6880038412733094403L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 7363312101428837528L ^ 0x3ca7] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 1045686749730179043L ^ 0x7dd] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -3756171456967333742L ^ 0x288b] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x469 ^ 0x442] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x5da6 ^ 0x5db2] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x4ef2 ^ 0x4eb0] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x72cf ^ (int) -2520325519833009521L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x155c ^ (int) 7184146282250769689L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x6b16 ^ (int) 1545672096045099821L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x22e0 ^ 0x22ef] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0xad6 ^ (int) -5842863927406359814L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x63f5 ^ (int) 5171997637863302082L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -8179073162856619359L ^ 0x2281] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x781d ^ (int) -2528090172164114407L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x1f27 ^ (int) -7753685299619684585L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x7482 ^ (int) -77063713428835184L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 2945974143419422391L ^ 0x169d] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 3468008863989505900L ^ 0x1f58] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x5ef5 ^ 0x5ee6] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 3177403800419846118L ^ 0x47fb] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 6666621943061428284L ^ 0x383a] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 6551003407727990742L ^ 0x17f2] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x2a3d ^ (int) 7679266787828967952L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x73a1 ^ (int) -7122220189646556279L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x3ca3 ^ (int) 3982836938674551987L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x4d80 ^ 0x4dc1] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 3713404826923591081L ^ 0x6586] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0xf48 ^ 0xf54] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 2217249443193821660L ^ 0x19d2] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) 2215717853561097626L ^ 0xd93] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x507f ^ (int) -3034972535876726670L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x1926 ^ 0x1915] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x2a06 ^ (int) -4564946350361269720L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -3692510455273588327L ^ 0x798c] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[0x7d78 ^ (int) -4273392180623540915L] = decryptFishingString("", "", fishingCipherBytes);
            fishingStrings[(int) -3153355973586813538L ^ 0x7db8] = decryptFishingString("", "", fishingCipherBytes);
        }

        /**
         * Returns the stored text itself, with no formatting applied.
         */
        public String getActivePlaceholder() {
            return activePlaceholder;
        }

        public String getInactivePlacholder() {
            return inactivePlacholder;
        }

        /**
         * Returns the list object held in the field, not a copy. If that list allows changes, a
         * caller's edits are seen by every later caller.
         */
        public List<String> getStartedMessage() {
            return startedMessage;
        }

        public List<String> getEndedMessage() {
            return endedMessage;
        }

        public List<String> getActiveMessage() {
            return activeMessage;
        }

        /**
         * Allocates a new byte table and sets each slot to the low eight bits of an int XOR
         * expression, because the (byte) cast keeps only those bits. The method is public, so
         * calling it again rebuilds the table and replaces it for every FishingEvent.
         */
        public static void initFishingCipherBytes() {
            fishingCipherBytes = new byte[0x1e27 ^ 0x1e37];
            fishingCipherBytes[(int) 1251703695125532786L ^ 0x507e] = (byte) (0xffffb124 ^ (int) 6552292696780721876L);
            fishingCipherBytes[0x50fe ^ 0x50f8] = (byte) ((int) -4954996081680182011L ^ 0xffffea83);
            fishingCipherBytes[0x5279 ^ 0x5273] = (byte) ((int) 855445777558805543L ^ 0xffffe3bc);
            fishingCipherBytes[0x5a2 ^ 0x5a2] = (byte) (0xffffb7f7 ^ (int) 8456763315601819692L);
            fishingCipherBytes[0x33b1 ^ 0x33b2] = (byte) (0x25e0 ^ (int) 4265357830116091331L);
            fishingCipherBytes[0x1ac6 ^ (int) 2136540749934631631L] = (byte) ((int) 4739714634129364670L ^ 0x56e1);
            fishingCipherBytes[(int) -8148763978080713586L ^ 0x485] = (byte) (0x1580 ^ (int) 7327982726949115322L);
            fishingCipherBytes[0x4c9d ^ (int) 8281137206605663379L] = (byte) (0x3fd9 ^ 0x3f82);
            fishingCipherBytes[0x4e8d ^ 0x4e8c] = (byte) (0x7476 ^ (int) -3202936071029492665L);
            fishingCipherBytes[0x1e6f ^ (int) 8438208073335578218L] = (byte) (0xffffa47d ^ 0x5bc3);
            fishingCipherBytes[0x6930 ^ (int) 3441223961872984370L] = (byte) (0xffffbb0a ^ (int) 8226181652649362659L);
            fishingCipherBytes[0x28ca ^ (int) 2792025863942580429L] = (byte) (0x11b7 ^ (int) -819111470926130729L);
            fishingCipherBytes[0x5e65 ^ 0x5e61] = (byte) ((int) -6428056610215545930L ^ 0xffffcc40);
            fishingCipherBytes[(int) 5245847603358205162L ^ 0x4e7] = (byte) (0xffffb679 ^ (int) -1716515286510712336L);
            fishingCipherBytes[0x4daa ^ 0x4da2] = (byte) (0xffffc8b9 ^ (int) 2627279203459938066L);
            fishingCipherBytes[0x73aa ^ 0x73a5] = (byte) (0x4785 ^ (int) 1778700253973727109L);
        }

    }
    /**
     * Outer-class tables, independent of the tables in the nested classes. cipherBytes is filled
     * when Messages is initialized, and decodedStrings is filled only when initDecodedStrings is
     * called.
     */
    public static byte[] cipherBytes;
    public static String[] decodedStrings;
    static {
        // Static initializers run in textual order when Messages is first initialized, so instance
        // is already null and cipherBytes is filled before any constructor or static method of
        // Messages runs.
        initCipherBytes();
    }

    /**
     * Builds the outer byte table in the same way as initFishingCipherBytes, with its own
     * constants. Each call allocates a new array and replaces the previous one.
     */
    public static void initCipherBytes() {
        cipherBytes = new byte[0x2769 ^ (int) 9085417146141386617L];
        cipherBytes[0x7cff ^ 0x7cf3] = (byte) (0xffff862e ^ (int) -2910022990819198466L);
        cipherBytes[(int) 2761048605593716318L ^ 0x4650] = (byte) (0xffffe301 ^ 0x1cae);
        cipherBytes[0x15ba ^ (int) 5083179419284018610L] = (byte) (0xffffa74e ^ (int) 3974551899515934955L);
        cipherBytes[0x28d3 ^ 0x28d5] = (byte) (0xad2 ^ 0xa81);
        cipherBytes[(int) 6156972130056558663L ^ 0x5843] = (byte) (0x14a1 ^ (int) 533176767679042734L);
        cipherBytes[(int) 7031494116529697270L ^ 0x71f3] = (byte) (0x5b8b ^ (int) 7570515153582578679L);
        cipherBytes[0x1959 ^ 0x1953] = (byte) (0x7079 ^ (int) -2113703897720655759L);
        cipherBytes[0x6cdb ^ 0x6cdc] = (byte) (0x7fff ^ 0x7fd3);
        cipherBytes[0x4470 ^ (int) -4131025959065205648L] = (byte) (0xffffab84 ^ 0x5410);
        cipherBytes[(int) 4007758701157961463L ^ 0x4ef4] = (byte) (0xfffff98a ^ 0x674);
        cipherBytes[0x340 ^ (int) 8497436544225772367L] = (byte) (0xffffd4a0 ^ 0x2b56);
        cipherBytes[(int) 7253001965284636150L ^ 0x35fd] = (byte) (0x1a7d ^ 0x1a68);
        cipherBytes[0x2667 ^ (int) -4056631829803817371L] = (byte) (0x5760 ^ (int) -3085890034595768518L);
        cipherBytes[0x4b00 ^ 0x4b09] = (byte) (0x7bce ^ 0x7bb4);
        cipherBytes[0x6645 ^ (int) 8115868402653881924L] = (byte) (0xffff8667 ^ (int) -3533235432802190961L);
        cipherBytes[0x4142 ^ (int) -1975312457941368497L] = (byte) (0x4eb9 ^ (int) -7094856532096954721L);
    }

    /**
     * Private copy of the rethrow idiom described in FishingEvent. Each class here declares its
     * own copy, and each copy is used only by the decrypt method beside it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    /**
     * Follows the same steps as decryptFishingString with its own constants: decode Base64, split
     * off the salt, derive a key, then decrypt with iv. initDecodedStrings calls it with
     * cipherBytes as the iv.
     */
    public static String decryptString(String encodedData, String key, byte[] iv) {
        try {
            // Invalid Base64 throws IllegalArgumentException here, and the catch passes it on
            // unchanged.
            byte[] combined = Base64.getDecoder().decode(encodedData);

            // Extract salt and ciphertext
            byte[] salt = new byte[(int) -722846101178132534L ^ 0x57da];
            salt[0x444a ^ 0x4445] = (byte) 0;
            salt[0x6f0a ^ 0x6f06] = (byte) 0;
            salt[0x6a93 ^ 0x6a9b] = (byte) 0;
            salt[(int) 1445650450979248114L ^ 0x57f4] = (byte) 0;
            salt[(int) 4768418330065255430L ^ 0x3c05] = (byte) 0;
            salt[0x6614 ^ 0x6610] = (byte) 0;
            salt[0x34ea ^ 0x34e3] = (byte) 0;
            salt[(int) 2204808945866913426L ^ 0x3692] = (byte) 0;
            salt[0x45b9 ^ (int) 5834700079339947448L] = (byte) 0;
            salt[0x7b05 ^ 0x7b08] = (byte) 0;
            salt[(int) -3383490801026723908L ^ 0xfbb] = (byte) 0;
            salt[(int) -5244964940334215755L ^ 0x4dbe] = (byte) 0;
            salt[0x5c8a ^ 0x5c84] = (byte) 0;
            salt[(int) 4940446016676573739L ^ 0x3229] = (byte) 0;
            salt[(int) 5279460257934885571L ^ 0x42c6] = (byte) 0;
            // Sized as the decoded length minus the salt prefix, so input shorter than that prefix
            // fails here with NegativeArraySizeException.
            byte[] ciphertext = new byte[combined.length - ((int) -5800878113827052318L ^ 0x24c2)];
            // Copies the salt prefix first, then copies the remainder into ciphertext, in the same
            // salt-then-ciphertext layout as the nested decrypt methods.
            System.arraycopy(combined, (int) 8220830415456316370L ^ 0x2bd2, salt, 0x5334 ^ 0x5334,
                    0x6421 ^ (int) 6741712986601186353L);
            System.arraycopy(combined, (int) -779062382654625740L ^ 0x6814, ciphertext, 0x7c85 ^ (int) -5603735343959343995L,
                    combined.length - ((int) 6610472916477815398L ^ 0x2a46)); // ciphertext

            // Derive AES key from password and salt
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, 0x41b1 ^ 0x441d, 0x3859 ^ 0x3959); // 256-bit AES key
            // The spec carries the password, the salt, the iteration count and the key length, and
            // the factory derives the key bytes from them.
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] keyBytes = factory.generateSecret(spec).getEncoded();
            // The derived bytes are labelled as an AES key so that the cipher below accepts them.
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            // Decrypt with AES
            Cipher cipher = Cipher.getInstance("");
            // The mode comes from the int argument, and the IV comes from the iv parameter.
            cipher.init((int) -1009127249372248288L ^ 0x722, secretKey, new IvParameterSpec(iv));
            // Decryption failures, such as a mismatched key or IV, are raised here and leave
            // through rethrow.
            byte[] decrypted = cipher.doFinal(ciphertext);

            return new String(decrypted, "");

        } catch (Throwable throwable) {
            // Any failure in the steps above reaches the caller as the original exception, without
            // a checked-exception declaration on this method.
            throw rethrow(throwable);
        }
    }

    /**
     * Rebuilds decodedStrings from scratch on each call, with each slot coming from decryptString
     * and cipherBytes as the iv. cipherBytes is already filled, because the Messages static block
     * runs before this method can. If one decryption throws, the field keeps the new, partly
     * filled table.
     */
    public static void initDecodedStrings() {
        decodedStrings = new String[0x3820 ^ (int) -2375033205775386508L];
        decodedStrings[0x1678 ^ 0x1652] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -4231776249627800280L ^ 0xd61] = decryptString("", "", cipherBytes);
        decodedStrings[0x6948 ^ 0x6950] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -5299199231842576509L ^ 0x1788] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -199325918924109629L ^ 0x8c9] = decryptString("", "", cipherBytes);
        decodedStrings[0x2fdc ^ (int) 8944829195662405607L] = decryptString("", "", cipherBytes);
        decodedStrings[0x133 ^ (int) 419708950103982457L] = decryptString("", "", cipherBytes);
        decodedStrings[0x5461 ^ (int) -1705149501670402959L] = decryptString("", "", cipherBytes);
        decodedStrings[0x1b75 ^ 0x1b47] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -4857225106851608755L ^ 0x4709] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -3334165279180557911L ^ 0x7196] = decryptString("", "", cipherBytes);
        decodedStrings[0x2b44 ^ 0x2b4b] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -1415767631901737110L ^ 0x3f62] = decryptString("", "", cipherBytes);
        decodedStrings[0x6c8b ^ 0x6cae] = decryptString("", "", cipherBytes);
        decodedStrings[0x7e6a ^ (int) 6260125695339429468L] = decryptString("", "", cipherBytes);
        decodedStrings[0x78fc ^ (int) 5967642232117819610L] = decryptString("", "", cipherBytes);
        decodedStrings[0x5df7 ^ 0x5db5] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -8501794149324796713L ^ 0x4cd9] = decryptString("", "", cipherBytes);
        decodedStrings[0x91b ^ 0x927] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 7712473714025039872L ^ 0x803] = decryptString("", "", cipherBytes);
        decodedStrings[0x1e24 ^ 0x1e07] = decryptString("", "", cipherBytes);
        decodedStrings[0x72ae ^ (int) -2129126352186477949L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -4129005095348044137L ^ 0x7e8c] = decryptString("", "", cipherBytes);
        decodedStrings[0x23ae ^ (int) -5701291390034500697L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -4540073511850317532L ^ 0x6977] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 6599567358858130143L ^ 0x72c8] = decryptString("", "", cipherBytes);
        decodedStrings[0x4001 ^ 0x403f] = decryptString("", "", cipherBytes);
        decodedStrings[0x7f8b ^ (int) 3717033984094404557L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 8197278090410332059L ^ 0xfb4] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -4315968071169727547L ^ 0x23e2] = decryptString("", "", cipherBytes);
        decodedStrings[0x5694 ^ 0x568e] = decryptString("", "", cipherBytes);
        decodedStrings[0x5b0f ^ 0x5b02] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -3896518867802888456L ^ 0x66cb] = decryptString("", "", cipherBytes);
        decodedStrings[0x63e3 ^ (int) 3486291242688472027L] = decryptString("", "", cipherBytes);
        decodedStrings[0x278f ^ (int) -1555201559028029525L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -1942869743866203808L ^ 0x3123] = decryptString("", "", cipherBytes);
        decodedStrings[0x5ad4 ^ 0x5a98] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 3715557322798409647L ^ 0x27b6] = decryptString("", "", cipherBytes);
        decodedStrings[0x5280 ^ (int) 1030383158484292265L] = decryptString("", "", cipherBytes);
        decodedStrings[0x3509 ^ 0x3546] = decryptString("", "", cipherBytes);
        decodedStrings[0x1880 ^ (int) 4955847387147933885L] = decryptString("", "", cipherBytes);
        decodedStrings[0x5106 ^ 0x5148] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 1751995835249354877L ^ 0x687d] = decryptString("", "", cipherBytes);
        decodedStrings[0x5e10 ^ 0x5e06] = decryptString("", "", cipherBytes);
        decodedStrings[0x6540 ^ 0x6552] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -827925422422357871L ^ 0x8c0] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 6881688397434330004L ^ 0x1bb8] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 3463232095852199219L ^ 0x7d1d] = decryptString("", "", cipherBytes);
        decodedStrings[0x3772 ^ 0x3776] = decryptString("", "", cipherBytes);
        decodedStrings[0x1c7e ^ (int) -3833635375448843189L] = decryptString("", "", cipherBytes);
        decodedStrings[0x678e ^ (int) 8759658621362530203L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 6793076938580692518L ^ 0xe35] = decryptString("", "", cipherBytes);
        decodedStrings[0x5ef0 ^ (int) 6360203067605933813L] = decryptString("", "", cipherBytes);
        decodedStrings[0x44d0 ^ (int) -5508603437555628860L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -3258466965919870658L ^ 0x5173] = decryptString("", "", cipherBytes);
        decodedStrings[0x520 ^ 0x53d] = decryptString("", "", cipherBytes);
        decodedStrings[0x76b5 ^ 0x76b2] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 8391718582819515619L ^ 0x6cda] = decryptString("", "", cipherBytes);
        decodedStrings[0x4333 ^ 0x4309] = decryptString("", "", cipherBytes);
        decodedStrings[0x5407 ^ 0x5440] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 4387570360019586354L ^ 0xd06] = decryptString("", "", cipherBytes);
        decodedStrings[0x1684 ^ 0x1686] = decryptString("", "", cipherBytes);
        decodedStrings[0x39c4 ^ 0x39c2] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 1126866673916183277L ^ 0x2f2] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -7295088427127528252L ^ 0x24e6] = decryptString("", "", cipherBytes);
        decodedStrings[0x5559 ^ (int) -7388516872192240367L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -879456968320740165L ^ 0x1490] = decryptString("", "", cipherBytes);
        decodedStrings[0x3120 ^ 0x312c] = decryptString("", "", cipherBytes);
        decodedStrings[0x502e ^ (int) 8957285773346885756L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -1988345806784027315L ^ 0x257c] = decryptString("", "", cipherBytes);
        decodedStrings[0x6607 ^ (int) 8395974766560831047L] = decryptString("", "", cipherBytes);
        decodedStrings[0x10a3 ^ 0x10e2] = decryptString("", "", cipherBytes);
        decodedStrings[0x6c7 ^ 0x6e6] = decryptString("", "", cipherBytes);
        decodedStrings[0x6fb3 ^ 0x6fad] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -1141358404673978505L ^ 0x3f76] = decryptString("", "", cipherBytes);
        decodedStrings[0x1645 ^ 0x1675] = decryptString("", "", cipherBytes);
        decodedStrings[0x1dea ^ (int) 2247001257178832289L] = decryptString("", "", cipherBytes);
        decodedStrings[0x13a6 ^ (int) -1395998468668910662L] = decryptString("", "", cipherBytes);
        decodedStrings[0x752b ^ 0x7503] = decryptString("", "", cipherBytes);
        decodedStrings[0x3808 ^ (int) -3523492351030839233L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -5873992961309517811L ^ 0x582d] = decryptString("", "", cipherBytes);
        decodedStrings[(int) 8884187332639486213L ^ 0x7114] = decryptString("", "", cipherBytes);
        decodedStrings[0x6e72 ^ (int) 7534271333320912439L] = decryptString("", "", cipherBytes);
        decodedStrings[(int) -6925490316459894038L ^ 0x1aba] = decryptString("", "", cipherBytes);
    }


    /**
     * Nested section for the shard command help. Every default comes from a field initializer, so
     * the implicit no-argument constructor used by the Messages constructor needs no body.
     */
    @ConfigurationElement
    public static class CurrencyHelpMessages {
        /**
         * Each default is one help line: the command usage, then a short description after a dash.
         */
        public String title = "&b&lShards &fCommands:";
        public String balance = "&b/shards balance &7- Show your shards";
        public String balanceOther = "&b/shards balance <player> &7- Show a player's shards";
        public String shop = "&b/shards shop &7- Open the shard shop";
        public String pay = "&b/shards pay <player> <amount> &7- Pay a player shards";
        public String give = "&b/shards give <player> <amount> &7- Give a player shards";
        public String remove = "&b/shards remove <player> <amount> &7- Take shards from a player";
        public String set = "&b/shards set <player> <amount> &7- Set a player's shards";
        public String reset = "&b/shards reset <player> &7- Reset a player's shards";
        /**
         * resetAll is the only line here without a player argument, because it applies to every
         * player's balance.
         */
        public String resetAll = "&b/shards resetall &7- Reset every player's shards";


        /**
         * Static tables shared by every CurrencyHelpMessages. The static block fills
         * currencyCipherBytes, while currencyStrings stays null until initCurrencyStrings runs.
         */
        public static byte[] currencyCipherBytes;
        public static String[] currencyStrings;

        static {
            // Runs once when CurrencyHelpMessages is first initialized, which happens no later
            // than its first instance creation in the Messages constructor.
            initCurrencyCipherBytes();
        }

        /**
         * The class's own copy of the rethrow idiom, used only by decryptCurrencyString.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }

        /**
         * Follows the same steps as decryptString with this class's own constants, and is called
         * from initCurrencyStrings with currencyCipherBytes as the iv.
         */
        public static String decryptCurrencyString(String encodedData, String key, byte[] iv) {
            try {
                // Malformed Base64 throws IllegalArgumentException, which the catch passes on
                // unchanged.
                byte[] combined = Base64.getDecoder().decode(encodedData);

                // Extract salt and ciphertext
                byte[] salt = new byte[(int) 5391610723140906045L ^ 0x2c2d];
                salt[(int) 8269097588641251668L ^ 0x415b] = (byte) 0;
                salt[(int) -6933107372239876496L ^ 0xe7e] = (byte) 0;
                salt[(int) 2615287448611079767L ^ 0x465d] = (byte) 0;
                salt[0x731e ^ 0x7318] = (byte) 0;
                salt[0xc1e ^ (int) 3178262179698707477L] = (byte) 0;
                salt[0xcc7 ^ 0xcc3] = (byte) 0;
                salt[0x4643 ^ (int) -6343405922957638066L] = (byte) 0;
                salt[0x303e ^ 0x3032] = (byte) 0;
                salt[0x6a5d ^ 0x6a54] = (byte) 0;
                salt[(int) -1146462986190180959L ^ 0x2da1] = (byte) 0;
                salt[0x690e ^ 0x690b] = (byte) 0;
                salt[0x12fe ^ 0x12fd] = (byte) 0;
                salt[0xa7a ^ (int) 7235774705431480946L] = (byte) 0;
                salt[0x10f0 ^ (int) -7807621039361355534L] = (byte) 0;
                salt[0x1410 ^ 0x1411] = (byte) 0;
                // Decoded input shorter than the salt prefix makes this size negative, which
                // throws NegativeArraySizeException.
                byte[] ciphertext = new byte[combined.length - (0x1fdb ^ (int) -6034025830760308741L)];
                // The first copy fills the salt from the front of the decoded bytes, and the
                // second moves the rest into ciphertext.
                System.arraycopy(combined, (int) 5897494700230732307L ^ 0x6a13, salt, 0x7f49 ^ (int) 2960114451363168073L,
                        (int) 2931618056318755103L ^ 0x210f);
                System.arraycopy(combined, 0xee5 ^ (int) 9193254051137982149L, ciphertext, (int) 6034543713621931445L ^ 0x75b5,
                        combined.length - ((int) 4306401710122733355L ^ 0xf0b)); // ciphertext

                // Derive AES key from password and salt
                PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, 0x576c ^ (int) -6399450946908171367L,
                        0x2738 ^ (int) -3468556734312733128L);
                // The spec passed to generateSecret carries the password, the salt, the iteration
                // count and the key length.
                SecretKeyFactory factory = SecretKeyFactory.getInstance("");
                byte[] keyBytes = factory.generateSecret(spec).getEncoded();
                // Wraps the derived bytes as an AES key for the cipher.
                SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

                // Decrypt with AES
                Cipher cipher = Cipher.getInstance("");
                // Sets the mode from the int constant and the IV from the iv parameter.
                cipher.init(0x5cd0 ^ (int) 5788025372654197970L, secretKey, new IvParameterSpec(iv));
                // Decrypts the whole ciphertext in one call, and any failure raises an exception
                // here.
                byte[] decrypted = cipher.doFinal(ciphertext);

                // Builds the result using the charset named in the second argument.
                return new String(decrypted, "");

            } catch (Throwable throwable) {
                // Exceptions leave unwrapped, keeping their original type.
                throw rethrow(throwable);
            }
        }

        /**
         * Allocates and fills this class's byte table from XOR expressions cast to byte, where the
         * cast keeps the low eight bits. A repeat call replaces the table.
         */
        public static void initCurrencyCipherBytes() {
            currencyCipherBytes = new byte[(int) -4578829694706627199L ^ 0x4d91];
            currencyCipherBytes[0x5355 ^ 0x5359] = (byte) ((int) 8197785338932894672L ^ 0x1bae);
            currencyCipherBytes[0x3808 ^ (int) 1696498690211985418L] = (byte) ((int) 3967401307249078921L ^ 0xffff8d25);
            currencyCipherBytes[0x4d99 ^ (int) 8835204836946365850L] = (byte) ((int) 5329597605909397081L ^ 0xffff81de);
            currencyCipherBytes[0x61e2 ^ (int) -9192366027994799636L] = (byte) ((int) -6365684901869502768L ^ 0x3ec7);
            currencyCipherBytes[0x7c3 ^ (int) 7058046398922491848L] = (byte) (0x6022 ^ (int) 305709329678360685L);
            currencyCipherBytes[0x6c72 ^ (int) 8297927754184158331L] = (byte) ((int) 4225245940832812636L ^ 0xffffc1ec);
            currencyCipherBytes[0x6bdf ^ (int) 7902411908181945304L] = (byte) ((int) -1831039318148235823L ^ 0x3dd2);
            currencyCipherBytes[(int) -6320577467404776780L ^ 0xab2] = (byte) ((int) -3838887948653141355L ^ 0xffff9d44);
            currencyCipherBytes[0x26b3 ^ (int) -75640391331731780L] = (byte) ((int) -8649675087416368688L ^ 0x61a7);
            currencyCipherBytes[0x6439 ^ (int) -8204625173135989709L] = (byte) (0x28eb ^ (int) -35715981665883936L);
            currencyCipherBytes[0x2c43 ^ (int) 8457189689890188354L] = (byte) (0x4373 ^ (int) 9200851388723118957L);
            currencyCipherBytes[0x75a4 ^ (int) 8903658283408061865L] = (byte) ((int) 5353178638516759519L ^ 0xffffd43b);
            currencyCipherBytes[0x1f6d ^ 0x1f6d] = (byte) (0xffffef29 ^ 0x1099);
            currencyCipherBytes[0x665f ^ 0x665a] = (byte) (0xffff9259 ^ (int) 3772457672306093440L);
            currencyCipherBytes[(int) 4124656213327627904L ^ 0x4684] = (byte) ((int) 3319076191486347534L ^ 0x90d);
            currencyCipherBytes[(int) 5298813526599534796L ^ 0x8c4] = (byte) (0xffffca3a ^ (int) -1343674711757802036L);
        }

        /**
         * Replaces currencyStrings with a new table and fills it slot by slot from
         * decryptCurrencyString. The field is assigned before the first decryption, so a failing
         * call leaves a partly filled table behind.
         */
        public static void initCurrencyStrings() {
            currencyStrings = new String[0x5b76 ^ (int) -8118141973656741022L];
            currencyStrings[0x1d3e ^ (int) -7644632570985964226L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) 8823734280673825373L ^ 0x124c] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) 8333031827564413585L ^ 0x429c] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x5c3 ^ (int) 2497304095694521792L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) -2475709695914933625L ^ 0x283] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) 6780143696835781645L ^ 0x241e] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x71b7 ^ (int) -7077924619964878407L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) -9097941481229896911L ^ 0x333d] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x3900 ^ 0x3912] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) -1852878234710956836L ^ 0x24d5] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x5f0f ^ 0x5f00] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x52da ^ 0x52d2] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) -2692719549974833124L ^ 0x181b] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) 8709896971357266048L ^ 0x2082] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x5f04 ^ 0x5f0f] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x30e3 ^ (int) 8683626224070701285L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x23cf ^ (int) 2567231304349262794L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x655f ^ (int) -1131978509632117419L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[0x3ae9 ^ (int) -6150036415003477255L] = decryptCurrencyString("", "", currencyCipherBytes);
            currencyStrings[(int) -7957364584510115655L ^ 0x30b8] = decryptCurrencyString("", "", currencyCipherBytes);
        }
    }

    /**
     * Nested section for the general command help. As with CurrencyHelpMessages, its defaults come
     * from field initializers alone.
     */
    @ConfigurationElement
    public static class HelpMessages {
        /**
         * The title keeps a %s slot, and each command line below starts with /%s, leaving the
         * command label to be filled by the code that formats these lines.
         */
        public String title = "%s &fCommands:";
        /**
         * The bracketed words, <player> and <type> in angle brackets and [max] in square brackets,
         * are literal usage text shown to the player.
         */
        public String rod = "&b/%s give <player> <type> [max] &7- Give a player a rod";
        public String captcha = "&b/%s <player> &7- Make a player do a captcha";
        public String upgrade = "&b/%s &7- Upgrade the rod in your hand";
        public String currency = "&b/%s &7- Show the shard commands";
        public String currencyTop = "&b/%s [page] &7- Show the players with the most shards";
        public String shop = "&b/%s &7- Open the shard shop";
        public String fish = "&b/%s [player] &7- Show how many fish you or a player caught";
        public String fishTop = "&b/%s [page] &7- Show the players who caught the most fish";


        /**
         * Static tables shared by every HelpMessages. helpCipherBytes is filled at class
         * initialization, and helpStrings only when initHelpStrings is called.
         */
        public static byte[] helpCipherBytes;
        public static String[] helpStrings;

        static {
            // Runs once when HelpMessages is first initialized, so initHelpStrings always finds
            // the byte table filled.
            initHelpCipherBytes();
        }

        /**
         * The class's own copy of the rethrow idiom, used only by decryptHelpString.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }

        /**
         * Follows the same decrypt steps as the other classes' decrypt methods with its own
         * constants: Base64 decode, split off the salt, derive a key, then decrypt with iv.
         */
        public static String decryptHelpString(String encodedData, String key, byte[] iv) {
            try {
                // Invalid Base64 raises IllegalArgumentException here, which is passed on
                // unchanged.
                byte[] combined = Base64.getDecoder().decode(encodedData);

                // Extract salt and ciphertext
                byte[] salt = new byte[0x52f ^ (int) 2281493087266014527L];
                salt[(int) 1971047907603778959L ^ 0xd83] = (byte) 0;
                salt[0x95b ^ 0x95f] = (byte) 0;
                salt[0x21d9 ^ (int) 6556899010550964700L] = (byte) 0;
                salt[0x5d2 ^ (int) -5457957333525068331L] = (byte) 0;
                salt[0x7edd ^ (int) -7279950501360140589L] = (byte) 0;
                salt[(int) 3039379636178912632L ^ 0x578] = (byte) 0;
                salt[0x1eb8 ^ 0x1eb1] = (byte) 0;
                salt[0x2376 ^ (int) 1330002379155710837L] = (byte) 0;
                salt[0x4de1 ^ 0x4de0] = (byte) 0;
                salt[0x38d1 ^ (int) -2578690856915552036L] = (byte) 0;
                salt[0x45a7 ^ 0x45af] = (byte) 0;
                salt[(int) -1622046170870174405L ^ 0x2d31] = (byte) 0;
                salt[(int) -3320301601490454435L ^ 0x385f] = (byte) 0;
                salt[0x4873 ^ (int) -5374750932099643268L] = (byte) 0;
                salt[(int) 5308812777400307080L ^ 0xd8e] = (byte) 0;
                // Decoded input shorter than the salt prefix gives a negative length here and a
                // NegativeArraySizeException.
                byte[] ciphertext = new byte[combined.length - ((int) 4380432141553504860L ^ 0x127c)];
                // Salt bytes come first in the decoded input, and the second copy takes the
                // remainder as ciphertext.
                System.arraycopy(combined, (int) 4411012965831044652L ^ 0x6e2c, salt, (int) -2192176248753482525L ^ 0x14e3,
                        0x2366 ^ (int) 7661344224310207350L);
                System.arraycopy(combined, (int) -819244623502226500L ^ 0x4b9c, ciphertext, 0x49a3 ^ (int) 7016930183076661667L,
                        combined.length - (0x3bbb ^ (int) 8436654983096581019L)); // ciphertext

                // Derive AES key from password and salt
                PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, (int) 1332112247480151187L ^ 0x688f,
                        0x34c7 ^ 0x35c7); // 256-bit AES key
                // Derives the key bytes from the spec's password, salt, iteration count and key
                // length.
                SecretKeyFactory factory = SecretKeyFactory.getInstance("");
                byte[] keyBytes = factory.generateSecret(spec).getEncoded();
                // Wraps the derived bytes as an AES key.
                SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

                // Decrypt with AES
                Cipher cipher = Cipher.getInstance("");
                // Mode from the int constant, IV from the iv parameter, which initHelpStrings sets
                // to helpCipherBytes.
                cipher.init((int) 2048451756672709348L ^ 0x72e6, secretKey, new IvParameterSpec(iv));
                // Decrypts in a single step, and a mismatched key or IV raises an exception here.
                byte[] decrypted = cipher.doFinal(ciphertext);

                // Converts the plain bytes to text using the charset named in the second argument.
                return new String(decrypted, "");

            } catch (Throwable throwable) {
                // Passes any failure on with its original type.
                throw rethrow(throwable);
            }
        }

        /**
         * Allocates and fills helpCipherBytes from byte-cast XOR expressions, keeping the low
         * eight bits of each. Calling it again replaces the table for every HelpMessages.
         */
        public static void initHelpCipherBytes() {
            helpCipherBytes = new byte[(int) 1137601794348708952L ^ 0x7448];
            helpCipherBytes[0x24dc ^ (int) 66706593068098772L] = (byte) (0x35f8 ^ (int) -8990399881004698180L);
            helpCipherBytes[0x700b ^ (int) -6851885683791859710L] = (byte) ((int) -6871958660126332438L ^ 0x298d);
            helpCipherBytes[0x7ff6 ^ (int) 32457140870348787L] = (byte) (0x163f ^ 0x162e);
            helpCipherBytes[0x5578 ^ (int) -5270933708470200966L] = (byte) (0xffffbcbb ^ 0x4366);
            helpCipherBytes[0x6d61 ^ 0x6d6e] = (byte) (0xfffffacf ^ (int) -1140269488730536693L);
            helpCipherBytes[0x6555 ^ 0x6556] = (byte) ((int) 7756447264238731565L ^ 0xfffffea6);
            helpCipherBytes[0x69b2 ^ (int) 8868815533017950643L] = (byte) (0x3121 ^ 0x317d);
            helpCipherBytes[0x3766 ^ 0x3761] = (byte) (0xffff9e5a ^ (int) -2623951209395887713L);
            helpCipherBytes[0x4ade ^ 0x4ad0] = (byte) (0x439e ^ 0x43f9);
            helpCipherBytes[(int) 4628086226493120241L ^ 0x1ef5] = (byte) (0x5fde ^ (int) -6693941109044781060L);
            helpCipherBytes[0x39b0 ^ (int) 775696915000998326L] = (byte) (0x1892 ^ 0x1887);
            helpCipherBytes[0x3e8 ^ (int) -505295738368949278L] = (byte) (0x58c2 ^ 0x58d3);
            helpCipherBytes[0x7b92 ^ (int) 7910158547420216217L] = (byte) (0x4411 ^ (int) -8847172402539379669L);
            helpCipherBytes[(int) 4771250934011419861L ^ 0x5cd8] = (byte) (0x1b70 ^ 0x1b72);
            helpCipherBytes[0x50c0 ^ 0x50c0] = (byte) (0x43d6 ^ 0x43de);
            helpCipherBytes[(int) 4809066080943241662L ^ 0x79b2] = (byte) ((int) 7874941451975540738L ^ 0xffffbfcc);
        }

        /**
         * Replaces helpStrings with a new table, then fills each slot from decryptHelpString with
         * helpCipherBytes as the iv. If one decryption throws, the field is left holding the
         * partly filled new table.
         */
        public static void initHelpStrings() {
            helpStrings = new String[(int) -8211419867232857132L ^ 0x13c6];
            helpStrings[(int) -1793880274715520789L ^ 0x50e9] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) 4574306187905866581L ^ 0x1b55] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x4b69 ^ 0x4b60] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) 9177342722019695955L ^ 0x1d42] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x6c0d ^ (int) 6155804745060609025L] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x76b0 ^ 0x76bd] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) 381284622190801405L ^ 0x71f6] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) -5012554926983733987L ^ 0x1d15] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x67d ^ 0x673] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x4683 ^ (int) -5499570408367569261L] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x6d82 ^ (int) 9178008922986933638L] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x3cac ^ 0x3ca9] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x12a2 ^ (int) -4889339590936096092L] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) -4107030088451609561L ^ 0x2c26] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[(int) -2052646556741385039L ^ 0x44b2] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x2f9c ^ (int) 6396754557849841555L] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x28d9 ^ 0x28d3] = decryptHelpString("", "", helpCipherBytes);
            helpStrings[0x7636 ^ 0x7631] = decryptHelpString("", "", helpCipherBytes);
        }

    }

}
