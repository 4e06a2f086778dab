/*
 * Shows a dialog that lists live TV channels and, when one is tapped, tells the connected set-top
 * box to switch to that channel. onCreate seeds the list from cached channels for filter "0" and
 * works out which 20-item page to fetch next. onCreateDialog then builds the views, attaches the
 * adapter and requests that page. Each fetch result is appended to mItems and the adapter is told
 * to refresh. Scrolling pulls further pages while hasMore is true, and text typed in the header
 * box filters the adapter.
 */
package com.cyneria.iq.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.cyneria.dcdsdk.DcdCallbackHandler;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Helper;

import java.util.List;

public class RemoteControllerAllChannelsFragment extends DialogFragment {

    public Context mContext;
    public View screenView;
    public ListView lstViewRemoteControllerAllChannels;
    public int mPageIndex;
    public List<LiveChannelsObject> mItems;
    public LiveChannelsAdapters.RemoteControllerAllChannelsAdapter mChannelsAdapter;
    public ViewGroup rootView;
    public ViewGroup headerOfListView;
    public static ProgressBar prgsPaging;
    public static ProgressBar prgsProcessing;
    public Boolean hasMore = false;
    public TextViewRoboto txtVwTitle;
    public TextViewRoboto txtEmptyData;
    public AlertDialog dialog;
    public EditText filterTextListView;
    public DcdSetTopBox mConnectedSetTopBox;
    /**
     * Entries are in digit order, so index n holds the key code for digit n.
     */
    public DcdSetTopBox.DcdRemoteKeyCode[] keyCodes = {DcdSetTopBox.DcdRemoteKeyCode.Zero,
            DcdSetTopBox.DcdRemoteKeyCode.One,
            DcdSetTopBox.DcdRemoteKeyCode.Two,
            DcdSetTopBox.DcdRemoteKeyCode.Three,
            DcdSetTopBox.DcdRemoteKeyCode.Four,
            DcdSetTopBox.DcdRemoteKeyCode.Five,
            DcdSetTopBox.DcdRemoteKeyCode.Six,
            DcdSetTopBox.DcdRemoteKeyCode.Seven,
            DcdSetTopBox.DcdRemoteKeyCode.Eight,
            DcdSetTopBox.DcdRemoteKeyCode.Nine,};

    /**
     * The framework re-creates fragments through the no-argument constructor. The set-top box is
     * supplied in the other one and kept in the arguments, which the framework hands back.
     */
    public RemoteControllerAllChannelsFragment() {
    }

