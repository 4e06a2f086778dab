/*
 * Shows a search box whose query drives a ViewPager of result pages, with a tab bar and a
 * draggable app bar that appear once result categories arrive. Typing, the IME search action or
 * restored state call handleSearchRequest or updateSearchQuery, which builds a fresh
 * SearchProductPagerAdapter for the query. The adapter hands this fragment on as its
 * SearchCategoryListener, and fetched categories come back through onSearchCategoryFetched into
 * updateSearchCategoryList. That method filters the categories and notifies the adapter, whose
 * observer then shows the tabs and unlocks the app bar. The query and the raw category list are
 * saved and restored so the same pages can be rebuilt after recreation.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Action;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;
import com.cyneria.iq.mobil.provider.util.DisableableAppBarLayoutBehavior;
import com.cyneria.iq.mobil.provider.util.StateManager;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Search screen
 * It shows contents filtered by the search query.
 */
public class SearchFragment extends ContentFragment implements SearchCategoryListener {

    /**
     * Argument key for newInstance's flag; onCreate copies it into isShowBack.
     */
    private static final String KEY_CAN_BACK = "KEY_CAN_BACK";
    private static final String KEY_STATE_QUERY = "query";
    private static final String KEY_STATE_CATEGORY_LIST = "category_list";

    /**
     * A query equal to this, ignoring case, opens the state shortcut dialog instead of searching.
     */
    private static final String SECRET_KEYWORD_FOR_STATE_SELECTION = "setserver:list:end";

    // RESOURCES START
    private String allCategoryTitle;
    private String emptySearchQueryMessage;
    // RESOURCES END

