/*
 * Shows a swipeable introduction for the remote controller, with a circle indicator and two
 * buttons whose labels and actions depend on whether the current page is the last one. The last
 * index is the length of the intro_image_array string array minus one, and pageIndex follows the
 * pager through the indicator's page-change listener. Back and Next either open
 * SetTopBoxListPreferencesNew and finish, or just finish; the one exception is Next on a non-last
 * page, which only advances. Each resume marks the remote controller as found in preferences.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.RemoteControllerIntroPagerAdapter;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.utils.DepthPageTransformer;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.viewpagerindicator.CirclePageIndicator;

public class RemoteControllerIntroActivity extends FragmentActivity {


    private RobotoButton btnHelpNext;
    private RobotoButton btnHelpBack;
    private ViewPager introPager;
    private Context mContext;
    /**
     * Index of the selected page, starting at 0 and updated in onPageSelected; both click handlers
     * compare it with the last index.
     */
    private int pageIndex = 0;
    private CirclePageIndicator introPageIndicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remote_controller_introduction);

        mContext = this;

        introPager = (ViewPager) findViewById(R.id.introPager);
        introPageIndicator = (CirclePageIndicator) findViewById(R.id.introPageIndicator);
        btnHelpBack = (RobotoButton) findViewById(R.id.btnHelpBack);
        btnHelpNext = (RobotoButton) findViewById(R.id.btnHelpNext);

        btnHelpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                try {

                    // Back acts as skip before the last page, opening the set-top box preferences
                    // screen; on the last page it acts as close and only finishes. Example: with
                    // four images the last index is 3, so pageIndex 1 opens the preferences
                    // screen.
                    if (pageIndex != mContext.getResources().getStringArray(R.array.intro_image_array).length - 1) {
                        Intent intent = new Intent(mContext, SetTopBoxListPreferencesNew.class);
                        startActivity(intent);
                        finish();

                    } else {
                        finish();
                    }

                } finally {
                    Callback.onClick_EXIT();
                }

            }
        });

        btnHelpNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                try {

                    // Next advances one page until the last index, where it opens the preferences
                    // screen and finishes.
                    if (pageIndex != mContext.getResources().getStringArray(R.array.intro_image_array).length - 1) {
                        MoveNext();
                    } else {

                        Intent intent = new Intent(mContext, SetTopBoxListPreferencesNew.class);
                        startActivity(intent);
                        finish();

                    }

                } finally {
                    Callback.onClick_EXIT();
                }

            }
        });


        RemoteControllerIntroPagerAdapter titleAdapter = new RemoteControllerIntroPagerAdapter(getSupportFragmentManager(), this);
        introPager.setAdapter(titleAdapter);

        introPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting the gesture so horizontal drags stay with
                // the pager; returning false still lets the pager handle the event.
                introPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        introPageIndicator.setViewPager(introPager);
        // Pager listener over indicator
        introPageIndicator.onPageSelected(pageIndex);

        // The listener is set on the indicator, which forwards the pager's events to it, so the
        // indicator keeps tracking the pager while pageIndex is updated here.
        introPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Callback.onPageSelected_ENTER(position);
                try {

                    pageIndex = position;

                    // The last page shows close and settings labels, other pages show skip and
                    // next, matching the click handlers above.
                    if (pageIndex == mContext.getResources().getStringArray(R.array.intro_image_array).length - 1) {
                        btnHelpBack.setText(mContext.getResources().getString(R.string.remote_controller_intro_button_text_close));
                        btnHelpNext.setText(mContext.getResources().getString(R.string.remote_controller_intro_button_text_settings));
                    } else {
                        btnHelpBack.setText(mContext.getResources().getString(R.string.remote_controller_intro_button_text_skip));
                        btnHelpNext.setText(mContext.getResources().getString(R.string.remote_controller_intro_button_text_next));
                    }

                } finally {
                    Callback.onPageSelected_EXIT();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // DepthPageTransformer animates page changes; true draws the pages in reverse order.
        introPager.setPageTransformer(true, new DepthPageTransformer());

    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }


    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Phones always switch to full screen; tablets only do so in portrait.
        if (!mContext.getResources().getBoolean(R.bool.IsTablet))
            Helper.setFullScreenMode(getWindow().getDecorView(), this);
        else if (mContext.getResources().getBoolean(R.bool.IsTablet)) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Helper.setFullScreenMode(getWindow().getDecorView(), this);
            }
        }

        // Written on every resume, not only the first.
        Helper.putPrefBoolean(mContext, "com.cyneria.iq.remote_controller_first_found", true);

    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();

    }

    public void MoveNext() {
        // ViewPager clamps the index to the adapter's range, so moving past either end stays on
        // the edge page.
        introPager.setCurrentItem(introPager.getCurrentItem() + 1);
    }

    public void MovePrevious() {
        introPager.setCurrentItem(introPager.getCurrentItem() - 1);
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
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
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

}
