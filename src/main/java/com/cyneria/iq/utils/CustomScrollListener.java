package com.cyneria.iq.utils;

import android.widget.AbsListView;

/**
 * Endless-list paging for list and grid views: when the user scrolls within a few items of the
 * end, onLoadMore is called once with the next page number; it is called again only after the
 * list has grown (the previous page arrived).
 */
public abstract class CustomScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many items before the end loading starts.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private int startingPageIndex = 0;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public CustomScrollListener() {
    }

    /**
     * Starts counting from the given page (as text, for example the page already loaded); text
     * that is not a number starts from 0.
     */
    public CustomScrollListener(String startingPage) {
        try {
            currentPage = Integer.parseInt(startingPage);
        } catch (NumberFormatException e) {
            currentPage = 0;
        }
        startingPageIndex = currentPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            // The list was cleared: start over.
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && totalItemCount > 0
                && (firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD) >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asked to load the given page.
     */
    public abstract void onLoadMore(int page);
}
