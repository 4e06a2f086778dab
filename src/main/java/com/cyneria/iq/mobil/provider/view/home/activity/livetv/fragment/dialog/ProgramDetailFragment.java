/*
 * Shows the details of one live TV programme in a dialog and lets the user set a reminder for, or
 * record, an entry picked from the programme's list of other programmes. newInstance packs the
 * ids, channel name, channel number and start date into arguments. onViewCreated reads them back,
 * builds a ProgramDetailPresenterImpl and requests the detail while a busy wheel shows. The
 * presenter answers through onGetProgramDetailSuccess, which fills the views and, when other
 * programmes exist, creates the adapter and preselects an entry stored earlier by
 * NotificationScheduler. It answers through onGetProgramDetailError on failure, which closes the
 * dialog. The remember and record handlers both depend on the adapter's selected index, so they
 * act only after a successful load with a non-empty list; otherwise they show an info dialog.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.fragments.LiveTvProgrammeDetailSaveFragment;
import com.cyneria.iq.fragments.dialog.BlurDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list.ProgramDetailOtherListAdapter;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.ProgrammeDetailOthersObject;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.NotificationScheduler;

import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProgramDetailFragment extends BlurDialog implements ProgramDetailContract.View {
    /**
     * Argument keys: newInstance writes them and onViewCreated reads them back, so both must use
     * the same key.
     */
    private static final String CHANNEL_ID = "CHANNEL_ID";
    private static final String EPG_BROADCAST_ID = "EPG_BROADCAST_ID";
    private static final String EXTRA_CHANNEL_ID_ON_CMS = "EXTRA_CHANNEL_ID_ON_CMS";
    private static final String EXTRA_CHANNEL_NO = "EXTRA_CHANNEL_NO";
    private static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";
    private static final String EXTRA_START_DATE = "EXTRA_START_DATE";
    /**
     * Key under which onSaveInstanceState stores isCalledDetail.
     */
    private static final String EXTRA_IS_CALLED = "EXTRA_IS_CALLED";

    private String channelId;
    private String epgBroadcastId;
    private String extraChannelIdOnCMS;
    private String extraChannelName;
    private String extraChannelNo;
    private String extraStartDate;
    private ProgramDetailContract.Presenter presenter;
    /**
     * Last detail delivered by the presenter. It stays null until onGetProgramDetailSuccess runs,
     * and the remember and record paths read it.
     */
    private ProgrammeDetailObject programmeDetail;
    private boolean isCalledDetail = false;
    /**
     * Created only when the loaded detail has a non-empty list of other programmes. Its selected
     * index, -1 for none, decides what remember and record do.
     */
    private ProgramDetailOtherListAdapter adapter;

    @BindView(R.id.iv_program_poster)
    public ImageView imageViewPoster;

    @BindView(R.id.tv_program_title)
    public TextView textViewProgramTitle;

    @BindView(R.id.tv_date)
    public TextView textViewDate;

    @BindView(R.id.tv_type)
    public TextView textViewType;

    @BindView(R.id.tv_duration)
    public TextView textViewDuration;

    @BindView(R.id.tv_detail)
    public TextView textViewDetail;

    @BindView(R.id.tv_close)
    public Button textViewClose;

    @BindView(R.id.tv_record)
    public Button buttonRecord;

    @BindView(R.id.bw_progress)
    public BusyWheel progress;

    @BindView(R.id.rv_others_list)
    public RecyclerView recyclerViewOthers;

    public ProgramDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching; the returned view is added by the fragment
        // machinery.
        View view = inflater.inflate(R.layout.dialog_program_detail, container, false);
        // Fills the @BindView fields and click handlers; every later method that touches those
        // fields relies on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, every id and channel field stays null and the detail request is sent
        // with null ids.
        Bundle args = getArguments();
        if (args != null) {
            channelId = getArguments().getString(CHANNEL_ID);
            epgBroadcastId = getArguments().getString(EPG_BROADCAST_ID);
            extraChannelIdOnCMS = getArguments().getString(EXTRA_CHANNEL_ID_ON_CMS);
            extraChannelNo = getArguments().getString(EXTRA_CHANNEL_NO);
            extraChannelName = getArguments().getString(EXTRA_CHANNEL_NAME);
            extraStartDate = getArguments().getString(EXTRA_START_DATE);
        }

        // A new presenter and a new request are made each time the view is created, for example
        // after a configuration change.
        presenter = new ProgramDetailPresenterImpl(this);

        textViewClose.setOnClickListener(v -> {
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, "Kapat", null);
            this.dismiss();
        });

        // The busy wheel stays visible until one of the two view callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        presenter.getProgramDetail(channelId, epgBroadcastId);

        //User segment
        User userLoggedIn = Helper.getPrefObject(requireContext(), "com.cyneria.iq.user_segment_data", User.class);
        // The record button is shown only for a stored user whose type maps to STANDARD; with no
        // stored user or any other type it stays GONE.
        int segmentValue = View.GONE;
        if (userLoggedIn != null) {
            if (UserType.get(userLoggedIn.getUserType()) == UserType.STANDARD) {
                segmentValue = View.VISIBLE;
            }
        }

        // Buton kayıt
        buttonRecord.setVisibility(segmentValue);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only this flag is saved here; the arguments bundle is kept by the fragment itself.
        outState.putBoolean(EXTRA_IS_CALLED, isCalledDetail);

        super.onSaveInstanceState(outState);
    }

    /**
     * Stores all six values as string arguments; any of them may be null and is read back
     * unchanged in onViewCreated.
     */
    public static ProgramDetailFragment newInstance(String channelId, String epgBroadcastId, String extraChannelIdOnCMS, String extraChannelName, String extraChannelNo, String extraStartDate) {
        Bundle args = new Bundle();

        ProgramDetailFragment fragment = new ProgramDetailFragment();
        args.putString(CHANNEL_ID, channelId);
        args.putString(EPG_BROADCAST_ID, epgBroadcastId);
        args.putString(EXTRA_CHANNEL_ID_ON_CMS, extraChannelIdOnCMS);
        args.putString(EXTRA_CHANNEL_NAME, extraChannelName);
        args.putString(EXTRA_CHANNEL_NO, extraChannelNo);
        args.putString(EXTRA_START_DATE, extraStartDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onGetProgramDetailSuccess(ProgrammeDetailObject programmeDetailObject) {
        // Results that arrive after the dialog is detached are dropped, since its views and
        // context would no longer be usable.
        if (isAdded()) {
            this.programmeDetail = programmeDetailObject;
            progress.setVisibility(View.GONE);
            textViewProgramTitle.setText(programmeDetailObject.getProgramName());
            // The image path goes through ConvertUtils.DecodeUrl before Glide loads it. A
            // placeholder shows until the load finishes, and corners are rounded with radius 10
            // and no margin.
            String url = ConvertUtils.DecodeUrl(programmeDetailObject.getProgramImagePath());
            Glide.with(this)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_content_picture)
                            .transform(new RoundedCornersTransformation(10, 0)))
                    .into(imageViewPoster);

            textViewDate.setText(programmeDetailObject.getProgramDate());
            textViewType.setText(programmeDetailObject.getGenre());
            textViewDuration.setText(programmeDetailObject.getDuration());
            textViewDetail.setText(programmeDetailObject.getProgramDescription());

            List<ProgrammeDetailOthersObject> programmeDetailOthersList = programmeDetailObject.getOtherProgrammes();

            // A null or empty list leaves the adapter null, so remind and
            // record show the "choose an item" dialog.
            if (programmeDetailOthersList != null && !programmeDetailOthersList.isEmpty()) {

                // The adapter receives the whole detail as well as the list of other programmes.
                adapter = new ProgramDetailOtherListAdapter(getContext(), programmeDetail);
                recyclerViewOthers.setAdapter(adapter);
                adapter.addProgramDetailOthers(programmeDetailOthersList);

                // Restores a choice stored earlier by NotificationScheduler for this detail's id;
                // when nothing matches, index -1 is passed to the adapter.
                ProgrammeDetailOthersObject selectedProgramme = getSelectedOtherProgramme(this.programmeDetail);
                int selectedIndex = getSelectedIndex(programmeDetailOthersList, selectedProgramme);

                adapter.setSelectedIndex(selectedIndex);
            }

            isCalledDetail = true;
        }

    }

    /**
     * Linear search by id equality that returns the first matching position. It returns -1 when
     * either argument is null or no id matches. For ids [a, b, c] and a selection with id b, it
     * returns 1.
     */
    private int getSelectedIndex(List<ProgrammeDetailOthersObject> programmeDetailOthersObjects, @Nullable ProgrammeDetailOthersObject selectedProgramme) {
        int selectedIndex = -1;
        if (programmeDetailOthersObjects != null && selectedProgramme != null) {
            for (int i = 0; i < programmeDetailOthersObjects.size(); i++) {
                if (programmeDetailOthersObjects.get(i).getId().equals(selectedProgramme.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    @Nullable
    private ProgrammeDetailOthersObject getSelectedOtherProgramme(ProgrammeDetailObject programmeDetailObject) {
        // The lookup uses the detail's own id; requireNonNull throws if the fragment has no
        // context.
        return NotificationScheduler.getSelectedOtherProgramme(Objects.requireNonNull(getContext()), programmeDetailObject.getId());
    }

    @Override
    public void onGetProgramDetailError(String message) {
        // The error message is not shown; the dialog just closes.
        if (!isAdded()) {
            return;
        }
        progress.setVisibility(View.GONE);
        // Allowing state loss lets the dismiss go through even after the host state was saved,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Schedules a reminder for the selected other programme.
     */
    @OnClick(R.id.tv_remember)
    public void onClickRememberButton() {

        // No adapter exists until a detail with other programmes has loaded
        int selectedIndex = adapter != null ? adapter.getSelectedIndex() : -1;

        // -1 covers both cases: no adapter, or no row selected. Either way the user is asked to
        // pick an entry.
        if (selectedIndex == -1) {

            //Dialog text
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.str_info);
            builder.setIcon(R.drawable.busy_wheel_image);
            builder.setMessage(R.string.info_choose_item_from_otherlist);
            builder.setPositiveButton(R.string.close_content_desc, (dialog, which) -> {
                FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info",
                        getString(R.string.info_choose_item_from_otherlist),
                        getString(R.string.close_content_desc), null);
            });
            builder.show();

            FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info",
                    getString(R.string.info_choose_item_from_otherlist));

        } else {
            // Any notification stored for this programme detail is removed before the selected
            // entry is scheduled.
            NotificationScheduler.removeStoredNotificationByProgrammeDetailId(Objects.requireNonNull(getContext()), programmeDetail.getId());

            scheduleNotification();

            //FIREBASE ANALYTICS EVENT
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), "button/form", "Takvime Ekle", null);
        }
    }

    /**
     * The login and selection checks live in recordProgram, so this analytics event is sent even
     * when nothing gets recorded.
     */
    @OnClick(R.id.tv_record)
    public void onClickRecordButton() {
        recordProgram();

        //FIREBASE ANALYTICS EVENT
        FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), "button/form", "Kaydet", null);
    }

    /**
     * Assumes adapter is non-null and its selected index is valid; its only caller,
     * onClickRememberButton, checks for -1 first.
     */
    private void scheduleNotification() {

        int selectedIndex = adapter.getSelectedIndex();

        NotificationScheduler.ChannelInfo channelInfo = new NotificationScheduler.ChannelInfo();
        channelInfo.setChannelId(extraChannelIdOnCMS);
        channelInfo.setChannelNo(extraChannelNo);
        channelInfo.setChannelName(extraChannelName);

        ProgrammeDetailOthersObject selectedProgramme = programmeDetail.getOtherProgrammes().get(selectedIndex);
        // The notification id is the hash of the selected entry's id string, so scheduling the
        // same entry again yields the same id.
        int requestCode = selectedProgramme.getId().hashCode();

        NotificationScheduler.LiveTvNotification liveTvNotification = new NotificationScheduler.LiveTvNotification();

        liveTvNotification.setId(requestCode);

        //tv guide start date
        liveTvNotification.setProgrammeStartDate(extraStartDate);

        //Set data
        liveTvNotification.setChannelInfo(channelInfo);
        // Both the full detail and the chosen entry are attached; the entry is added by the next
        // call.
        liveTvNotification.setProgrammeDetail(programmeDetail);

        //Set other list programme detail
        liveTvNotification.setProgrammeDetailOthers(selectedProgramme);

        NotificationScheduler.scheduleLiveTvNotification(getContext(), liveTvNotification, true);
    }

    /**
     * Opens the recording dialog for the selected entry.
     */
    private void recordProgram() {

        // No adapter exists until a detail with other programmes has loaded
        int selectedIndex = adapter != null ? adapter.getSelectedIndex() : -1;

        // The login check runs before the selection check, so a logged-out user goes to the login
        // screen even when no entry is selected.
        if (!Helper.isUserLogin(getContext())) {
            this.startActivity(LoginWebActivity.newInstance(getActivity()));
            return;
        }

        if (selectedIndex == -1) {

            //Dialog text
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.str_info);
            builder.setIcon(R.drawable.busy_wheel_image);
            builder.setMessage(R.string.info_choose_item_from_otherlist);
            builder.setPositiveButton(R.string.close_content_desc, (dialog, which) -> {

                FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info",
                        getString(R.string.info_choose_item_from_otherlist),
                        getString(R.string.close_content_desc), null);

            });
            builder.show();

            FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info",
                    getString(R.string.info_choose_item_from_otherlist));

        } else {
            // The recording window comes from the selected entry's start and end dates. The
            // channel id and name come from this dialog's arguments.
            ProgrammeDetailOthersObject selectedProgramme = programmeDetail.getOtherProgrammes().get(selectedIndex);

            LiveTvProgrammeDetailSaveFragment dialogFragment = new LiveTvProgrammeDetailSaveFragment();

            Bundle args = new Bundle();
            args.putString("com.cyneria.iq.programme_channel_id", channelId);
            args.putString("com.cyneria.iq.programme_channel_name", extraChannelName);
            args.putString("com.cyneria.iq.programme_name", programmeDetail.getProgramName());
            args.putString("com.cyneria.iq.programme_epg_id", selectedProgramme.getEpgBroadcastId());
            args.putString("com.cyneria.iq.programme_record_start_date_local", selectedProgramme.getProgramStartDate());
            args.putString("com.cyneria.iq.programme_record_end_date_local", selectedProgramme.getProgramEndDate());

            dialogFragment.setArguments(args);

            // Shown on the child fragment manager, so the recording dialog is tied to this
            // dialog's lifecycle.
            dialogFragment.show(getChildFragmentManager(), "ProgrammeRecordFragment");
        }
    }
}
