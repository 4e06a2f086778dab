/*
 * Hosts the live sports screen. It reads the menu item from the launching intent, inflates the
 * detail container layout and places a LiveSportsFragment built from that item into it. The three
 * setup steps run in this order because the fragment is built from the item.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;

public class LiveSportsActivity extends TransparentStatusBarActivity {

    // Required arguments
    private MenuListItem menuCategoriesModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeResources();
        initializeViews();
        initializeContent();
    }

    private void initializeResources() {
        if (getIntent().getExtras() != null) {
            // The same "TAG_EXTRA_MENU_ITEM" key is the fragment's argument key, so the item
            // passes straight through to LiveSportsFragment.
            menuCategoriesModel = getIntent().getExtras().getParcelable("TAG_EXTRA_MENU_ITEM");
        }

        if (menuCategoriesModel == null) {
            finish();
        }
    }

    private void initializeViews() {
        setContentView(R.layout.activity_main_detail);
    }

    private void initializeContent() {
        LiveSportsFragment fragment = LiveSportsFragment.newInstance(menuCategoriesModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
    }

}
