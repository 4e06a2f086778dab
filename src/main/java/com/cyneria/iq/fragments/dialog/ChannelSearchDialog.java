/*
 * A full-screen dialog for searching live TV channels. Category tabs set a filter id, and typed or
 * submitted text sets a query. Each filter and query pair gets its own paged view model, whose
 * list feeds the channel adapter. onCreate restores the filter, query and categories from saved
 * state or arguments; onViewCreated builds one tab per category and selects the saved one; onStart
 * reruns a stored query. Clicking a channel either opens login, remembering the channel so a later
 * LOGIN_COMPLETED action opens it, or looks up its current programme and CDN URL to play it.
 */
package com.cyneria.iq.fragments.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list.LiveTvChannelsAdapter;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModel;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ChannelSearchDialog extends BlurDialog implements TextView.OnEditorActionListener, TabLayout.OnTabSelectedListener,
        View.OnClickListener, TextWatcher {

    /**
     * One key serves both the arguments bundle and the saved state, since onSaveInstanceState
     * writes the categories under it too.
     */
    private final static String KEY_ARGS_CHANNEL_CATEGORIES = "channel_categories";

    private final static String KEY_STATE_LAST_FILTER_ID = "last_filter_id";
    private final static String KEY_STATE_LAST_SEARCH_QUERY = "last_search_query";

    private BusyWheel bustWheelLoading;

    private TabLayout tabLayoutCategories;

    private EditText editTextSearch;

    /**
     * Set only at the end of updateChannelListQuery, so it holds the last query whose observers
     * were attached; null until the first search.
     */
    private String currentSearchQuery;

    /**
     * Despite the name, this changes on every tab selection; it is the current category id and
     * half of the view model key.
     */
    private String defaultFilterId;

    /**
     * Tab positions index this list directly, so its order must match the order tabs were added.
     */
    private ArrayList<MenuListItem> menuCategoriesModelArrayList;

    private String emptySearchQueryMessage;

    private LiveTvChannelsAdapter liveTvChannelsAdapter;

    /**
     * Kept whether or not login was needed, so every later LOGIN_COMPLETED action reopens this
     * channel.
     */
    private LiveChannelsObject lastClickedChannelsObject;

    /**
     * Held so updateChannelListQuery can detach the previous model's LiveData before switching to
     * a new filter or query.
     */
    private LiveTvChannelsViewModel observedChannelsViewModel;

    /**
     * Title of the category tab selected at the last item click.
     */
    public String lastClickedChannelCategory;


    /**
     * Categories travel in the arguments bundle, so they are still there when the framework
     * recreates the fragment with its no-argument constructor.
     */
    public static ChannelSearchDialog newInstance(ArrayList<MenuListItem> menuCategoriesModelArrayList) {

        // Arguments
        Bundle arguments = new Bundle();

        // Channel categories.
        arguments.putParcelableArrayList(KEY_ARGS_CHANNEL_CATEGORIES, menuCategoriesModelArrayList);

        // Create instance.
        ChannelSearchDialog channelSearchDialog = new ChannelSearchDialog();
        channelSearchDialog.setArguments(arguments);

        return channelSearchDialog;
    }

    // <editor-fold defaultstate="collapsed" desc="Activity Lifecycle">

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize resources.
        boolean resourcesInitialized = initializeResources(savedInstanceState);

        // False means no filter id could be found: nothing was saved and the category list is null
        // or empty. The dialog closes, and the login observer is never registered.
        if (!resourcesInitialized) {
            dismissAllowingStateLoss();
            return;
        }

        // Register a listener for action manager (used for observing when the user login completed).
        registerActionObserver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_channel_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views.
        initializeViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // After recreation the restored query is run again so the list is observed anew; the same
        // filter and query key returns the existing view model if its store survived. With no
        // query, the keyboard is raised instead.
        if (currentSearchQuery != null && !currentSearchQuery.isEmpty()) {
            updateChannelListQuery(currentSearchQuery);
        } else {
            Helper.showKeyboard(requireContext());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Put last used search filter.
        outState.putString(KEY_STATE_LAST_FILTER_ID, defaultFilterId);

        // Put last used search query.
        outState.putString(KEY_STATE_LAST_SEARCH_QUERY, currentSearchQuery);

        // Put all categories.
        outState.putParcelableArrayList(KEY_ARGS_CHANNEL_CATEGORIES, menuCategoriesModelArrayList);

        super.onSaveInstanceState(outState);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Listeners & Callbacks">

    @Override
    public void onClick(View view) {
        // getView() is the dialog root, which initializeViews gives this listener. A tap on the
        // root outside its children closes the dialog the same way as the close button.
        if (view == getView()) {
            Helper.hideKeyboard(requireContext(), editTextSearch);
            dismiss();
        } else if (view.getId() == R.id.ib_close_dialog) {
            Helper.hideKeyboard(requireContext(), editTextSearch);
            dismiss();
        }
    }


    @Override
    public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false leaves other actions to
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handleSearchRequest(text.getText() == null ? null : text.getText().toString());
            Helper.hideKeyboard(requireContext(), editTextSearch);
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position indexes the category list directly because initializeViews adds one tab per
        // category in list order. Adding the first tab selects it, so this also runs during
        // initializeViews and sets the filter to the first category, until initializeViews
        // selects the tab of the filter it started with.
        defaultFilterId = menuCategoriesModelArrayList.get(tab.getPosition()).getId();

        if (currentSearchQuery != null && !currentSearchQuery.isEmpty()) {
            updateChannelListQuery(currentSearchQuery);
        } else {
            Helper.showKeyboard(requireContext());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String query = charSequence.toString();
        // Searches live once the text reaches the resource minimum. For example, with a minimum of
        // 3, "ab" does nothing and "abc" searches. Every such keystroke also sends the search
        // analytics events, and handleSearchRequest trims first, so three spaces search nothing.
        if (!query.isEmpty() && query.length() >= getContext().getResources().getInteger(R.integer.search_quick_min_index)) {
            handleSearchRequest(query);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Action">

    private boolean initializeResources(Bundle savedInstanceState) {

        // Check for restored instance
        if (savedInstanceState != null) {
            // Saved state is read first. The arguments fill in the categories only when saved
            // state had none.
            defaultFilterId = savedInstanceState.getString(KEY_STATE_LAST_FILTER_ID);
            currentSearchQuery = savedInstanceState.getString(KEY_STATE_LAST_SEARCH_QUERY);
            menuCategoriesModelArrayList = savedInstanceState.getParcelableArrayList(KEY_ARGS_CHANNEL_CATEGORIES);
        }

        // Check for arguments.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (menuCategoriesModelArrayList == null)
                menuCategoriesModelArrayList = arguments.getParcelableArrayList(KEY_ARGS_CHANNEL_CATEGORIES);
        }

        emptySearchQueryMessage = getString(R.string.message_empty_search_query);

        // Setup recyclerView adapter.
        liveTvChannelsAdapter = new LiveTvChannelsAdapter();
        liveTvChannelsAdapter.setClickListener(new LiveTvChannelsAdapter.ClickListener() {
            @Override
            public void onItemClick(LiveChannelsObject liveChannelsObject, int position) {

                // Logged-out users go to login, and the analytics event names the login page.
                // lastClickedChannelsObject, set below, lets the action observer open the channel
                // once login completes.
                if (!Helper.isUserLogin(requireContext())) {
                    startLoginActivity();
                    sendAnalyticsEvent(liveChannelsObject, position, LoginWebActivity.class);
                } else {
                    openLiveChannel(liveChannelsObject);
                    sendAnalyticsEvent(liveChannelsObject, position, LivePlayerActivity.class);

                    FirebaseAnalyticsEvents.sendItemListClickEvent(
                            getContext(),
                            null,
                            position,
                            liveChannelsObject.getChannelName(),
                            PageMapping.PLAYER_LIVE.id);
                }
                // The category title comes from the selected tab position into the category list.
                lastClickedChannelCategory = menuCategoriesModelArrayList.get(tabLayoutCategories.getSelectedTabPosition()).getTitle();
                lastClickedChannelsObject = liveChannelsObject;
            }

            @Override
            public void onNextIconClick(LiveChannelsObject liveChannelsObject, int position) {
                // The programme list opens without any login check, unlike a click on the item
                // itself.
                openProgrammeActivity(liveChannelsObject, menuCategoriesModelArrayList.get(tabLayoutCategories.getSelectedTabPosition()).getTitle());
                sendAnalyticsEvent(liveChannelsObject, position, TvGuideDailyProgramListFragment.class);
            }

        });

        // Set default filter
        if (defaultFilterId == null && menuCategoriesModelArrayList != null && !menuCategoriesModelArrayList.isEmpty()) {
            // With no saved filter, the first category is the default.
            defaultFilterId = menuCategoriesModelArrayList.get(0).getId();
        }
        return defaultFilterId != null;
    }


    private void initializeViews(View view) {
        // On Lollipop and above, the status bar spacer is given the status bar height as its
        // minimum.
        boolean useSpace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Get status bar height and adjust it on space.
        Space status_bar = view.findViewById(R.id.s_for_status_bar);


        if (useSpace) status_bar.setMinimumHeight(Helper.getStatusBarHeight(requireContext()));

        // Find tab layout.
        tabLayoutCategories = view.findViewById(R.id.tabsLayout);

        // Setup tab layout.
        tabLayoutCategories.addOnTabSelectedListener(this);

        // Find close button and add onClick listener.
        view.findViewById(R.id.ib_close_dialog).setOnClickListener(this);

        // Add onClick listener for dialog view.
        view.setOnClickListener(this);

        // Setup channelListRecyclerView.
        RecyclerView channelListRecyclerView = view.findViewById(R.id.rv_channel_list);
        // The adapter was built in onCreate, so its click listener is already set when it is
        // attached here.
        channelListRecyclerView.setAdapter(liveTvChannelsAdapter);

        // Find editTextSearch
        editTextSearch = view.findViewById(R.id.et_search);

        // Setup editTextSearch
        editTextSearch.setOnEditorActionListener(this);
        // Both the text watcher and the search action can trigger a search. Pressing search after
        // typing reruns the same query, which gets the same view model key.
        editTextSearch.addTextChangedListener(this);

        bustWheelLoading = view.findViewById(R.id.bw_loading);

        // Set tab categories
        String restoredFilterId = defaultFilterId;
        // restoredFilterId is copied before the loop because adding the first tab calls
        // onTabSelected, which overwrites defaultFilterId. The tab count at the match is the index
        // of the matching tab. For example, with categories A, B and C and a restored filter B,
        // the count is 1 when B is reached. With no match, tab 0 is selected.
        int selectedIndex = 0;
        for (MenuListItem menuCategoriesModel : menuCategoriesModelArrayList) {
            if (restoredFilterId != null && restoredFilterId.equals(menuCategoriesModel.getId()))
                selectedIndex = tabLayoutCategories.getTabCount();
            tabLayoutCategories.addTab(tabLayoutCategories.newTab().setText(menuCategoriesModel.getTitle()));
        }
        TabLayout.Tab tab = tabLayoutCategories.getTabAt(selectedIndex);
        // Select the tab of the current filter.
        if (tab != null) tab.select();
    }

    private void handleSearchRequest(@Nullable String searchQuery) {
        // A null or blank query returns early, so neither a list update nor any analytics event
        // happens.
        if (searchQuery != null) searchQuery = searchQuery.trim(); // trim
        if (searchQuery == null || searchQuery.isEmpty()) return;

        // Update channel list query
        updateChannelListQuery(searchQuery);

        sendAnalyticsEventForSearch(searchQuery);

        // Sent after the list update with a fixed page path and the trimmed query.
        FirebaseAnalyticsEvents.sendSearchEvent(
                getContext(),
                "search/{CANLI TV}",
                searchQuery);
    }

    private void registerActionObserver() {

        // Registered with this fragment as owner. Any LOGIN_COMPLETED action reopens the last
        // clicked channel, even one clicked while already logged in.
        ActionManager.getInstance().registerObserver(this, action -> {
            if (action == null) return;

            if (action == Action.LOGIN_COMPLETED) {

                if (lastClickedChannelsObject != null) openLiveChannel(lastClickedChannelsObject);
            }
        });

    }

    private void updateChannelListQuery(@NonNull String searchQuery) {
        // Example: filter "5" and query "news" give the key "5_news". The factory is used only
        // when no model exists yet under that key; otherwise the existing model and its loaded
        // pages are returned.
        final String id = defaultFilterId + "_" + searchQuery;
        LiveTvChannelsViewModel liveTvChannelsViewModel = ViewModelProviders.of(this,
                new LiveTvChannelsViewModelFactory(defaultFilterId, searchQuery))
                .get(id, LiveTvChannelsViewModel.class);

        // Without removing these observers, pages or states from the previous query could
        // overwrite the new list or toggle the loading wheel.
        if (observedChannelsViewModel != null) {
            observedChannelsViewModel.getItemPagedList().removeObservers(this);
            observedChannelsViewModel.getInitialState().removeObservers(this);
        }
        observedChannelsViewModel = liveTvChannelsViewModel;

        liveTvChannelsViewModel.getItemPagedList().observe(this, new Observer<PagedList<LiveChannelsObject>>() {
            @Override
            public void onChanged(@Nullable PagedList<LiveChannelsObject> items) {
                liveTvChannelsAdapter.submitList(items);
            }
        });

        // Initial state: 0 loading, 2 empty result, 3 error.
        liveTvChannelsViewModel.getInitialState().observe(this, state -> {
            // A non-null value other than 0, 2 or 3 hides the wheel without a toast.
            if (state == null) return;

            if (state == 0) {
                bustWheelLoading.setVisibility(View.VISIBLE);
            } else {
                bustWheelLoading.setVisibility(View.INVISIBLE);

                if (state == 2) {
                    Toast.makeText(requireContext(), R.string.message_search_channel_query_empty, Toast.LENGTH_SHORT).show();
                } else if (state == 3) {
                    Toast.makeText(requireContext(), R.string.message_search_channel_query_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Update current search query.
        currentSearchQuery = searchQuery;
    }


    private void startLoginActivity() {
        // Login completion does not come back as an activity result; it arrives through the
        // ActionManager observer registered in onCreate.
        Intent intent = LoginWebActivity.newInstance(getActivity());
        startActivity(intent);
    }


    private void openLiveChannel(LiveChannelsObject liveChannelsObject) {
        // The current programme is fetched first, and only in its callback is the CDN URL
        // requested, with "live_tv" and false. cbo is created up front and captured by the
        // callback.
        CheckBlackOut cbo = new CheckBlackOut(getContext());

        Helper.getCurrentProgramWithChannel(getContext(), liveChannelsObject, new LiveTvFetcherCallback.LiveTvChannelCallback() {
            @Override
            public void onTVChannelRetrieved(LiveChannelsObject liveChannelsObject) {
                cbo.getCdnUrl(ChannelSearchDialog.this, liveChannelsObject, "live_tv", false);
            }
        });

    }

    private void openProgrammeActivity(LiveChannelsObject liveChannelsObject, String channelCategory) {

        String epgChannelId = liveChannelsObject.getChannelId();
        String epgChannelNo = liveChannelsObject.getChannelNo();
        String epgChannelName = liveChannelsObject.getChannelName();
        String epgCategoryName = liveChannelsObject.getChannelCategoryName();
        Intent intent = new Intent(getActivity(), LiveTvChannelsActivity.class);
        intent.putExtra("EXTRA_CHANNEL_ID", epgChannelId);
        intent.putExtra("EXTRA_CHANNEL_NO", epgChannelNo);
        intent.putExtra("EXTRA_CHANNEL_NAME", epgChannelName);
        // The filter name is the selected tab title passed by the caller, while
        // EXTRA_CHANNEL_CATEGORY_NAME is the channel's own category.
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", channelCategory);
        intent.putExtra("EXTRA_CHANNEL_CATEGORY_NAME", epgCategoryName);
        startActivity(intent);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Analytics">

    /**
     * Send analytics search event.
     *
     * @param searchQuery search query.
     */
    private void sendAnalyticsEventForSearch(String searchQuery) {

        Category category = Category.get().channels().build();
        // The action name comes from the analytics Action enum, written out in full because the
        // manager Action type is imported under the short name.
        Event event = Interface.SEARCH.create(category, com.cyneria.iq.mobil.provider.manager.analytics.common.Action.click.name(), searchQuery);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    /**
     * Send channel list item click event.
     *
     * @param liveChannelsObject item.
     * @param position           position.
     */
    private void sendAnalyticsEvent(LiveChannelsObject liveChannelsObject, int position, Class screenClass) {
        String epgChannelName = liveChannelsObject.getChannelName();

        String channelId = liveChannelsObject.getChannelId();
        // Unique label.
        String label = AnalyticsManager.getInstance().getPageName(screenClass) + "(" + channelId + ")";

        Category category = Category.get().channels().list().build();
        Event channelEvent = Interface.ITEM_LIST.create(category, position, epgChannelName, label);
        AnalyticsManager.getInstance().sendEvent(channelEvent);
    }

    // </editor-fold>
}
