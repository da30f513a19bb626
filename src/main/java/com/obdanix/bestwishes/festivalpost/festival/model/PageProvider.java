/*
 * Cuts one shared list into pages: loadedCount marks where the next page starts, and getFirstPage
 * rewinds it to 0. With 23 items the pages are items 0 to 13, then 14 to 22, then empty lists.
 */
package com.obdanix.bestwishes.festivalpost.festival.model;

import java.util.ArrayList;

/**
 * Hands out the list given to setPosterList (posters or backgrounds with their "Ads" slots) a page
 * at a time: getFirstPage gives the first page, each getNextPage call the next one, and an empty
 * list once all are out. A page is two rounds of six items and an ad slot.
 * Each page is a new list, as the adapters add and remove their loading row in it.
 */
public class PageProvider {

    public static final int PAGE_SIZE = 14;

    public ArrayList<Object> posterList = new ArrayList<>();
    public int loadedCount = 0;

    public void setPosterList(ArrayList<Object> posterList) {
        this.posterList = posterList;
        loadedCount = 0;
    }

    public ArrayList<Object> getFirstPage() {
        loadedCount = 0;
        return getNextPage();
    }

    public ArrayList<Object> getNextPage() {
        // end is clamped to the size, so the last page is short, and once loadedCount reaches the
        // size subList(size, size) gives the empty page.
        int end = Math.min(loadedCount + PAGE_SIZE, posterList.size());
        ArrayList<Object> page = new ArrayList<>(posterList.subList(loadedCount, end));
        loadedCount = end;
        return page;
    }
}
