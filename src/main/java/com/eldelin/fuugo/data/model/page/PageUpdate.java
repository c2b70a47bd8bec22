package com.eldelin.fuugo.data.model.page;

/**
 * Result of an update check: the newer catalogue version of the current page item, or null when
 * nothing changed.
 */
public class PageUpdate {
    private final PageItem item;

    public PageUpdate(PageItem item) {
        this.item = item;
    }

    public PageItem getItem() {
        return item;
    }

    /**
     * Brings the shown item up to the new one.
     */
    public void updateItem(PageItem newItem, PageItem shownItem) {
        shownItem.update(newItem);
    }
}