    @SuppressLint("ValidFragment")
    public RemoteControllerAllChannelsFragment(DcdSetTopBox connectedSetTopBox) {
        // Stored under the key that onCreate reads back, so the box survives the fragment being
        // re-created through the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putParcelable("connectedSetTopBox", connectedSetTopBox);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mConnectedSetTopBox = getArguments().getParcelable("connectedSetTopBox");
        // Filter "0" is the same filter id that both fetch methods request, so cached and fetched
        // channels belong to one list.
        mItems = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId("0");
        // Next page to fetch, based on the 20-item pages already cached
        mPageIndex = mItems.size() / 20;
        // Worked example: 45 cached items give 45 / 20 = 2, and the remainder of 5 raises this to
        // 3, so page 4 is fetched next. With 40 items the result is 3, and with an empty cache it
        // is 1.
        if (mItems.size() % 20 > 0)
            mPageIndex = mPageIndex + 1;
        mPageIndex = mPageIndex + 1;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must run before the adapter is attached, because it assigns the list view and the filter
        // box that the code below uses.
        createView();
        mChannelsAdapter = new LiveChannelsAdapters().new RemoteControllerAllChannelsAdapter(mContext, mItems);
        lstViewRemoteControllerAllChannels.setAdapter(mChannelsAdapter);
        lstViewRemoteControllerAllChannels.setOnScrollListener(new CustomScrollListener() {
            @Override
            public void onLoadMore(int page) {

                // hasMore stays false until a first-page fetch succeeds, so scrolling cannot start
                // paging before that.
                if (hasMore) {
                    // The page number is advanced before the request and is rolled back if the
                    // request fails.
                    mPageIndex += 1;
                    RequestDataMore();
                }

            }
        });
        // Fetches page mPageIndex and appends it after whatever the cache already supplied.
        RequestData();

        dialog = new AlertDialog.Builder(mContext, R.style.CustomAlertDialogStyle).setView(screenView).setPositiveButton(R.string.btn_close, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).create();

        // The positive button is only available once the dialog is shown, so its margins and
        // centring are applied in the show callback.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @SuppressLint("NewApi")
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                params.bottomMargin = Helper.CalculatePixel(mContext, 0f);
                params.topMargin = Helper.CalculatePixel(mContext, 10f);
                params.rightMargin = Helper.CalculatePixel(mContext, 10f);
                params.gravity = Gravity.CENTER;
                button.setLayoutParams(params);
            }
        });
        return dialog;
    }


    private void createView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed to the AlertDialog through setView
        // rather than attached here.
        screenView = inflater.inflate(R.layout.fragment_remote_controller_all_channels, null, false);
        lstViewRemoteControllerAllChannels = (ListView) screenView.findViewById(R.id.lstViewRemoteControllerAllChannels);
        prgsPaging = (ProgressBar) screenView.findViewById(R.id.prgsPaging);
        prgsProcessing = (ProgressBar) screenView.findViewById(R.id.prgsProcessing);
        txtVwTitle = (TextViewRoboto) screenView.findViewById(R.id.txtVwTitle);
        txtEmptyData = (TextViewRoboto) screenView.findViewById(R.id.txtEmptyData);
        // Touching the empty-data message hides it and retries the first fetch. Returning false
        // leaves the touch unconsumed.
        txtEmptyData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtEmptyData.setVisibility(View.GONE);
                RequestData();
                return false;
            }
        });

        filterTextListView = (EditText) screenView.findViewById(R.id.headerListviewItem);
        filterTextListView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke re-runs the adapter's filter with the whole current text.
                mChannelsAdapter.getFilter().filter(s);
            }
        });
        // Shown at once when cached channels exist. RequestData sets this visibility again after
        // each first-page result.
        if (mItems.size() > 0) {
            filterTextListView.setVisibility(View.VISIBLE);
        }
        lstViewRemoteControllerAllChannels.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveChannelsObject item = (LiveChannelsObject) parent.getItemAtPosition(position);
                // The channel number is parsed from a string, so a value that is not an integer
                // throws NumberFormatException before any command is sent.
                mConnectedSetTopBox.changeChannel(Integer.valueOf(item.getChannelNo()), new DcdCallbackHandler(){

                    @Override
                    public void handle(Object o, DcdError dcdError) {
                        // A null error means the change succeeded and nothing is shown. An error
                        // with a "status" reason gets its own message, and every other error gets
                        // the general one.
                        if (dcdError != null) {
                            if (dcdError.hasReason("status")) {
                                Helper.showMessageInfo(mContext, mContext.getString(R.string.err_remote_controller_change_channel_via_status)).show();
                            } else {
                                Helper.showMessageInfo(mContext, mContext.getString(R.string.err_general)).show();
                            }
                        }
                    }
                });
            }
        });
    }

    public void RequestData() {
        // The full-screen spinner appears only when there is nothing to show yet, so a retry over
        // a cached list does not hide it.
        if (mItems.size() < 1)
            showProgress();
        LiveTvChannelsFetcher helper = new LiveTvChannelsFetcher();
        helper.getTvGuideChannels(new LiveTvFetcherCallback() {
            public void onLiveTvRetrieved(List<LiveChannelsObject> list, int displayPosition, int contentLength) {
                // Any successful reply re-enables paging, even one that turns out empty below.
                hasMore = true;
                if (null == mItems) {
                    mItems = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId("0");
                }
                // If the list is still empty after the append, the empty-data message is shown,
                // the filter box is hidden and paging is turned off again.
                mItems.addAll(list);
                if (mItems.size() < 1) {
                    hasMore = false;
                    showErrorBox();
                    filterTextListView.setVisibility(View.GONE);
                } else {
                    filterTextListView.setVisibility(View.VISIBLE);
                }
                RemoteControllerAllChannelsFragment.this.populateProductsNew();
                RemoteControllerAllChannelsFragment.this.hideProgress();
            }

            public void onError(String message) {
                // showErrorBox only reveals the message when no items exist, so a failure over
                // cached data leaves the list as it is.
                RemoteControllerAllChannelsFragment.this.showErrorBox();
                RemoteControllerAllChannelsFragment.this.hideProgress();
            }
        }, mContext, "0", mPageIndex, 20);
    }

    public void RequestDataMore() {
        showPagingProgress();
        LiveTvChannelsFetcher helper = new LiveTvChannelsFetcher();
        helper.getTvGuideChannels(new LiveTvFetcherCallback() {
            public void onLiveTvRetrieved(List<LiveChannelsObject> list, int displayPosition, int contentLength) {
                hasMore = true;
                // An empty page is the end marker: it turns hasMore off, so later scrolls stop
                // requesting.
                mItems.addAll(list);
                if (list.size() < 1) {
                    hasMore = false;
                }
                RemoteControllerAllChannelsFragment.this.populateProductsNew();
                RemoteControllerAllChannelsFragment.this.hidePagingProgress();
            }

            public void onError(String message) {
                // Worked example: if page 5 fails, this resets the index to 4, and the next
                // onLoadMore raises it to 5 and asks for it again.
                mPageIndex -= 1;
                RemoteControllerAllChannelsFragment.this.hidePagingProgress();
            }
        }, mContext, "0", mPageIndex, 20);
    }

    private void populateProductsNew() {
        // Items are appended to mItems directly, so the adapter is only notified here and is never
        // given a new list.
        mChannelsAdapter.notifyDataSetChanged();
    }


    /**
     * The progress bars are static fields, so these helpers act on whichever bars the latest
     * createView call found.
     */
    private static void hideProgress() {
        if (prgsProcessing != null) {
            prgsProcessing.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (prgsProcessing != null) {
            prgsProcessing.setVisibility(View.VISIBLE);
        }
    }

    private static void hidePagingProgress() {
        if (prgsPaging != null) {
            prgsPaging.setVisibility(View.GONE);
        }
    }

    public void showPagingProgress() {
        if (prgsPaging != null) {
            prgsPaging.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying on screen while the fragment is not in
        // the foreground.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


    private void showErrorBox() {
        // With items present, a failure is not reported here and the existing list stays visible.
        if (mItems.size() < 1) {
            txtEmptyData.setVisibility(View.VISIBLE);
        }
    }
}
