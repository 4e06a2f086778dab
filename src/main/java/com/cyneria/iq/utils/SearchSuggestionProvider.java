/*
 * Recent-search suggestions provider: the constructor configures the base class with AUTHORITY,
 * and MODE stores past queries without a second description line.
 */
package com.cyneria.iq.utils;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.cyneria.iq.utils.SearchSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    private Context mContext;

    @Override
    public boolean onCreate() {
        mContext = getContext();
        return super.onCreate();
    }

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
