/*
 * Shows a non-cancelable dialog for booking a remote recording of one live-TV programme on one of
 * the user's smart cards. onCreate reads the programme details from the fragment arguments,
 * normalizes the start and end date strings, and starts an async smart card list fetch; its
 * callback fills the views built by createView and picks the first card and first times as
 * defaults. Tapping the card or time rows opens context menus that overwrite the selected card and
 * outlet or the time part of the date strings. Approving sends those fields through
 * setRecordTimeToService and keeps a progress dialog up until the service answers. The fetch
 * callback writes to views that exist only after createView has run.
 */
package com.cyneria.iq.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.SmartCardListObject;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LiveTvProgrammeDetailSaveFragment extends DialogFragment{

    /**
     * Activity captured in onCreate and used for every string lookup, inflation and message
     * dialog, including ones shown after this dialog has closed.
     */
    public Context mContext;
    public String extraTitle;
    public String extraChannelId;
    public String extraChannelName;
    public String extraEpgBroadCastId;
    /**
     * Start and end in "dd.MM.yyyy HH:mm:ss" form; the time menus rewrite only their time part,
     * and the strings are sent exactly as they stand when Approve is pressed.
     */
    public String extraRecordStartDateLocal;
    public String extraRecordEndDateLocal;

    public TextViewRoboto txtVwTitle;
    public TextViewRoboto txtVwDescription;
    public TextViewRoboto txtViewSelectedCardId;
    public TextViewRoboto txtViewStartTime;
    public TextViewRoboto txtViewEndTime;

    public LinearLayout lnrStartTime;
    public LinearLayout lnrEndTime;
    /**
     * Filled from the fetch result and null until then; passed unchanged to the record request.
     */
    public String channelNo;
    public ProgressDialog mProgressDialog;

    /**
     * Chosen card and its outlet, null until a successful fetch returns at least one card; set
     * together by the default pick and by the card menu.
     */
    public String selectedCardId, selectedOutletId;
    /**
     * Null until the fetch succeeds; the Approve handler and onCreateContextMenu both return early
     * while it is null.
     */
    public SmartCardListObject smartCardList;

    public ProgressBar prgsMain;

    /**
     * Empty string until the card list fetch reports an error, then holds that error text.
     */
    public String strError;
    public GlobalState globalAppState;
    /**
     * Same pattern for parsing and formatting, so a parsed date re-formats to the form the time
     * menus expect to split on a space.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", new Locale("tr"));
    public SeltanorDataObject mSeltanorObjectToSend;
    /**
     * Parsed from the arguments, or the current time if parsing fails.
     */
    public Date recordStartDateLocal;
    public Date recordEndDateLocal;
    /**
     * Breadcrumb for the analytics page view, rebuilt on each onResume.
     */
    public ArrayList<String> pageNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close the dialog; only the buttons, the no-card
        // case or the error alert dismiss it.
        this.setCancelable(false);

        this.mContext = getActivity();
        // Arguments must be supplied; only the title has a default, an empty string, so the other
        // extras are null when their key is missing.
        Bundle receivedBundle = getArguments();
        globalAppState = GlobalState.getInstance();
        strError = "";

        extraTitle = receivedBundle.getString("com.cyneria.iq.programme_name","");
        extraChannelId = receivedBundle.getString("com.cyneria.iq.programme_channel_id");
        extraChannelName = receivedBundle.getString("com.cyneria.iq.programme_channel_name");
        extraEpgBroadCastId = receivedBundle.getString("com.cyneria.iq.programme_epg_id");
        extraRecordStartDateLocal = receivedBundle.getString("com.cyneria.iq.programme_record_start_date_local");
        extraRecordEndDateLocal = receivedBundle.getString("com.cyneria.iq.programme_record_end_date_local");

        // Parse and re-format to normalize the text, so an hour written as "9" comes back as "09"
        // and the later split on the space always finds a time part.
        try {
            recordStartDateLocal = dateFormat.parse(extraRecordStartDateLocal);
            recordEndDateLocal = dateFormat.parse(extraRecordEndDateLocal);

            extraRecordStartDateLocal = dateFormat.format(recordStartDateLocal);
            extraRecordEndDateLocal = dateFormat.format(recordEndDateLocal);
        }
        catch (ParseException e) {
            recordStartDateLocal = new Date();
            recordEndDateLocal = new Date();

            extraRecordStartDateLocal = dateFormat.format(recordStartDateLocal);
            extraRecordEndDateLocal = dateFormat.format(recordEndDateLocal);
        }

        // The fetch starts before onCreateDialog builds the views its callback fills.
        this.getData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built first so the view fields exist before the dialog is returned.
        View createdView = createView();

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle).setView(createdView).setPositiveButton(R.string.btn_Approve2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builder buttons close the dialog after their listener returns, so pressing
                // Approve before the card list arrives closes it without sending a request.
                if (smartCardList == null) {
                    return;
                }
                // Progress goes up before the request; both callbacks in setRecordTimeToService
                // take it down.
                showProgress();
                setRecordTimeToService();
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).create();

        // The buttons and their layout params can only be adjusted once the dialog is shown, so
        // this runs in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @SuppressLint("NewApi")
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                LinearLayout.LayoutParams positiveLayoutParam = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                LinearLayout.LayoutParams negativeLayoutParam = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();

                positiveLayoutParam.bottomMargin = Helper.CalculatePixel(mContext, 0);
                positiveLayoutParam.topMargin = Helper.CalculatePixel(mContext, 10);
                positiveLayoutParam.rightMargin = Helper.CalculatePixel(mContext, 10);
                positiveLayoutParam.gravity = Gravity.CENTER;

                positiveButton.setLayoutParams(positiveLayoutParam);
                negativeButton.setLayoutParams(positiveLayoutParam);

                // Tablets override the margins: neither button gets top or bottom margin, only the
                // negative button keeps a right margin of 10, and each button gets its own params
                // object.
                if (Helper.IsTablet(mContext)) {
                    positiveLayoutParam.bottomMargin = Helper.CalculatePixel(mContext, 0);
                    negativeLayoutParam.bottomMargin = Helper.CalculatePixel(mContext, 0);

                    positiveLayoutParam.topMargin = Helper.CalculatePixel(mContext, 0);
                    negativeLayoutParam.topMargin = Helper.CalculatePixel(mContext, 0);

                    positiveLayoutParam.rightMargin = Helper.CalculatePixel(mContext, 0);
                    negativeLayoutParam.rightMargin = Helper.CalculatePixel(mContext, 10);

                    positiveLayoutParam.gravity = Gravity.CENTER;
                    negativeLayoutParam.gravity = Gravity.CENTER;

                    positiveButton.setLayoutParams(positiveLayoutParam);
                    negativeButton.setLayoutParams(negativeLayoutParam);
                }
            }
        });

        return alertDialog;
    }

    /**
     * Builds the record request from the current selection: broadcast id, card, outlet, channel
     * number and both date strings with any menu edits applied.
     */
    public void setRecordTimeToService() {
        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.setRecordService(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object data, int responseCode, int totalCount) {
                // The data is assumed to be a BasicResponseModel; a message is shown only when the
                // service returned one.
                BasicResponseModel basicResponseModel = (BasicResponseModel) data;
                hideProgress();
                if (basicResponseModel.getMessage() != null) {
                    Helper.showMessageInfo(mContext, basicResponseModel.getMessage()).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideProgress();
                // A fixed error text is shown; the errorMessage from the service is not displayed.
                Helper.showMessageInfo(mContext, mContext.getString(R.string.info_ErrorOnProcess)).show();
            }
        }, mContext, extraEpgBroadCastId, selectedCardId, selectedOutletId, channelNo, extraRecordStartDateLocal, extraRecordEndDateLocal);

        // The analytics event is sent as soon as the request is issued, before any result, so it
        // is logged whether the booking succeeds or fails.
        Helper.sendAnalyticsEvent(mContext, "Remote Record", "Click", extraChannelName + "-" + extraTitle + "-" + extraRecordStartDateLocal + "-" + extraRecordEndDateLocal, "0");
    }

    /**
     * Inflated with no parent; the found views are kept in fields because the fetch callback and
     * the context menu handlers update them later.
     */
    public View createView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View createdView = layoutInflater.inflate(R.layout.fragment_livetv_programme_detail_save, null,false);

        txtVwTitle = (TextViewRoboto) createdView.findViewById(R.id.txtVwTitle);
        txtVwDescription = (TextViewRoboto) createdView.findViewById(R.id.txtVwProgrammeDescription);
        txtViewSelectedCardId = (TextViewRoboto) createdView.findViewById(R.id.txtViewSelectedCardId);
        txtViewStartTime = (TextViewRoboto) createdView.findViewById(R.id.txtViewStartTime);
        txtViewEndTime = (TextViewRoboto) createdView.findViewById(R.id.txtViewEndTime);
        lnrStartTime = (LinearLayout) createdView.findViewById(R.id.lnrStartTime);
        lnrEndTime = (LinearLayout) createdView.findViewById(R.id.lnrEndTime);
        prgsMain = (ProgressBar) createdView.findViewById(R.id.prgsMain);

        // Each row registers itself for a context menu when tapped and opens it at once;
        // onCreateContextMenu decides the menu content from the view id.
        txtViewSelectedCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(txtViewSelectedCardId);
                v.showContextMenu();
            }
        });

        lnrStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(lnrStartTime);
                v.showContextMenu();
            }
        });

        lnrEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(lnrEndTime);
                v.showContextMenu();
            }
        });
        return createdView;
    }

    /**
     * Requests the smart cards and the allowed record times for the channel and broadcast given in
     * the arguments.
     */
    public void getData() {
        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.getSmartCardListService(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object data, int responseCode, int totalCount) {
                smartCardList = (SmartCardListObject) data;

                txtVwTitle.setText(mContext.getString(R.string.remote_record));
                txtVwDescription.setText(smartCardList.getRecordDescription());
                // The description is set first, then hidden when it is null or empty.
                if (smartCardList.getRecordDescription() == null || smartCardList.getRecordDescription().equals("")) {
                    txtVwDescription.setVisibility(View.GONE);
                }

                // With at least one card, the first card and the first entries of the start and
                // end lists become the defaults; for cards [A, B], A is selected. Only the labels
                // show these first times, while the date strings keep the argument times until a
                // menu choice.
                if (smartCardList.getSmartCardList().size() > 0) {
                    txtViewSelectedCardId.setText(smartCardList.getSmartCardList().get(0).getOutletLocationName() + " - " + smartCardList.getSmartCardList().get(0).getSmartCardId());
                    selectedCardId = smartCardList.getSmartCardList().get(0).getSmartCardId();
                    selectedOutletId = smartCardList.getSmartCardList().get(0).getOutletLocation();
                    txtViewStartTime.setText(smartCardList.getRecordStartsList().get(0));
                    txtViewEndTime.setText(smartCardList.getRecordEndsList().get(0));
                }
                else {
                    dismiss();
                    Helper.showMessageInfo(mContext, mContext.getString(R.string.info_no_smart_card)).show();
                }

                prgsMain.setVisibility(View.GONE);
                channelNo = smartCardList.getChannelNo();
            }

            @Override
            public void onError(final String errorMessage) {
                // The error alert cannot be cancelled; its close button logs a click event and
                // dismisses this fragment, and a display event is logged as soon as the alert is
                // shown.
                strError = errorMessage;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(errorMessage)
                        .setIcon(R.drawable.busy_wheel_image).setTitle(mContext.getResources().getString(R.string.info_warning)).setCancelable(false)
                        .setPositiveButton(R.string.close_content_desc,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Error", errorMessage, getString(R.string.close_content_desc), null);
                                        dismiss();
                                    }
                                });
                builder.show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Error", errorMessage);
            }
        }, mContext, extraChannelId, extraEpgBroadCastId);
    }

    /**
     * Each menu item's id equals its index in the list it came from, so the click handlers look
     * the choice up with getItemId(); picking the third card gives id 2 and reads get(2).
     * Returning false lets the menu's normal handling continue.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        if (smartCardList == null) {
            return;
        }
        if (v.getId() == R.id.txtViewSelectedCardId) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_smartcard_number_selection));
            // Only the card list is null-checked; the start and end lists are used directly.
            if (smartCardList.getSmartCardList() != null) {
                for (int i = 0; i < smartCardList.getSmartCardList().size(); i++) {
                    menu.add(0, i, i, smartCardList.getSmartCardList().get(i).getOutletLocationName() + " - " +smartCardList.getSmartCardList().get(i).getSmartCardId());
                    final MenuItem webMenu = menu.getItem(i);
                    webMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem menuItem) {
                            txtViewSelectedCardId.setText(smartCardList.getSmartCardList().get(menuItem.getItemId()).getOutletLocationName() + " - " + smartCardList.getSmartCardList().get(menuItem.getItemId()).getSmartCardId());
                            selectedCardId = smartCardList.getSmartCardList().get(menuItem.getItemId()).getSmartCardId();
                            selectedOutletId = smartCardList.getSmartCardList().get(menuItem.getItemId()).getOutletLocation();
                            return false;
                        }
                    });
                }
            }
        }

        // Start times come from the service list, and a pick changes both the label and the start
        // string.
        if (v.getId() == R.id.lnrStartTime) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_record_start_time_selection));
            for (int i = 0; i < smartCardList.getRecordStartsList().size(); i++) {
                menu.add(0, i, i, smartCardList.getRecordStartsList().get(i));
                final MenuItem webMenu = menu.getItem(i);
                webMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        txtViewStartTime.setText(smartCardList.getRecordStartsList().get(menuItem.getItemId()));
                        String timeSelected = smartCardList.getRecordStartsList().get(menuItem.getItemId());
                        // swaps the time part of "dd.MM.yyyy HH:mm:ss" for the selected time
                        extraRecordStartDateLocal = extraRecordStartDateLocal.replace(extraRecordStartDateLocal.split(" ")[1], timeSelected);
                        return false;
                    }
                });
            }
        }

        if (v.getId() == R.id.lnrEndTime) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_record_end_time_selection));
            for (int i = 0; i < smartCardList.getRecordEndsList().size(); i++) {
                menu.add(0, i, i, smartCardList.getRecordEndsList().get(i));
                final MenuItem webMenu = menu.getItem(i);
                webMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        txtViewEndTime.setText(smartCardList.getRecordEndsList().get(menuItem.getItemId()));
                        String timeSelected = smartCardList.getRecordEndsList().get(menuItem.getItemId());
                        // Same rewrite as for the start: the text after the first space is
                        // replaced, so "dd.MM.yyyy 21:00:00" with "21:30:00" picked becomes
                        // "dd.MM.yyyy 21:30:00". The string keeps the parsed format only if the
                        // list entry is in HH:mm:ss form.
                        extraRecordEndDateLocal = extraRecordEndDateLocal.replace(extraRecordEndDateLocal.split(" ")[1], timeSelected);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * A new progress dialog is created on each call and the field keeps only the latest one; back
     * can cancel it but an outside touch cannot.
     */
    public void showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no progress dialog was created or it is already closed, so both callbacks
     * can call it unconditionally.
     */
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * On tablets the dialog window is resized on each resume: fixed width and full height in
     * landscape, fixed width and height centered in portrait. Phones keep the default size.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean isTablet = getResources().getBoolean(R.bool.IsTablet);

        if (isTablet) {
            int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

            int orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                Window window = getDialog().getWindow();
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
            }
        }

        // The breadcrumb is rebuilt and a page view is sent on every resume, not just the first.
        pageNavigation = new ArrayList<>();
        pageNavigation.add("Guide/Remote-record");
        pageNavigation.add(extraChannelName);
        pageNavigation.add(extraTitle);

        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }
}
