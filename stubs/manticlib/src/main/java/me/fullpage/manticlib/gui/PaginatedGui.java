// Stand-in for ManticLib's PaginatedGui (page items laid into the slots of one key): written for ManticRods.
package me.fullpage.manticlib.gui;

import java.util.ArrayList;
import java.util.List;

public class PaginatedGui extends Gui {
    private final char pageKey;
    private final List<GuiItem> pageItems = new ArrayList<>();
    private KeyGuiItem background;
    private int page;

    public PaginatedGui(String title, String[] layout, char pageKey) {
        super(title, layout);
        this.pageKey = pageKey;
    }

    public void setPreviousPageItem(KeyGuiItem item) {
        super.addItem(turner(item, -1));
    }

    public void setNextPageItem(KeyGuiItem item) {
        super.addItem(turner(item, 1));
    }

    private KeyGuiItem turner(KeyGuiItem item, int step) {
        KeyGuiItem turner = new KeyGuiItem(item.getItem(), item.getKey());
        turner.action(click -> {
            setPage(page + step);
            return true;
        });
        return turner;
    }

    /** An item with the page key fills the page slots that have no page item; other keys place as in Gui. */
    @Override
    public void addItem(KeyGuiItem item) {
        if (item.getKey() != pageKey) {
            super.addItem(item);
            return;
        }
        background = item;
        render();
    }

    public void addPageItems(List<GuiItem> items) {
        pageItems.addAll(items);
        render();
    }

    public int getPages() {
        int perPage = getAmountOfSlotsWithKey(pageKey);
        return perPage == 0 ? 1 : Math.max(1, (pageItems.size() + perPage - 1) / perPage);
    }

    /** 0-based; pages out of range are ignored. */
    public void setPage(int page) {
        if (page < 0 || page >= getPages()) return;
        this.page = page;
        render();
    }

    private void render() {
        List<Integer> slots = slotsWithKey(pageKey);
        for (int j = 0; j < slots.size(); j++) {
            int index = page * slots.size() + j;
            setItem(slots.get(j), index < pageItems.size() ? pageItems.get(index) : background);
        }
    }
}
