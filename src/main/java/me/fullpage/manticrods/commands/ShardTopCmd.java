/*
 * Ranks every stored player by shards, highest first, and shows the ranking as a paged chat list
 * or, for a player when menus are enabled, as a paginated menu of heads. Both views format each
 * row with the leaderboard's shard format, passing the 1-based rank, the name and the formatted
 * balance.
 */
package me.fullpage.manticrods.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.MenuItem;

import org.bukkit.entity.Player;

/** Shows the leaderboard for shards, like FishTopCmd does for fish. */
public class ShardTopCmd extends ManticCommand {

    public ShardTopCmd() {
        super(ManticRods.getInstance().getCommands().shardTopCommand.getCommand("shardtop"));
        setAliases(ManticRods.getInstance().getCommands().shardTopCommand.getAliases());
        setUsage("/shardtop [page]");
        setDescription("Shows the players with the most shards.");
    }

    /**
     * Builds a fresh sorted list on every call, skipping null entries and comparing shards in
     * descending order.
     */
    private static List<MPlayer> sorted() {
        return MPlayers.get().getAll().stream().filter(p -> p != null)
                .sorted((o1, o2) -> Long.compare(o2.getShards(), o1.getShards()))
                .collect(Collectors.toList());
    }

    @Override
    public void run() {
        // Does nothing when shards are not kept by the internal economy.
        if (!Util.isUsingInternalEconomy()) return;
        // A missing or non-numeric argument gives page 1, and numbers below 1 are raised to 1, so
        // "/shardtop -4" shows page 1.
        int page = args.length > 0 && Utils.isInt(args[0]) ? Math.max(1, Integer.parseInt(args[0])) : 1;
        // The menu receives every entry and pages them itself, so the page argument only applies
        // to the chat listing.
        if (Configuration.get().useMenusForLeaderboards && !isConsole()) {
            this.showTopGui(player, Leaderboard.get().shardGuiTitle);
            return;
        }
        new Page<>(Leaderboard.get().shardTextTitle, sorted(), new Page.ToString<MPlayer>() {
            @Override
            public String toString(MPlayer obj, int index) {
                // The index is zero-based, so the top player is formatted with rank 1.
                return Txt.parse(String.format(Leaderboard.get().shardFormat,
                        index + 1, obj.getName(), Utils.formatNumber(obj.getShards())));
            }
        }).send(sender, page);
    }

    public void showTopGui(Player player, String shardGuiTitle) {
        Leaderboard leaderboard = Leaderboard.get();

        // The first character of fill-key marks the slots that take the ranked heads; 'x' is used
        // when it is unset.
        char key = Utils.isNullOrEmpty(leaderboard.fillKey) ? 'x' : leaderboard.fillKey.charAt(0);
        PaginatedGui gui = new PaginatedGui(Txt.parse(shardGuiTitle), leaderboard.layout.toArray(new String[0]), key);

        KeyGuiItem prev = leaderboard.previousItem.build();
        if (prev != null) gui.setPreviousPageItem(prev);
        KeyGuiItem next = leaderboard.nextItem.build();
        if (next != null) gui.setNextPageItem(next);
        gui.setOpenSound(new SoundEffect("BLOCK_CHEST_OPEN"));

        GuiItem you = null;
        int index = 0;
        List<GuiItem> items = new ArrayList<>();
        for (MPlayer mPlayer : sorted()) {
            ItemBuilder item = new ItemBuilder(SkullUtils.getHead(mPlayer.getUuid(), mPlayer.getName()))
                    .name(String.format(leaderboard.shardFormat, index + 1, mPlayer.getName(), Utils.formatNumber(mPlayer.getShards())));
            GuiItem i = new GuiItem(item, event -> true);
            // The viewer's own head is kept so that it can also be placed at the you-key slot.
            if (mPlayer.getUuid().equals(player.getUniqueId())) you = i;
            items.add(i);
            index++;
        }

        char youKey = Utils.isNullOrEmpty(leaderboard.youKey) ? 'y' : leaderboard.youKey.charAt(0);
        if (you != null) gui.addItem(you.asKeyGuiItem(youKey));

        KeyGuiItem blank = leaderboard.blankItem.build();
        int slotAmount = gui.getAmountOfSlotsWithKey(key);
        // With fewer than 9 ranked players and a blank item set, the list is padded up to the
        // number of fill-key slots. For example, 3 players and 21 slots add 18 blanks.
        if (items.size() < 9 && blank != null) {
            for (int i = items.size(); i < slotAmount; i++) items.add(blank);
        }
        gui.addPageItems(items);

        if (!Utils.isNullOrEmpty(leaderboard.shardTopItems))
            for (MenuItem menuItem : leaderboard.shardTopItems) {
                if (menuItem == null) continue;
                KeyGuiItem build = menuItem.build();
                // Extra menu items are placed under the fill key.
                if (build != null) gui.addItem(build.asKeyGuiItem(key));
            }

        gui.show(player);
    }
}
