/*
 * Builds and keeps up the side navigation menu. On view creation it fills a list from the category
 * cache, or from a list stored on the phone, then asks MainScreenFetcher for fresh items. A
 * successful fetch is saved as JSON in preferences, gets a live help entry appended, is copied
 * back into the cache and is announced with a "MenuLoaded" broadcast. The list, the context and
 * the loaded flag are static, so the static lookup helpers see the menu the latest fragment built.
 * The local broadcasts "RefreshMenu" and "GetMenu" rebuild the menu, and tapping an item runs
 * setIntent, which records the selection and starts the item's activity.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LiveHelpActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.mainscreen.MainScreenCallback;
import com.cyneria.iq.mobil.mainscreen.MainScreenFetcher;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.MenuCategoriesData;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFragment extends Fragment {

    /**
     * Static so the static getMenuItemByIntent can reach a context; it is set in onCreateView and
     * stays null until a view has been created.
     */
    private static Context mContext;
    private ListView lstSlidingMenu;
    private ProgressBar prgsSlidingMenu;
    private MainScreenAdapters.SlidingMenuAdapter adapter;
    /**
     * Shared between the instance code and the static lookups; each createMenu call replaces it,
     * and the adapter wraps whichever instance was current when it was built.
     */
    private static List<MenuCategoriesModel> mMenuCategoriesList;
    /**
     * Becomes true after the first successful fetch, so later createMenu calls on any instance
     * reload from the cache instead of fetching again.
     */
    private static boolean isLoadedFromMiddleWare = false;
    /**
     * Drives the 5000 ms retry loop in createMenu; its queue is cleared before each new loop and
     * in onDestroyView.
     */
    private Handler mCallHandler = new Handler();
    private MainScreenCallback mCallback;
    private Intent intentAction;
    private Activity mActivity;
    private Boolean isPhoneLayout;
    private View screenView;
    /**
     * Assigned in the item click handler just before setIntent, which dereferences it, so
     * setIntent relies on a click having happened first.
     */
    private GlobalState appState;
    /**
     * Rebuilds the menu into the stored screenView; the retry loop in createMenu also sends this
     * action to itself.
     */
    public BroadcastReceiver refreshMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            createMenu(screenView);
        }
    };
    /**
     * Same rebuild, triggered from elsewhere in the app by the "GetMenu" action.
     */
    public BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            createMenu(screenView);
        }
    };

    /**
     * Without a callback, mCallback stays null; Android needs a public no-argument constructor to
     * recreate fragments.
     */
    public SlidingMenuFragment() {
    }

    public SlidingMenuFragment(MainScreenCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is kept in a field so the broadcast receivers can rebuild into it later.
        screenView = inflater.inflate(R.layout.sliding_menu, null);
        mContext = inflater.getContext();
        mActivity = (Activity) mContext;
        // The fragment must be created with arguments; if the key is missing, the phone layout is
        // assumed.
        isPhoneLayout = getArguments().getBoolean("com.cyneria.iq.isphonelayout", true);

        createMenu(screenView);

        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshMenuReceiver, new IntentFilter("RefreshMenu"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(initReceiver, new IntentFilter("GetMenu"));

        return screenView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending retry so it can no longer broadcast "RefreshMenu" after the view is
        // gone.
        mCallHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshMenuReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(initReceiver);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void createMenu(View screenView) {
        // getString and getActivity further down need an attached host, so detached calls do
        // nothing.
        if (!isAdded()) {
            return;
        }

        lstSlidingMenu = screenView.findViewById(R.id.leftMenuListView);
        prgsSlidingMenu = screenView.findViewById(R.id.progresSlidinmgMenu);

        // The list is built fresh, and later updates clear and refill this same object so the
        // adapter built below stays in sync through notifyDataSetChanged.
        mMenuCategoriesList = new ArrayList<>();

        mMenuCategoriesList.addAll(CacheManagerServiceData.getInstance().getMainCategoriesFromCache());

        // An empty cache falls back to the phone copy; for example, with five stored items, item 0
        // becomes the selected item and the spinner is hidden.
        if (mMenuCategoriesList == null || mMenuCategoriesList.size() < 1) {
            mMenuCategoriesList = Helper.getMenuListFromPhone(mContext);
            isLoadedFromMiddleWare = false;
            prgsSlidingMenu.setVisibility(View.INVISIBLE);
            if (mMenuCategoriesList.size() > 0) {
                GlobalState.getInstance().setSelectedMenuItem(mMenuCategoriesList.get(0));
            }
        }

        adapter = new MainScreenAdapters.SlidingMenuAdapter(mContext, mMenuCategoriesList);

        //Set Adapter To List
        lstSlidingMenu.setAdapter(adapter);
        lstSlidingMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                // Ignores positions past the data, such as a footer, and taps on the item that is
                // already selected, compared by id.
                if (position > mMenuCategoriesList.size() - 1 || mMenuCategoriesList.get(position).getId().equals(GlobalState.getInstance().getSelectedMenuItem().getId())) {
                    return;
                }

                // Every selection flag is cleared here, and setIntent then sets the flag on the
                // chosen item only.
                for (MenuCategoriesModel model : mMenuCategoriesList) {
                    model.setSelectedItem(false);
                }

                appState = GlobalState.getInstance();

                // The info dialog appears only for a real message (not null or the text "null")
                // that has not yet been shown; navigation then waits until the close button is
                // pressed.
                if (mMenuCategoriesList.get(position).getMessage() != null && !mMenuCategoriesList.get(position).getMessage().equals("null") && !appState.hasMessageShown()) {
                    Helper.createAlertBuilder(mContext, mMenuCategoriesList.get(position).getMessage())
                            .setPositiveButton(mContext.getResources().getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", mMenuCategoriesList.get(position).getMessage(), mContext.getString(R.string.btn_close), null);
                                    setIntent(mMenuCategoriesList.get(position));
                                }
                            }).show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", mMenuCategoriesList.get(position).getMessage());

                } else {
                    setIntent(mMenuCategoriesList.get(position));
                }
            }
        });

        // After an earlier successful fetch, the cached menu is reused and "MenuLoaded" is sent
        // without a network call.
        if (isLoadedFromMiddleWare) {
            mMenuCategoriesList.clear();
            mMenuCategoriesList.addAll(CacheManagerServiceData.getInstance().getMainCategoriesFromCache());
            prgsSlidingMenu.setVisibility(View.INVISIBLE);
            isLoadedFromMiddleWare = true;
            adapter.notifyDataSetChanged();
            intentAction = new Intent("MenuLoaded");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentAction);
        } else {
            // While nothing is available, a "RefreshMenu" broadcast every 5000 ms reruns
            // createMenu. Each run clears the handler before posting again, so only one loop is
            // ever pending.
            if (mMenuCategoriesList.isEmpty()) {
                mCallHandler.removeCallbacksAndMessages(null);
                mCallHandler.postDelayed(new Runnable() {
                    public void run() {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("RefreshMenu"));
                        // The runnable removes itself and reposts only while the list is still
                        // empty, which ends the loop once items arrive.
                        mCallHandler.removeCallbacks(this);
                        if (mMenuCategoriesList.isEmpty()) {
                            mCallHandler.postDelayed(this, 5000);
                        }
                    }
                }, 5000);
            }

            // The label is read now, while the fragment is attached, because the fetch callback
            // may run later.
            final String liveHelpLabel = getString(R.string.label_live_help);

            prgsSlidingMenu.setVisibility(View.VISIBLE);

            new MainScreenFetcher().populateSlidingMenu(new MainScreenCallback() {
                @Override
                public void onMainScreenRetrieved(final Object response) {
                    // The fetch result may arrive off the main thread, so views and the list are
                    // touched only inside runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request was in flight.
                            if (getContext() == null) {
                                return;
                            }
                            // Only a non-empty response replaces the list. Otherwise the current
                            // list is kept but is still copied into the cache and announced.
                            if (((MenuCategoriesData) response).getMenuItems() != null && ((MenuCategoriesData) response).getMenuItems().size() > 0) {
                                mMenuCategoriesList.clear();
                                CacheManagerServiceData.getInstance().getMainCategoriesFromCache().clear();
                                prgsSlidingMenu.setVisibility(View.INVISIBLE);
                                isLoadedFromMiddleWare = true;

                                Gson gson = new Gson();
                                // The whole response object is serialized, not only the prepared
                                // menu items.
                                String json = gson.toJson(response);

                                //Save Menu Items To SharedPreferences
                                Helper.putPrefString(mContext, "com.cyneria.iq.menu_items_in_shared_preferences_new", json);

                                //Add LiveHelp Item
                                MenuCategoriesModel model = new MenuCategoriesModel();
                                // The id comes from the label's hashCode, so it stays the same for
                                // the same label text.
                                model.setId("" + liveHelpLabel.hashCode());
                                model.setIntentType(Enums.IntentType.LIVE_HELP);
                                model.setType("" + Enums.IntentType.LIVE_HELP.getCode());
                                model.setTitle(liveHelpLabel);
                                model.setIntent(LiveHelpActivity.newInstance(mContext, ""));

                                mMenuCategoriesList.addAll(Helper.prepareMenuItems(((MenuCategoriesData) response).getMenuItems(), mContext));
                                // Live help is always the last entry, after the server items.
                                mMenuCategoriesList.add(model);
                                GlobalState.getInstance().setSelectedMenuItem(mMenuCategoriesList.get(0));
                            }

                            adapter.notifyDataSetChanged();
                            CacheManagerServiceData.getInstance().getMainCategoriesFromCache().clear();
                            // Mirroring the list into the cache lets getMenuItemByCategoryId and
                            // later createMenu calls find it.
                            CacheManagerServiceData.getInstance().getMainCategoriesFromCache().addAll(mMenuCategoriesList);

                            intentAction = new Intent("MenuLoaded");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentAction);
                        }
                    });
                }

                @Override
                public void onError() {
                    // On failure only the spinner is hidden; the list, the cache and any running
                    // retry loop are left as they are.
                    prgsSlidingMenu.setVisibility(View.INVISIBLE);
                }
            }, mContext);
        }
    }

    /**
     * First looks for a top-level item whose id matches and returns its sub-menu. Failing that, it
     * returns the whole sub-menu that contains an entry with a matching catId. It returns null
     * when neither matches, and falls back to the phone list before any fragment has built one.
     */
    public static List<MenuCategoriesModel> getSubMenuByCategoryId(Context context, String catId) {
        List<MenuCategoriesModel> menuCategoriesModels = null;
        if (mMenuCategoriesList == null) {
            mMenuCategoriesList = Helper.getMenuListFromPhone(context);
        }
        for (int i = 0; i < mMenuCategoriesList.size(); i++) {
            if (mMenuCategoriesList.get(i).getId().equals(catId)) {
                menuCategoriesModels = mMenuCategoriesList.get(i).getSubMenu();
                break;
            }
        }
        if (menuCategoriesModels == null) {
            for (int i = 0; i < mMenuCategoriesList.size(); i++) {
                // Each top-level item is expected to have a non-null sub-menu here.
                for (int j = 0; j < mMenuCategoriesList.get(i).getSubMenu().size(); j++) {
                    if (mMenuCategoriesList.get(i).getSubMenu().get(j).getCatId().equals(catId)) {
                        menuCategoriesModels = mMenuCategoriesList.get(i).getSubMenu();
                        return menuCategoriesModels;
                    }
                }
            }
        }
        return menuCategoriesModels;
    }

    /**
     * Searches the cache, not the static list; with no match it returns a new empty model instead
     * of null.
     */
    public static MenuCategoriesModel getMenuItemByCategoryId(String id) {
        MenuCategoriesModel modelToReturn = new MenuCategoriesModel();
        for (MenuCategoriesModel model : CacheManagerServiceData.getInstance().getMainCategoriesFromCache()) {
            if (model.getId().equals(id)) {
                modelToReturn = model;
                break;
            }
        }
        return modelToReturn;
    }

    /**
     * Returns the first item with the given intent type, or an empty model. The phone fallback
     * uses the static context, so it depends on onCreateView having run.
     */
    public static MenuCategoriesModel getMenuItemByIntent(Enums.IntentType intentType) {
        MenuCategoriesModel modelToReturn = new MenuCategoriesModel();
        if (mMenuCategoriesList == null) {
            mMenuCategoriesList = Helper.getMenuListFromPhone(mContext);
        }
        for (MenuCategoriesModel model : mMenuCategoriesList) {
            if (model.getIntentType() == intentType) {
                modelToReturn = model;
                break;
            }
        }
        return modelToReturn;
    }

    public void setIntent(final MenuCategoriesModel model) {
        final Intent intent = model.getIntent();

        appState.setSelectedMenuItem(model);
        model.setSelectedItem(true);

        // On phones the sliding menu is closed first, and the activity starts 500 ms later after
        // pending Volley requests with the empty tag are cancelled; tablets start it at once.
        if (isPhoneLayout) {
            ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle(true);

            Handler uiHandler = new Handler();
            // Marks the info message as shown, so later taps skip the dialog; only the phone path
            // sets this flag.
            appState.setHasMessageShown(Boolean.TRUE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VolleyRequestApplication.getInstance(mContext).cancelPendingRequests("");
                    mContext.startActivity(intent);
                }
            }, 500);
        } else {
            mContext.startActivity(intent);
        }
    }
}
