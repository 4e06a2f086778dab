/*
 * Shows a grid of live sport items for one category and fetches them when the list is empty on
 * resume. The category title comes from the arguments that the create factories set. onCreateView
 * builds an empty list and wraps it in the adapter, and the fetch callback appends to that same
 * list before notifying the adapter. A failed fetch with no connection and nothing loaded shows an
 * offline child fragment, which the next onResume removes before fetching again. The context lives
 * in a static field that every instance shares; it is set by the factories and onCreate, and
 * cleared in onDestroy when its activity is ending or being recreated.
 */
package com.cyneria.iq.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LiveSportObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchesFragment extends Fragment {




    private GridView liveSportsGridView;

    private TextView TxtEmptyData;

    /**
     * Static, so the last value assigned by any factory or instance is what every instance uses
     * for the adapter, the fetcher and the login check.
     */
    private static Context mContext;

    private List<LiveSportObject> mLiveSportList;
    private ProductsAdapter.LiveSportsAdapter mLiveSportsAdapterAdapter;

    private String mCatId;
    private ProgressDialog mProgressDialog;
    private BusyWheel progress;
    private static CheckBlackOut checkBlackOut;
    private static LiveMatchesFragment fragment ;
    private static LiveSportObject mSportItem;

    public LiveMatchesFragment() {
        // Required empty public constructor
    }

    /**
     * Instance method that builds a new fragment rather than configuring this one. It keeps the
     * given context as-is, whereas the static overload keeps the application context. Only the
     * category title is stored, with no tab index.
     */
    public Fragment create(String pTitle, Context context) {
        fragment = new LiveMatchesFragment();
        Bundle args = new Bundle();
        mContext = context;
        args.putString("com.cyneria.iq.fragmen_category_index", pTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of the fragment.
     *
     *
     *
     * @return a new instance of LiveMatchesFragment.
     */
    public static Fragment create(Context context, String pTitle, int nTabIndex) {
        fragment = new LiveMatchesFragment();
        Bundle args = new Bundle();
        // The application context kept here is replaced by the hosting activity in onCreate.
        mContext= context.getApplicationContext();
        args.putString("com.cyneria.iq.fragmen_category_index", pTitle);
        args.putInt("com.cyneria.iq.fragmen_index", nTabIndex);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use the hosting activity as the context, replacing any context kept from an earlier
        // activity.
        if (getActivity() != null) {
            mContext =  getActivity();
        }

    }

    @SuppressWarnings("all")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mLiveSportList = new ArrayList<>();
        // This key must match the one written by both create methods. A fragment built through the
        // empty constructor alone has no arguments to read here.
        mCatId = getArguments().getString("com.cyneria.iq.fragmen_category_index");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_matches, container, false);

        progress = (BusyWheel)view.findViewById(R.id.progressBar);

        liveSportsGridView = (GridView)view.findViewById(R.id.gridLiveSports);
        // Only the first element of the array returned by Helper is used, as the column width.
        int nLiveSportItemWidth =  Helper.calculateLiveSportItemSize(getActivity())[0];
        liveSportsGridView.setColumnWidth( nLiveSportItemWidth);
        TxtEmptyData = (TextView)view.findViewById(R.id.txtEmptyDataMessage);
        liveSportsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter, which wraps mLiveSportList. It is kept in
                // a static field.
                mSportItem =(LiveSportObject)parent.getItemAtPosition(position);
                checkBlackOut = new CheckBlackOut(mContext);
                    if(!Helper.isUserLogin(mContext)){
                        Intent intent = LoginWebActivity.newInstance(LiveMatchesFragment.this.getActivity());
                        LiveMatchesFragment.this.startActivity(intent);
                        return;
                    }

            }
        });

        // The adapter gets the same list instance that the fetch callback appends to, so
        // notifyDataSetChanged is enough to show new items. Assigning a new list to mLiveSportList
        // would leave the adapter showing the old one.
        mLiveSportsAdapterAdapter = new ProductsAdapter().new LiveSportsAdapter(mContext, mLiveSportList);
        liveSportsGridView.setAdapter(mLiveSportsAdapterAdapter);

        // The list is still empty at this point, so the grid stays empty until onResume starts a
        // fetch.
        refreshMatchesAdapter();

        return view;
    }


    /**
     * Needs onCreateView to have run first, because it uses progress, mCatId and mLiveSportList.
     * Both callback paths hide the busy wheel again.
     */
    public void requestLiveSportProducts() {
        progress.setVisibility(View.VISIBLE);
        ProductsFetcher productsFetcher = new ProductsFetcher();

        productsFetcher.getLiveSportProducts(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object obj) {
                List<LiveSportObject> lstContentProducts = (List<LiveSportObject>)obj;
                progress.setVisibility(View.INVISIBLE);
                if (lstContentProducts != null && lstContentProducts.size() > 0) {
                    // Results are appended, not swapped in. onResume only requests data while the
                    // list is empty, so a second batch is not normally added.
                    mLiveSportList.addAll(lstContentProducts);
                    refreshMatchesAdapter();
                } else {
                    TxtEmptyData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String pErrorText) {
                progress.setVisibility(View.INVISIBLE);
                // The offline screen is shown only when the fragment is attached, the device has
                // no web connection and no items are loaded. Otherwise the empty-data message is
                // shown. commitAllowingStateLoss lets the replace go through even if the callback
                // arrives after state was saved.
                if(getActivity() != null &&  !Helper.isDeviceConnectedWeb(mContext) && mLiveSportList.size() < 1){
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment")
                            .commitAllowingStateLoss();
                }else{
                    TxtEmptyData.setVisibility(View.VISIBLE);
                }
            }
        }, mCatId);
    }


    public void refreshMatchesAdapter() {
        mLiveSportsAdapterAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // Clears the shared context only when it is this fragment's own activity and that activity
        // is finishing or changing configuration. A context set by another activity is left in
        // place.
        if (getActivity() != null && mContext == getActivity()
                && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any offline screen left by an earlier error. A new request is then made only
        // while nothing is loaded, for example on first display or after a failed fetch.
        if (getChildFragmentManager().findFragmentByTag("OfflineFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment"))
                    .commit();
        }
        if (mLiveSportList == null || mLiveSportList.size() < 1) {
            requestLiveSportProducts();
        }
    }
}
