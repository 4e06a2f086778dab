/*
 * Shows a tabbed live TV list screen in one of two modes chosen from the launching intent's
 * extras. When a channel name is passed, the tabs are the days of the week for that channel's
 * programme guide, search is hidden and the pager opens on today. Otherwise the tabs come from the
 * passed menu item's sub-menu (or stay empty), and a search button opens a channel search dialog
 * over those tabs. onCreate must read the extras before initializeViews, because every branch
 * there depends on them.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyneria.iq.fragments.dialog.ChannelSearchDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.pager.ListFragmentPagerAdapter;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class LiveTvChannelsActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; the menu item and the live item are read instead under
     * the literal keys "TAG_EXTRA_MENU_ITEM" and "LIVE_ITEM".
     */
    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";
    public static final String EXTRA_CHANNEL_NO = "EXTRA_CHANNEL_NO";
    public static final String EXTRA_CHANNEL_CATEGORY_NAME = "EXTRA_CHANNEL_CATEGORY_NAME";
    public static final String EXTRA_CHANNEL_FILTER_NAME = "EXTRA_CHANNEL_FILTER_NAME";

    /**
     * A non-null channelName selects programme-guide mode throughout initializeViews.
     */
    private String channelName;
    private String channelId;
    private String channelNo;
    /**
     * Set only from the "LIVE_ITEM" extra; when present, onCreate passes it to
     * CheckBlackOut.getCdnUrl after the views are set up.
     */
    @Nullable
    private LiveChannelsObject channelDetail;
    private String filterName;
    private String channelCategoryName;


    @BindView(R.id.toolbarLiveTv)
    public Toolbar toolbar;

    @BindView(R.id.ic_search)
    public ImageButton imageButtonSearch;

    @BindView(R.id.tvTitle)
    public TextView textViewTitle;

    @BindView(R.id.tabsLayout)
    public TabLayout tabLayout;

    @BindView(R.id.vp_list)
    public ViewPager viewPagerList;


    /**
     * Tab source list shared by the pager adapter, the page-change listener and the search dialog;
     * initializeViews clears and refills this same instance rather than replacing it.
     */
    private List<MenuListItem> packageModels = new ArrayList<>();
    private MenuListItem packageModelData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_channels);
        ButterKnife.bind(this);

        // With no extras every field stays null, so initializeViews takes its last branch with an
        // empty tab list.
        if (getIntent().getExtras() != null) {

            channelId = getIntent().getExtras().getString(EXTRA_CHANNEL_ID, null);
            channelName = getIntent().getExtras().getString(EXTRA_CHANNEL_NAME, null);
            channelNo = getIntent().getExtras().getString(EXTRA_CHANNEL_NO, null);
            packageModelData = getIntent().getExtras().getParcelable("TAG_EXTRA_MENU_ITEM");
            channelDetail = getIntent().getExtras().getParcelable("LIVE_ITEM");
            filterName = getIntent().getExtras().getString(EXTRA_CHANNEL_FILTER_NAME, null);
            channelCategoryName = getIntent().getExtras().getString(EXTRA_CHANNEL_CATEGORY_NAME, null);
        }
        initializeViews();


        if (channelDetail != null) {
            new CheckBlackOut(this).getCdnUrl(this, channelDetail, "live_tv");
        }

    }


    @Override
    public void onBackPressed() {
        // Logs a click labelled "Geri" before the normal back handling, so the toolbar back button
        // (onClickBackButton) and the system back key are logged the same way.
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Geri", null);
        super.onBackPressed();
    }

    @OnClick(R.id.ib_back)
    public void onClickBackButton() {
        onBackPressed();
    }

    private void initializeViews() {

        // Every branch assigns this, and it is used to register the pager with AnalyticsManager.
        Category category;

        // The channel name is checked first, so it wins when a menu item is also passed.
        if (channelName != null) {
            textViewTitle.setText(channelName);
            packageModels.clear();
            packageModels.addAll(Helper.getDaysOfWeekAsCategory());
            imageButtonSearch.setVisibility(View.GONE);
            category = Category.get().programs().list().build();
        } else if (packageModelData != null) {
            textViewTitle.setText(packageModelData.getTitle());
            packageModels.clear();
            packageModels.addAll(packageModelData.getSubMenu());
            imageButtonSearch.setVisibility(View.VISIBLE);
            imageButtonSearch.setOnClickListener(view -> startChannelSearchDialog());
            category = Category.get().channels().list().build();
        } else {
            imageButtonSearch.setVisibility(View.VISIBLE);
            imageButtonSearch.setOnClickListener(view -> startChannelSearchDialog());
            category = Category.get().channels().list().build();
        }

        AnalyticsManager.getInstance().registerViewPager(category, viewPagerList);

        // The third argument tells the adapter whether it is in programme-guide mode; the adapter
        // receives packageModels itself, not a copy.
        ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), packageModels, channelName != null, channelNo, channelId, channelName, channelCategoryName);

        // The custom screen-view event is sent only in programme-guide mode, with the channel name
        // and id.
        if (channelName != null) {
            FirebaseAnalytics.getInstance(this).logEvent("custom_screen_view", new ScreenViewBundleBuilder()
                    .setPageType("ProgrammeGuide")
                    .setContentType("live-tv")
                    .setContentTitle(channelName)
                    .setContentId(channelId)
                    .setIsBehindPaywall(false)
                    .addUserId(this)
                    .build());
        }

        viewPagerList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                super.onPageSelected(index);


                // In menu mode the sub-menu entry's title is sent under the path "menu/top/{id}",
                // e.g. id 12 gives "menu/top/{12}"; in other modes a button click with the tab
                // title is logged, and an index past the list's end sends nothing.
                if (packageModelData != null) {
                    FirebaseAnalyticsEvents.sendMenuEvent(
                            LiveTvChannelsActivity.this,
                            "menu/top/" + "{" + packageModelData.getId() + "}",
                            packageModelData.getSubMenu().get(index).getTitle(),
                            null
                    );
                } else if (packageModels != null && !packageModels.isEmpty() && packageModels.size() > index) {
                    FirebaseAnalyticsEvents.sendButtonClickEvent(
                            LiveTvChannelsActivity.this,
                            null,
                            packageModels.get(index).getTitle(),
                            null
                    );
                }

            }
        });
        // The listener is attached before the adapter is set and the current item is chosen, so a
        // page change made by the setCurrentItem call below is already observed.
        viewPagerList.setAdapter(adapter);
        // TabLayout builds one tab per adapter page, using the adapter's page titles.
        tabLayout.setupWithViewPager(viewPagerList);


        // Programme-guide mode opens on the tab Helper.getCurrentDayIndexOfDays picks for today;
        // every other mode opens on the first tab.
        viewPagerList.setCurrentItem(channelName != null ? Helper.getCurrentDayIndexOfDays(packageModels) : 0);
    }

    /**
     * Hands the dialog a copy of the current tab list, so later changes to packageModels do not
     * alter the dialog's list; the class's simple name is used as the fragment tag.
     */
    private void startChannelSearchDialog() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = ChannelSearchDialog.class.getSimpleName();

        ChannelSearchDialog dialog = ChannelSearchDialog.newInstance(new ArrayList<>(packageModels));
        dialog.show(fm, tag);
    }

    /**
     * Returns the menu item from the extras, or null when none was passed.
     */
    public MenuListItem getPackageModelData() {
        return packageModelData;
    }
}