    // VIEWS START
    @BindView(R.id.s_for_status_bar)
    public View spaceForStatusBar;
    @BindView(R.id.ib_remote_controller)
    public ImageButton imageButtonRemoteController;
    @BindView(R.id.ib_login)
    public ImageButton imageButtonLogin;
    @BindView(R.id.et_search)
    public EditText editTextSearch;
    @BindView(R.id.vp_search_content)
    public ViewPager viewPagerSearchContent;
    @BindView(R.id.tl_search_title)
    public TabLayout tabLayoutSearchTitle;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.btn_cancel)
    public ImageView cancelBtn;
    @BindView(R.id.ivBackButton)
    public ImageView backButton;
    /**
     * Read from the arguments in onCreate and applied in initializeViews to show and wire the back
     * button.
     */
    private boolean isShowBack = false;

    // VIEWS STOP

    private String currentQuery;
    /**
     * Holds the unfiltered list as received, so saved state keeps categories with zero or null
     * face counts too; filtering happens again on every restore.
     */
    private List<SearchCategory> currentSearchCategoryList;
    private SearchProductPagerAdapter searchProductPagerAdapter;

    public static SearchFragment newInstance(boolean canBack) {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        args.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onViewCreated, so initializeViews already sees the restored
        // query and category list.
        initializeResources(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A null query is stored as null, and initializeViews then skips the restore.
        outState.putString(KEY_STATE_QUERY, currentQuery);
        if (currentSearchCategoryList != null) {
            // Copied into an ArrayList because the Bundle API takes only ArrayList; a null list is
            // not saved and reads back as null.
            outState.putParcelableArrayList(KEY_STATE_CATEGORY_LIST, new ArrayList<>(currentSearchCategoryList));
        }

        super.onSaveInstanceState(outState);
    }

    // SearchCategoryListener
    @Override
    public void onSearchCategoryFetched(List<SearchCategory> searchCategoryList) {
        updateSearchCategoryList(searchCategoryList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refocuses the search box and raises the keyboard each time the fragment becomes the
            // visible page.
            editTextSearch.requestFocus();
            Helper.showKeyboard(requireContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        // Throws if the fragment is no longer attached, rather than hiding the keyboard on a null
        // activity.
        Objects.requireNonNull(activity);
        Helper.hideKeyboard((Activity) activity);
    }

    @Override
    public void enableTransparentStatusBar() {
        int statusBarHeight = getStatusBarHeight();
        // The spacer's minimum height equals the status bar height, so the search bar sits below a
        // transparent status bar.
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
    }

    @Override
    public void enableLoginButton() {
        imageButtonLogin.setVisibility(View.VISIBLE);
        imageButtonLogin.setOnClickListener(view -> {
            startLoginActivity();

            Category category = Category.get().search().build();
            // The button's content description becomes the analytics label.
            Event event = Interface.BUTTON.create(category, view.getContentDescription(), null);
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }

    @Override
    public void disableRemoteControllerButton() {
    }

    @Override
    public void enableRemoteControllerButton() {
    }

    @Override
    public void disableLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        imageButtonLogin.setOnClickListener(null);
    }

    private void initializeResources(Bundle savedInstanceState) {
        allCategoryTitle = getString(R.string.title_search_category_all);
        emptySearchQueryMessage = getString(R.string.message_empty_search_query);

        if (getArguments() != null) {
            isShowBack = getArguments().getBoolean(KEY_CAN_BACK);
        }

        if (savedInstanceState != null) {
            currentQuery = savedInstanceState.getString(KEY_STATE_QUERY);
            currentSearchCategoryList = savedInstanceState.getParcelableArrayList(KEY_STATE_CATEGORY_LIST);
        }
    }

    private void initializeViews() {
       // The app bar starts locked; only updateSearchQuery's observer unlocks it, once more than
       // one page exists.
       willUnLockAppBar(false);
        backButton.setVisibility(isShowBack?View.VISIBLE:View.GONE);
        if (isShowBack) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the hosting activity rather than popping this fragment.
                    if(getActivity()!=null)
                        getActivity().finish();
                }
            });
        }

        editTextSearch.requestFocus();
        Helper.showKeyboard(requireContext());

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    CharSequence text = v.getText();
                    String query = text != null ? text.toString() : null;

                    handleSearchRequest(query);
                    return true;
                }
                return false;
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                if(search.length() > 0) {
                    cancelBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelBtn.setVisibility(View.GONE);
                    // Clearing the text locks the app bar again and resets the pager with an empty
                    // query, which leaves only the first page.
                    willUnLockAppBar(false);
                    updateSearchQuery("");
                }
                // Searches as the user types once the length reaches the search_quick_min_index
                // resource; if it were 3, typing "abc" would search at the third character. The
                // text is trimmed later in handleSearchRequest.
                if(s.length()>= getContext().getResources().getInteger(R.integer.search_quick_min_index)) {
                    handleSearchRequest(search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also triggers onTextChanged with empty text, so the watcher's
                // empty-text branch runs as well.
                editTextSearch.setText("");
                willUnLockAppBar(false);
                updateSearchQuery("");
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is negative while collapsing; with a scroll range of 200, an offset
                // of -200 gives 0, so the keyboard is hidden only when the app bar is fully
                // collapsed.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    Helper.hideKeyboard(requireContext(), editTextSearch);
                }
            }
        });

        // The second argument makes the tabs rebuild whenever the adapter notifies a change, which
        // is how category tabs appear later.
        tabLayoutSearchTitle.setupWithViewPager(viewPagerSearchContent, true);

        boolean isLastQueryExist = currentQuery != null && !currentQuery.isEmpty();
        if (isLastQueryExist) {
            // The adapter must exist before updateSearchCategoryList runs, because that method
            // writes into searchProductPagerAdapter.
            updateSearchQuery(currentQuery);

            if (currentSearchCategoryList != null) {
                updateSearchCategoryList(currentSearchCategoryList);
            }
        }
    }

    private void handleSearchRequest(@Nullable String query) {
        // A null, empty or all-whitespace query returns early with no search and no analytics.
        String userQuery = query != null ? query.trim() : null;
        if (userQuery == null || userQuery.isEmpty()) {
            return;
        }

        // Special keyword opens the state selection dialog
        if (SECRET_KEYWORD_FOR_STATE_SELECTION.equalsIgnoreCase(userQuery)) {
            StateManager.showStateShortcutDialog(requireContext());
        } else {
            updateSearchQuery(userQuery);
        }

        // Analytics are sent for the keyword path as well as for a real search.
        sendAnalyticsEventForSearch(userQuery);
        FirebaseAnalyticsEvents.sendSearchEvent(getContext(), "search/{HOME}", userQuery);
    }

    private void updateSearchQuery(String query) {
        // Tabs stay hidden until the new adapter reports more than one page.
        tabLayoutSearchTitle.setVisibility(View.GONE);
        currentQuery = query;

        // A new adapter is created for each query with no categories, so it starts with a single
        // page; its item ids include the query, so old pages are not reused.
        searchProductPagerAdapter = new SearchProductPagerAdapter(getChildFragmentManager(), allCategoryTitle, query, null);

        searchProductPagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // The count exceeds 1 only after updateSearchCategoryList has given the adapter at
                // least one category.
                if (searchProductPagerAdapter.getCount() > 1) {
                    willUnLockAppBar(true);
                    tabLayoutSearchTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        // Must be set before setAdapter, because the adapter reads the listener when it creates
        // the first page.
        searchProductPagerAdapter.setSearchCategoryListener(this);
        viewPagerSearchContent.setAdapter(searchProductPagerAdapter);
    }

    private void updateSearchCategoryList(List<SearchCategory> searchCategoryList) {
        currentSearchCategoryList = searchCategoryList;
        List<SearchCategory> currentCategoryList = new ArrayList<>();

        if (searchCategoryList != null) {
            for (SearchCategory searchCategory : searchCategoryList) {
                Integer faceCount = searchCategory.getFaceCount();
                // Only categories with a positive face count get a tab; for counts 3, 0 and null,
                // one tab is added and the adapter count becomes 2.
                if (faceCount != null && faceCount > 0) {
                    currentCategoryList.add(searchCategory);
                }
            }
        }

        // If no category qualifies, the adapter is left untouched and the tabs stay hidden.
        if (!currentCategoryList.isEmpty()) {
            searchProductPagerAdapter.setSearchCategoryList(currentCategoryList);
            searchProductPagerAdapter.notifyDataSetChanged();
        }
    }

    private void sendAnalyticsEventForSearch(String query) {
        Category category = Category.get().search().build();
        Event event = Interface.SEARCH.create(category, Action.click.name(), query);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    /**
     * Replaces the drag callback each time, so the last call decides whether the user can drag the
     * app bar; the layout's behaviour must be a DisableableAppBarLayoutBehavior.
     */
    public void willUnLockAppBar(boolean unLockAppBar){
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        DisableableAppBarLayoutBehavior appBarLayoutBehaviour = (DisableableAppBarLayoutBehavior) params.getBehavior();
        appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return unLockAppBar;
            }
        });
    }

}
