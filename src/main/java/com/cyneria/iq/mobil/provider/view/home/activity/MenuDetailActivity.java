/*
 * Shows the detail screen for one menu item by hosting a MenuDetailFragment built from the
 * MenuListItem passed in the intent extras. onCreate reads the item, sets the layout and then adds
 * the fragment. The back button logs a Firebase click event before closing.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.dynatrace.android.callback.Callback;

public class MenuDetailActivity extends TransparentStatusBarActivity {
    private MenuListItem menuCategoriesModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle override reports to the matching Dynatrace Callback hook before calling
        // super.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // The item is read first, and the layout is set before the fragment is committed into
        // R.id.frameContainer, which lives in that layout.
        initializeResources();
        initializeViews();
        initializeContent();
    }

    @Override
    public void onBackPressed() {
        // The event is labelled "Geri" and is sent before super, while the activity is still open.
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Geri", null);
        super.onBackPressed();
    }

    private void initializeResources() {
        if (getIntent().getExtras() != null) {
            menuCategoriesModel = getIntent().getExtras().getParcelable("TAG_EXTRA_MENU_ITEM");
        }
        // finish only asks for the activity to close, and onCreate goes on, so the later steps
        // still run with a null model.
        if (menuCategoriesModel == null) {
            finish();
        }
    }


    private void initializeViews() {
        setContentView(R.layout.activity_main_detail);
    }

    private void initializeContent() {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null) {
            return;
        }
        MenuDetailFragment fragment = MenuDetailFragment.newInstance(menuCategoriesModel);
        // A fragment restored after recreation is kept; commit runs the transaction later, not
        // inline.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

}
