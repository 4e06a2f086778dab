/*
 * Shows a dialog form for scheduling a recording of a live TV channel, then sends the chosen smart
 * card, channel, time range and frequency to a record service. createView builds the form, sets
 * the default start and end times and starts loading channels. The dialog's show listener then
 * loads smart cards and frequency types. Clicks on the labels open context menus or date and time
 * pickers, which write into the shared selection fields and the two bound calendars. Each accepted
 * change refreshes the labels and the suggested record name. The approve button checks the range
 * and hands everything to setRecordTimeToService.
 */
package com.cyneria.iq.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.EditTextRoboto;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.SmartCardListObject;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Every view, selection and date field is public and is mutated from the network callbacks, the
 * pickers and the context menus, so they all act as one shared form state.
 */
public class LiveTvProgrammeQuickRecord extends DialogFragment {

    public TextViewRoboto txtViewSelectedCardId;
    public TextViewRoboto txtViewSelectedChannelId;
    public TextViewRoboto txtViewEndDate;
    public TextViewRoboto txtViewEndTime;
    public TextViewRoboto txtViewSelectedRecordFrequency;
    public TextViewRoboto txtViewStartDate;
    public TextViewRoboto txtViewStartTime;
    public EditTextRoboto txtRecordName;
    public LinearLayout lnrStartTime;
    public LinearLayout lnrEndTime;
    public LinearLayout lnrStartDate;
    public LinearLayout lnrEndDate;
    public ProgressBar prgsChannelList;
    public ProgressBar prgsSmartCard;
    public ProgressBar prgsMain;

    /**
     * Written only by the smart card fetch error callback. No message is shown to the user from
     * it.
     */
    public String strError;
    public Context mContext;

    /**
     * Null until getData's success callback runs. While it is null, the approve button, the card
     * menu and the frequency menu do nothing.
     */
    public SmartCardListObject smartCardList;
    /**
     * Replaced by each showProgress call, so hideProgress can only close the most recent one.
     */
    public ProgressDialog mProgressDialog;

    /**
     * Both bounds start at the moment the fragment is constructed. createView then shifts them
     * into the default recording window.
     */
    public Calendar calenderStartDate = Calendar.getInstance();
    public Calendar calenderEndDate = Calendar.getInstance();
    /**
     * This scratch calendar is shared by both pickers. It keeps whatever date or time was last set
     * on it, so a date check uses the last picked clock time. A time check first takes the date of
     * the bound being edited.
     */
    public Calendar calenderTemp = Calendar.getInstance();

