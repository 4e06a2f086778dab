/*
 * Shows a blurred dialog with a blackout message and, for a channel or live event, calls
 * CheckBlackOut once a BlackoutEvent arrives on the bus. The full factory stores the channel
 * details in the arguments with the match-beginning flag false. onCreate reads that flag and only
 * then subscribes, onViewCreated copies the details into fields, and the observer reads those
 * fields later. The show and onDismiss overrides bracket the dialog with Conviva wait-started and
 * wait-ended reports. onDestroy disposes the observer unless the close-watch action asked to keep
 * it.
 */
package com.cyneria.iq.fragments.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.ExternalSourceProductActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.utils.CheckBlackOut;

import io.reactivex.disposables.Disposable;

public class BlackOutInfoDialog extends BlurDialog {

    /**
     * Called from the close-watch text after dismiss() has been requested, with this dialog as the
     * argument.
     */
    public interface Listener {
        void onTvCloseClicked(BlackOutInfoDialog dialog);
    }

    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_CHANNEL_NAME = "ARG_CHANNEL_NAME";
    private static final String ARG_CHANNEL_ID = "ARG_CHANNEL_ID";
    private final static String ARG_PROGRAM_NAME = "ARG_PROGRAM_NAME";
    private static final String ARG_USAGE_SPEC_ID = "ARG_USAGE_SPEC_ID";
    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";
    private static final String ARG_LEAGUE_NAME = "ARG_LEAGUE_NAME";
    private static final String ARG_REFERRING_PAGE = "ARG_REFERRING_PAGE";
    private static final String ARG_CHANNEL_CATEGORY_NAME = "ARG_CHANNEL_CATEGORY_NAME";
    /**
     * Argument key for the match-beginning flag: true from the two-argument factory and false from
     * the full one; it decides whether onCreate registers the bus observer.
     */
    private static final String ARG_FOR_MATCH_BEGINNG = "ARG_FOR_MATCH_BEGINNG";

    private String message;
    private boolean forMatchBeginning;
    private Listener listener;
    private Activity mActivity;

    /**
     * Subscription to BlackoutEvent; it stays null when forMatchBeginning is true, because no
     * observer is registered then.
     */
    private Disposable blackoutEventDisposable;
    /**
     * Set only by the close-watch click; when true, onDestroy leaves the subscription alive so a
     * later event still reaches the handler in registerActionObserver.
     */
    private boolean keepObserverAfterClose;

    /**
     * Channel details of this instance, read by its bus observer after onViewCreated stored them.
     */
    private String channelName;
    private String channelId;
    private String programName;
    private String usageSpecId;
    private String eventId;
    private String leagueName;
    private String referringPage;
    private String channelCategoryName;

