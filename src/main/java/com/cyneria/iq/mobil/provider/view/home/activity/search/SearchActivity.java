/*
 * Hosts the search screen: after base setup it inflates activity_search and places a
 * SearchFragment, built with the flag true, into fl_search.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.search;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.SearchFragment;

public class SearchActivity extends TransparentStatusBarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initializeViews();

        initializeContent();
    }

    private void initializeViews() {
        setContentView(R.layout.activity_search);
    }

    private void initializeContent() {

        SearchFragment searchFragment = SearchFragment.newInstance(true);

        // Replace swaps out any fragment already in the container instead of stacking it, and the
        // transaction is not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search, searchFragment).commit();
    }
}