    /**
     * These two patterns are for the on-screen labels only, in the device locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Day.month.year with a 24-hour clock in a Turkish locale. This form goes to the record
     * service and into the suggested record name, so the labels and the service can show the same
     * instant in different shapes.
     */
    public SimpleDateFormat dateFormatService = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("tr"));

    //Temporary Data after user selection
    public String selectedCardId;
    /**
     * Set from the first smart card when the list arrives, then from the card menu. It stays null
     * if the list is empty.
     */
    public String selectedOutletId;
    /**
     * Taken from the first frequency type, then from the frequency menu.
     */
    public String selectedFrequencyId;

    //Extra Data
    public String extraEpgBroadCastId;
    /**
     * The channel number starts at "0" and is replaced by the first loaded channel or a menu pick.
     * getData passes its current value to the smart card request, so what it sends depends on
     * whether the channel list arrived first.
     */
    public String extraChannelNo;
    public String extraRecordStartDateLocal;
    public String extraRecordEndDateLocal;
    /**
     * The key of the shared cached channel list that both RequestChannelsData and the channel menu
     * read.
     */
    public String catId;
    public Date recordStartDateLocal;
    public Date recordEndDateLocal;

    public GlobalState globalAppState;
    public SeltanorDataObject mSeltanorObjectToSend;
    public ArrayList<String> pageNavigation;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is kept for every later toast, picker, inflater and fetch. This is
        // why onCreate must run before onCreateDialog, and the framework does call them in that
        // order.
        mContext = getActivity();
        // These defaults are used until the channel list and the pickers replace them.
        catId = "0";
        extraEpgBroadCastId = "";
        extraChannelNo = "0";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This returns the base result. The visible content is the view that onCreateDialog
        // builds.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * AlertDialog builder buttons dismiss the dialog after their listener runs, so the positive
     * button's click is replaced once the dialog is shown. The start-after-end check then shows a
     * toast and keeps the dialog open.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Inflating here also resets the default times and starts the channel request before the
        // dialog is even shown.
        final View Content = createView();

        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle).setView(Content)

                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LiveTvProgrammeQuickRecord.this.dismiss();
                            }
                        })

                .setPositiveButton(R.string.btn_Approve2, null);
        alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The card list is requested on every show, and its progress bar must already
                // exist, which createView guarantees.
                getData();
                AlertDialog alert = (AlertDialog) dialog;
                Button btnOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnNo = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                LinearLayout.LayoutParams layoutParamsNo = (LinearLayout.LayoutParams) btnNo.getLayoutParams();
                LinearLayout.LayoutParams layoutParamsYes = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
                // Both buttons get small vertical margins through Helper.CalculatePixel, and the
                // negative one also gets a right gap. On tablets the top margins are zeroed.
                layoutParamsNo.bottomMargin = Helper.CalculatePixel(mContext, 2);
                layoutParamsNo.topMargin = Helper.CalculatePixel(mContext, 2);
                layoutParamsNo.rightMargin = Helper.CalculatePixel(mContext, 10);
                layoutParamsNo.gravity = Gravity.CENTER;
                layoutParamsYes.bottomMargin = Helper.CalculatePixel(mContext, 2);
                layoutParamsYes.topMargin = Helper.CalculatePixel(mContext, 2);
                layoutParamsYes.gravity = Gravity.CENTER;
                if (Helper.IsTablet(mContext)) {
                    layoutParamsNo.topMargin = Helper.CalculatePixel(mContext, 0);
                    layoutParamsYes.topMargin = Helper.CalculatePixel(mContext, 0);
                }
                btnOk.setLayoutParams(layoutParamsYes);
                btnNo.setLayoutParams(layoutParamsNo);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click before the card list loads is ignored and the dialog stays open.
                        if (smartCardList == null) {
                            return;
                        }
                        // The check is strict, so a start equal to the end is accepted.
                        if (calenderStartDate.after(calenderEndDate)) {
                            Toast.makeText(mContext, mContext.getString(R.string.info_wrong_date), Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog closes right after the request starts. The reply is
                            // reported through mContext in the request callback.
                            setRecordTimeToService();
                            LiveTvProgrammeQuickRecord.this.dismiss();
                        }
                    }
                });

            }
        });

        return alertDialog;

    }

    @Override
    public void onResume() {
        // The width is picked with Helper.IsTablet, but it is only applied when the IsTablet
        // resource is true. Otherwise the window keeps its default size.
        int width = Helper.IsTablet(mContext) ? getResources().getDimensionPixelSize(R.dimen.dialog_width) : WindowManager.LayoutParams.MATCH_PARENT;

        Window window = getDialog().getWindow();
        if (getResources().getBoolean(R.bool.IsTablet)){
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    private View createView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.fragment_live_tv_programme_quick_save, null, false);

        txtViewSelectedCardId = (TextViewRoboto) view.findViewById(R.id.txtViewSelectedCardId);
        txtViewSelectedChannelId = (TextViewRoboto) view.findViewById(R.id.txtViewSelectedChannelId);
        txtViewEndDate = (TextViewRoboto) view.findViewById(R.id.txtViewEndDate);
        txtViewEndTime = (TextViewRoboto) view.findViewById(R.id.txtViewEndTime);
        txtViewStartDate = (TextViewRoboto) view.findViewById(R.id.txtViewStartDate);
        txtViewStartTime = (TextViewRoboto) view.findViewById(R.id.txtViewStartTime);
        txtViewSelectedRecordFrequency = (TextViewRoboto) view.findViewById(R.id.txtViewSelectedRecordFrequency);
        txtRecordName = (EditTextRoboto) view.findViewById(R.id.txt_record_name);
        prgsSmartCard = (ProgressBar) view.findViewById(R.id.prgsSmartCard);
        prgsChannelList = (ProgressBar) view.findViewById(R.id.prgsChannelList);

        // The default window runs from five minutes after now to two hours after now. For example,
        // opened at 20:00 it gives a start of 20:05 and an end of 22:00. Because the calendars are
        // fields, each further createView call shifts them again.
        calenderEndDate.add(Calendar.HOUR, 2);
        calenderStartDate.add(Calendar.MINUTE, 5);
        // The channel label is still empty here, so the first record name hint has no channel part
        // until the channel list arrives.
        updateDateText();

        // Channels are requested now, while the smart cards are requested only when the dialog is
        // shown.
        RequestChannelsData();

        txtViewSelectedCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is registered just before the menu is shown. onCreateContextMenu then
                // tells the three menus apart by view id.
                registerForContextMenu(txtViewSelectedCardId);
                v.showContextMenu();
            }
        });
        txtViewSelectedChannelId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(txtViewSelectedChannelId);
                v.showContextMenu();
            }
        });

        txtViewStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);

            }
        });
        txtViewStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v);

            }
        });
        txtViewEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v);

            }
        });
        txtViewEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);

            }
        });
        txtViewSelectedRecordFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registerForContextMenu(txtViewSelectedRecordFrequency);
                v.showContextMenu();
            }
        });

        return view;
    }

    public void getData() {

        // The bar is hidden again in both callbacks, whether the request succeeds or fails.
        prgsSmartCard.setVisibility(View.VISIBLE);
        new LiveTvChannelsFetcher().getSmartCardListService(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object liveTvObject, int categoryId, int channelId) {

                prgsSmartCard.setVisibility(View.GONE);

                // A successful response is assumed to be a SmartCardListObject.
                smartCardList = (SmartCardListObject) liveTvObject;

                // The first card is preselected and both ids are taken from it. With an empty list
                // the ids stay null, but approve is still allowed because smartCardList is no
                // longer null.
                if (smartCardList.getSmartCardList().size() > 0) {

                    txtViewSelectedCardId.setText(
                            smartCardList.getSmartCardList().get(0).getOutletLocationName() +
                                    " - " +
                                    smartCardList.getSmartCardList().get(0).getSmartCardId());

                    selectedCardId = smartCardList.getSmartCardList().get(0).getSmartCardId();
                    selectedOutletId = smartCardList.getSmartCardList().get(0).getOutletLocation();

                    if (smartCardList.getFrequencyTypes().size() > 0) {
                        txtViewSelectedRecordFrequency.setText(smartCardList.getFrequencyTypes().get(0).getName());
                    }
                }
                // Frequencies are handled even when there are no cards, so a frequency id can
                // exist without a card id.
                if (smartCardList.getFrequencyTypes() != null && smartCardList.getFrequencyTypes().size() > 0) {

                    selectedFrequencyId = smartCardList.getFrequencyTypes().get(0).getValue();
                    txtViewSelectedRecordFrequency.setText(smartCardList.getFrequencyTypes().get(0).getName());
                }

            }

            @Override
            public void onError(String errorMessage) {

                // The error text is only stored and smartCardList stays null, so the approve
                // button remains inert.
                strError = errorMessage;
                prgsSmartCard.setVisibility(View.GONE);
            }

        }, mContext, extraChannelNo, extraEpgBroadCastId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Each item id equals its list index. The click handler uses item.getItemId() to index
        // straight back into the same list, so the list must not change while the menu is open.
        if (v.getId() == R.id.txtViewSelectedCardId && smartCardList != null) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_smartcard_number_selection));
            for (int i = 0; i < smartCardList.getSmartCardList().size(); i++) {
                menu.add(0, i, i, smartCardList.getSmartCardList().get(i).getOutletLocationName() +
                        " - " +
                        smartCardList.getSmartCardList().get(i).getSmartCardId());
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        txtViewSelectedCardId.setText(smartCardList.getSmartCardList().get(item.getItemId()).getOutletLocationName() +
                                " - " +
                                smartCardList.getSmartCardList().get(item.getItemId()).getSmartCardId());
                        selectedCardId = smartCardList.getSmartCardList().get(item.getItemId()).getSmartCardId();
                        selectedOutletId = smartCardList.getSmartCardList().get(item.getItemId()).getOutletLocation();
                        updateRecordName();
                        // Returning false leaves the click unconsumed, so normal menu handling
                        // continues after the selection is stored.
                        return false;
                    }
                });
            }
        }

        // This menu does not wait for the card list. It reads the shared cache under catId afresh
        // for every item, and with an empty cache it shows only its header.
        if (v.getId() == R.id.txtViewSelectedChannelId) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_record_channel_selection));
            for (int i = 0; i < CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).size(); i++) {
                menu.add(0, i, i, CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).get(i).getChannelName());
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        txtViewSelectedChannelId.setText(CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).get(item.getItemId()).getChannelName());
                        // A new channel pick changes the channel number sent with the recording
                        // and the name in the hint.
                        extraChannelNo = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).get(item.getItemId()).getChannelNo();
                        updateRecordName();
                        return false;
                    }
                });
            }
        }

        // Picking a frequency updates both the label and the id sent to the service.
        if (v.getId() == R.id.txtViewSelectedRecordFrequency && smartCardList != null) {
            menu.setHeaderTitle(mContext.getResources().getString(R.string.info_frequency_selection));
            for (int i = 0; i < smartCardList.getFrequencyTypes().size(); i++) {
                menu.add(0, i, i, smartCardList.getFrequencyTypes().get(i).getName());
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        txtViewSelectedRecordFrequency.setText(smartCardList.getFrequencyTypes().get(item.getItemId()).getName());
                        selectedFrequencyId = smartCardList.getFrequencyTypes().get(item.getItemId()).getValue();
                        updateRecordName();
                        return false;
                    }
                });
            }
        }

    }

    /**
     * The start-time picker opens at the current clock time, and the end-time picker opens at the
     * current end. A start pick earlier than now, or an end pick earlier than the start, is
     * rejected and the picker reopens.
     */
    public void showTimePickerDialog(final View v) {
        // The start picker opens at the current clock time, not at the stored start time.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        if (v.getId() == txtViewEndTime.getId()) {
            hour = calenderEndDate.get(Calendar.HOUR_OF_DAY);
            minute = calenderEndDate.get(Calendar.MINUTE);
        }

        TimePickerDialog dialog = new TimePickerDialog(mContext, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                calenderTemp.setTime((v.getId() == txtViewEndTime.getId() ? calenderEndDate : calenderStartDate).getTime());
                calenderTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calenderTemp.set(Calendar.MINUTE, minute);

                // The start is checked against the current instant on the start's own date. For
                // example, with the start set to tomorrow, picking 08:00 at 20:00 today passes,
                // because calenderTemp carries tomorrow's date.
                if (calenderTemp.before(v.getId() == txtViewEndTime.getId() ? calenderStartDate : Calendar.getInstance())) {
                    Toast.makeText(mContext, mContext.getString(R.string.info_wrong_time), Toast.LENGTH_SHORT).show();
                    showTimePickerDialog(v);
                } else {

                    // Only the hour and minute change. The bound keeps its own day, month and
                    // year.
                    if (v.getId() == txtViewStartTime.getId()) {
                        calenderStartDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calenderStartDate.set(Calendar.MINUTE, minute);
                    }

                    if (v.getId() == txtViewEndTime.getId()) {
                        calenderEndDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calenderEndDate.set(Calendar.MINUTE, minute);
                    }

                    updateDateText();

                }

            }
        }, hour, minute, true);

        dialog.show();
    }

    public void showDatePickerDialog(final View v) {
        // Both date pickers always open on today's date, whatever the bound currently holds.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                calenderTemp.set(year, monthOfYear, dayOfMonth);

                // compareDates works by day only, so today is accepted even if the stored clock
                // time has already passed.
                if (compareDates(calenderTemp.getTime(), new Date()) == -1) {
                    Toast.makeText(mContext, mContext.getString(R.string.info_wrong_date), Toast.LENGTH_SHORT).show();
                    showDatePickerDialog(v);
                } else {

                    if (v.getId() == txtViewStartDate.getId()) {
                        // A new start day is not checked against the end. A start that ends up
                        // after the end is caught only by the approve button's check.
                        calenderStartDate.set(year, monthOfYear, dayOfMonth);
                    }

                    if (v.getId() == txtViewEndDate.getId()) {

                        // The end is compared with the start by day only. The same day passes even
                        // with an earlier end time, which the approve check then rejects.
                        if (compareDates(calenderTemp.getTime(), calenderStartDate.getTime()) == -1) {
                            Toast.makeText(mContext, mContext.getString(R.string.info_wrong_date), Toast.LENGTH_SHORT).show();
                            showDatePickerDialog(v);
                            // Returning here skips updateDateText, so the labels keep their
                            // previous values while the picker reopens.
                            return;
                        } else {
                            calenderEndDate.set(year, monthOfYear, dayOfMonth);
                        }
                    }

                    updateDateText();
                }
            }
        }, year, month, day);

        dialog.show();
    }

    /**
     * Drops the time of day by formatting each date as day, month and year and parsing it back.
     * The dates are then compared as midnights in the default time zone: 0 means the same day, 1
     * means the first date is later and -1 means it is earlier. For example, 23:59 on one day
     * against 00:01 the next day gives -1, even though they are two minutes apart.
     */
    public int compareDates(Date date1, Date date2) {
        Date d1, d2;
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("ddMMyyyy");
        try {
            d1 = formatter.parse(formatter.format(date1));
            d2 = formatter.parse(formatter.format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
            // -2 marks a failed parse. It is also the fallback result when none of the three
            // comparisons holds.
            return -2;
        }

        Calendar calendarA = new GregorianCalendar();
        Calendar calendarB = new GregorianCalendar();
        calendarA.setTime(d1);
        calendarB.setTime(d2);
        // Both calendars are built the same way, so Calendar.equals here amounts to comparing the
        // two instants.
        if (calendarA.equals(calendarB)) {
            return 0;
        } else if (calendarA.after(calendarB)) {
            return 1;
        } else if (calendarA.before(calendarB)) {
            return -1;
        } else {
            return -2;
        }
    }


    /**
     * Runs after every accepted pick and once at creation. It rewrites all four labels from the
     * bound calendars and then refreshes the name hint.
     */
    private void updateDateText() {
        txtViewStartDate.setText(createDateString(calenderStartDate));
        txtViewEndDate.setText(createDateString(calenderEndDate));

        txtViewStartTime.setText(createTimeString(calenderStartDate));
        txtViewEndTime.setText(createTimeString(calenderEndDate));

        updateRecordName();
    }

    private String createDateString(Calendar calendar) {
        return dateFormat.format(calendar.getTime());
    }

    private String createTimeString(Calendar calendar) {
        return timeFormat.format(calendar.getTime());
    }


    /**
     * The progress dialog is shown first and closed in either callback. The dates are sent in
     * dateFormatService's form.
     */
    public void setRecordTimeToService() {
        showProgress();

        String recordName;

        // An empty field falls back to the generated hint, so the recording always gets a name.
        if (txtRecordName.getText().toString().equals("")) {
            recordName = txtRecordName.getHint().toString();
        } else {
            recordName = txtRecordName.getText().toString();
        }

        new LiveTvChannelsFetcher().setRecordService2(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object liveTvObject, int categoryId, int channelId) {
                // The success payload is assumed to be a BasicResponseModel. Its message is shown
                // only when one is present.
                BasicResponseModel basicResponse = (BasicResponseModel) liveTvObject;
                hideProgress();
                if (basicResponse.getMessage() != null) {
                    Helper.showMessageInfo(mContext, basicResponse.getMessage()).show();
                }

            }

            @Override
            public void onError(String errorMessage) {
                hideProgress();
                Helper.showMessageInfo(mContext, mContext.getString(R.string.info_ErrorOnProcess)).show();


            }

        }, mContext, recordName, extraEpgBroadCastId, selectedCardId, selectedOutletId, extraChannelNo,
                dateFormatService.format(calenderStartDate.getTime()), dateFormatService.format(calenderEndDate.getTime()), selectedFrequencyId);

        // The analytics event is sent as soon as the request starts, whatever its outcome.
        Helper.sendAnalyticsEvent(mContext, "Quick Record", "Click", recordName, "0");

    }


    public void showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.info_processing));
        // The back button can close the dialog, but a touch outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * This dismisses the dialog. It does nothing if the dialog was never
     * shown.
     */
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }


    public void updateRecordName() {

        // The hint is built as the fixed prefix, the current channel label and the start in
        // dateFormatService's form, so it follows every channel or time change. Text the user
        // typed is left untouched.
        txtRecordName.setHint(new StringBuilder().append("Mobil Kayıt - " + txtViewSelectedChannelId.getText() + " - " + dateFormatService.format(calenderStartDate.getTime())));

        // This keeps the cursor after any typed text when the hint is rebuilt.
        txtRecordName.setSelection(txtRecordName.getText().length());


    }

    /**
     * The channel list is cleared and refilled in place in the shared cache under catId, so every
     * reader of that cached list sees the new channels. The first channel is preselected when the
     * list is non-empty. On error the spinner is hidden, the user is told, and the cache is not changed.
     */
    public void RequestChannelsData() {

        prgsChannelList.setVisibility(View.VISIBLE);

        new LiveTvChannelsFetcher().getTvGuideChannels(new LiveTvFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> objectList, int categoryId, int channelId) {
                prgsChannelList.setVisibility(View.GONE);

                CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).clear();
                CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).addAll(objectList);

                if (CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).size() > 0) {
                    txtViewSelectedChannelId.setText(CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).get(0).getChannelName());
                    // Selecting the first channel also sets the channel number that the recording
                    // request will use.
                    extraChannelNo = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(catId).get(0).getChannelNo();
                    updateRecordName();
                }
            }

            @Override
            public void onError(String errorMessage) {
                prgsChannelList.setVisibility(View.GONE);
                // The cache and the channel label keep their earlier contents, and the user sees a
                // generic error message.
                Helper.showMessageInfo(mContext, mContext.getString(R.string.info_ErrorOnProcess)).show();
            }

        }, mContext, "0", 1, 500);
    }
}
