package com.cyneria.iq.mobil;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.fragments.MultiProductDetailFragment;
import com.cyneria.iq.fragments.SingleProductDetailFragment;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

/**
 * Detail screen of a VOD product. A film or volume is shown by SingleProductDetailFragment, a
 * series by MultiProductDetailFragment; the intent's extras become the fragment's arguments. A
 * fragment that finds the product is of the other kind starts this screen again with the right
 * type, and that intent replaces the fragment here (onNewIntent, launchMode singleTop).
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_DETAIL_FRAGMENT = "ProductDetailFragment";

    private View viewToolbarBackground;
    private TextView textViewToolbarTitle;
    private View viewStatusBarSpace;

    private boolean isTransitionStarted = false;
    private boolean isRootContentChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeTransition();
        initializeViews();

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showDetailFragment(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showDetailFragment(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The content is laid out behind the status bar; getContentOffsetTop tells the
            // fragments how far down their content starts.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened on its own (a notification or a link), the screen goes back to the home page.
        if (isTaskRoot()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if (TransitionUtil.isSharedTransitionSupported() && !isRootContentChanged) {
            // The reverse transition only fits while the product that was opened is still shown.
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    private void initializeViews() {
        setContentView(R.layout.activity_product_detail);

        findViewById(android.R.id.home).setOnClickListener(this);
        viewToolbarBackground = findViewById(R.id.v_toolbar_background);
        textViewToolbarTitle = findViewById(R.id.tv_toolbar_title);
        viewStatusBarSpace = findViewById(R.id.s_for_status_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            viewStatusBarSpace.setMinimumHeight(Helper.getStatusBarHeight(this));
        }

        // The toolbar is transparent over the poster and fills in as the content scrolls.
        setToolbarScrollProgress(0);
    }

    private void showDetailFragment(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        String productType = extras.getString("com.cyneria.iq.extra_selected_producttype");

        // Films and volumes go to the single detail, everything else (series, or a type not yet
        // known) to the multi detail. Each hands a product of the other kind back here with its
        // type, so an unknown type settles after one load.
        Fragment fragment;
        Enums.ProductType type = Enums.ProductType.get(productType);
        if (type == Enums.ProductType.SINGLE || type == Enums.ProductType.VOLUME) {
            fragment = new SingleProductDetailFragment();
        } else {
            fragment = new MultiProductDetailFragment();
        }
        fragment.setArguments(extras);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_product_detail_container, fragment, TAG_DETAIL_FRAGMENT)
                .commit();
    }

    private void initializeTransition() {
        if (TransitionUtil.isSharedTransitionSupported()) {
            int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

            Interpolator interpolator = new OvershootInterpolator(0.8f);

            ChangeBounds transitionSet = new ChangeBounds();
            transitionSet.setInterpolator(interpolator);
            transitionSet.setDuration(duration);

            getWindow().setSharedElementEnterTransition(transitionSet);
            getWindow().setSharedElementExitTransition(transitionSet);

            // The poster is the shared element; the fragment releases the transition once the
            // poster has loaded (or failed to).
            supportPostponeEnterTransition();
        }
    }

    /**
     * Releases the postponed enter transition, at most once.
     */
    public void startSharedTransition() {
        if (isTransitionStarted) {
            return;
        }

        if (TransitionUtil.isSharedTransitionSupported()) {
            supportStartPostponedEnterTransition();
            isTransitionStarted = true;
        }
    }

    /**
     * The height the toolbar and the status bar cover over the fragment's content.
     */
    public int getContentOffsetTop() {
        int offset = Helper.getActionBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            offset += Helper.getStatusBarHeight(this);
        }
        return offset;
    }

    /**
     * Fades the toolbar background and title in: 0 is fully transparent, 1 fully shown.
     */
    public void setToolbarScrollProgress(float progress) {
        float alpha = Math.max(0f, Math.min(1f, progress));
        viewToolbarBackground.setAlpha(alpha);
        textViewToolbarTitle.setAlpha(alpha);
    }

    /**
     * Set when another product is loaded into this screen than the one it was opened with.
     */
    public void setRootContentChanged(boolean rootContentChanged) {
        isRootContentChanged = rootContentChanged;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (textViewToolbarTitle != null) {
            textViewToolbarTitle.setText(title);
        }
    }
}