    /**
     * Match-beginning variant: only the message and a true flag go into the arguments, so no
     * channel fields get values and no observer is registered. The listener is held in a field,
     * not in the Bundle, so an instance rebuilt from its arguments has none, and the click handler
     * checks for null.
     */
    public static BlackOutInfoDialog newInstance(String message, Listener listener) {
        final BlackOutInfoDialog dialog = new BlackOutInfoDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FOR_MATCH_BEGINNG, true);
        dialog.setClickListener(listener);
        dialog.setArguments(args);
        return dialog;
    }

    private void setClickListener(Listener mListener) {
        listener = mListener;
    }

    /**
     * Channel variant: every detail goes into the arguments with the flag false, so onCreate
     * subscribes and the observer later uses these values; channelCategoryName may be null and is
     * only passed on the path without a usage spec id.
     */
    public static BlackOutInfoDialog newInstance(String message, Listener listener, String channelName, String channelId,
                                                 String programName, String usageSpecId, String eventId,
                                                 String leagueName, String referringPage, @Nullable String channelCategoryName) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CHANNEL_NAME, channelName);
        args.putString(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_PROGRAM_NAME, programName);
        args.putString(ARG_USAGE_SPEC_ID, usageSpecId);
        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_LEAGUE_NAME, leagueName);
        args.putString(ARG_REFERRING_PAGE, referringPage);
        args.putString(ARG_CHANNEL_CATEGORY_NAME, channelCategoryName);
        args.putBoolean(ARG_FOR_MATCH_BEGINNG, false);

        final BlackOutInfoDialog dialog = new BlackOutInfoDialog();
        dialog.setArguments(args);
        dialog.setClickListener(listener);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so the observer can build CheckBlackOut with an activity, even when it runs after
        // this dialog has been dismissed.
        mActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ConvivaEvents.getInstance().reportPlayBackEvent(ConvivaMetric.USER_WAIT_ENDED);
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        ConvivaEvents.getInstance().reportPlayBackEvent(ConvivaMetric.USER_WAIT_STARTED);
        super.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onViewCreated has not run yet, so read the flag from the arguments here
        if (getArguments() != null) {
            forMatchBeginning = getArguments().getBoolean(ARG_FOR_MATCH_BEGINNG);
        }

        // Registered in onCreate, before any view exists, while the channel fields the handler
        // reads are only filled in onViewCreated.
        if (!forMatchBeginning) {
            registerActionObserver();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_black_out_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Copies every argument into fields for the message view and the observer; missing keys
        // give null, and a null usageSpecId sends the observer down the channel path.
        if (getArguments() != null) {
            message = getArguments().getString(ARG_MESSAGE);
            channelName = getArguments().getString(ARG_CHANNEL_NAME);
            channelId = getArguments().getString(ARG_CHANNEL_ID);
            programName = getArguments().getString(ARG_PROGRAM_NAME);
            usageSpecId = getArguments().getString(ARG_USAGE_SPEC_ID);
            eventId = getArguments().getString(ARG_EVENT_ID);
            leagueName = getArguments().getString(ARG_LEAGUE_NAME);
            referringPage = getArguments().getString(ARG_REFERRING_PAGE);
            channelCategoryName = getArguments().getString(ARG_CHANNEL_CATEGORY_NAME);
            forMatchBeginning = getArguments().getBoolean(ARG_FOR_MATCH_BEGINNG);
        }

        final ImageButton closeButton = view.findViewById(R.id.ib_close_dialog);
        final TextView closeWatchView = view.findViewById(R.id.tv_close_watch);
        TextView messageView = view.findViewById(R.id.tv_message);

        messageView.setText(message);

        closeWatchView.setOnClickListener(v -> {
            // The listener's request posts the BlackoutEvent after this dialog is gone, so the
            // observer outlives it.
            keepObserverAfterClose = true;
            // keepObserverAfterClose is set before dismiss so the onDestroy that follows leaves
            // the subscription in place.
            dismiss();

            if (listener != null) {
                listener.onTvCloseClicked(BlackOutInfoDialog.this);
            }

            // The clicked view's content description becomes the analytics label.
            sendAnalytics(v.getContentDescription());
        });

        // Cancelling counts as a failed playback. dismissAllowingStateLoss does not throw if the
        // host's state was already saved; its onDismiss reports the wait as ended before the
        // failure ends the session.
        closeButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            ConvivaEvents.getInstance().reportPlaybackFailed("Cancel Blackout");

            // Only an ExternalSourceProductActivity host is finished; any other host stays open
            // behind the dismissed dialog.
            if (getActivity() != null && getActivity() instanceof ExternalSourceProductActivity) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes only when the close-watch path did not ask to keep it; otherwise the
        // subscription lasts until the handler disposes it on the first event.
        if (blackoutEventDisposable != null && !keepObserverAfterClose) {
            blackoutEventDisposable.dispose();
        }
        super.onDestroy();
    }

    private void sendAnalytics(CharSequence charSequence) {
        // Builds a BUTTON event in the search category with a null third argument and sends it
        // through the shared AnalyticsManager.
        Category category = Category.get().search().build();
        Event event = Interface.BUTTON.create(category, charSequence, null);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    @SuppressLint("CheckResult")
    private void registerActionObserver() {
        // Listens for every BlackoutEvent posted to the shared BusRx; the result is kept in the
        // field, which both onDestroy and the handler dispose.
        blackoutEventDisposable = BusRx.getInstance().listen(EventS.BlackoutEvent.class)
                .subscribe(event -> {
                    // Disposed as the handler's first step, so only the first BlackoutEvent is
                    // acted on, whether or not the dialog still exists.
                    blackoutEventDisposable.dispose();
                    CheckBlackOut checkBlackOut = new CheckBlackOut(mActivity);

                    // A usage spec id selects the live-event request with the fixed type "PPV" and
                    // an empty callback; without one, the channel request runs with an empty fifth
                    // argument and false.
                    if (usageSpecId != null) {
                        checkBlackOut.getLiveEventCdnUrl(this, usageSpecId, eventId, "PPV", programName,
                                type -> {
                                },
                                channelId, leagueName, channelName, referringPage);
                    } else {
                        checkBlackOut.getCdnUrl(this, channelName, channelId, programName, "", channelCategoryName, referringPage, false);
                    }
                });
    }
}
