/*
 * Drives live-TV and live-event playback on top of the base player presenter: it requests a stream
 * ticket for a channel, an event or a match start, picks the CDN ticket, DRM ticket and URL from
 * the response, and passes them to initializePlayer, which builds player data through the activity
 * view and starts the player. Playback position is held as seekOffset, the milliseconds behind the
 * live edge. The forward, rewind, seek-bar and time-bar handlers change it, and then either seek
 * inside the stream or, when isUsingSeekBar is set, ask the activity for a new ticket. Two
 * self-rescheduling handler loops keep the DVR clock text, seek bar, TV-guide time and action-bar
 * title in step. It also manages the TV-guide and quick channel list fragments, the multi-session
 * checker service and the blackout-cancel dialogs.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerPresenterImpl;
import com.cyneria.digiplayerlib.player.util.TimeUtil;
import com.cyneria.iq.fragments.TvGuideOnPlayerFragment;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.BlackOutRequest;
import com.cyneria.iq.mobil.provider.network.model.request.TicketModelRequest;
import com.cyneria.iq.mobil.provider.network.model.response.TicketModelResponse;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.mobil.provider.view.channel.quick.LiveChannelQuickListFragment;
import com.cyneria.iq.mobil.provider.view.channel.quick.model.ChannelItemModel;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.BlackOutResponseModel;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.CdnTicketData;
import com.cyneria.iq.models.ContentTicketModel;
import com.cyneria.iq.models.PlayerExceptionReportModel;
import com.cyneria.iq.models.TicketDtoModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.NetworkUtil;
import com.cyneria.iq.utils.SessionChecker;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import prirono.osa2.android.StreamPlayer;

/**
 * Implements both fragment listeners so that opening the TV guide hides the channel list and
 * opening the channel list hides the guide's programme list.
 */
public class LivePlayerPresenterImpl extends BaseDigiPlayerPresenterImpl implements LivePlayerContract.PlayerPresenter, TvGuideOnPlayerFragment.TvGuideListStatusListener, LiveChannelQuickListFragment.ChannelListStateListener {

    /**
     * Set once onReady has made the initial seek to mSeekOffsetForProgram, so that seek runs only
     * once per new ticket; each ticket handler resets it to false.
     */
    private boolean isSeekOffsetChanged = false;
    /**
     * showLiveText false makes updateProgress write the DVR clock text; isNoDrm is set by the
     * event and match-start handlers for the two no-DRM CDN provider types.
     */
    private boolean showLiveText = true,isNoDrm=false;
    /**
     * Session key from the match-start ticket response; performCancelBlackoutForMatchBeginning
     * shows its dialog only once this is non-null.
     */
    private String multiPlaySessionKey;
    /**
     * Activity-side view contract, used to build player data, request tickets for a seek and
     * report player state.
     */
    private LivePlayerContract.PlayerView playerActivityView;

    /**
     * The context passed in must also implement LivePlayerContract.PlayerView, because it is cast
     * to that type here and a ClassCastException follows otherwise.
     */
    public LivePlayerPresenterImpl(Context applicationContext, FragmentManager fragmentManager) {
        super(applicationContext);
        playerActivityView = (LivePlayerContract.PlayerView) applicationContext;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Latest multi-play session key from a ticket response; it is sent to the session checker and
     * to the blackout-cancel request.
     */
    private String playSessionId = "";
    private String channelId = null;
    private String channelName = null;
    private String eventId = null;
    /**
     * Intent of the running session checker service, kept so stopMultiSessionCheckService can stop
     * the same service.
     */
    private Intent intentSessionCheckService;
    /**
     * Counter of forward and rewind presses, moving by 30 per press and shown through
     * Helper.setMinutes; it returns to 0 one second after the last press.
     */
    public int offset = 0;
    /**
     * Runs the delayed resets of offset; each press removes timeRunnable before posting it again,
     * so only the latest press's reset is pending.
     */
    public final Handler timeHandler = new Handler();

    /**
     * Asks for a CDN ticket for a live channel, then starts playback with the tickets found in the
     * response; failures go to the playback-failure reporter and no player is started.
     */
    @Override
    public void getTicketForLiveTV(StreamPlayer player, CdnData selectedCdnData, String ticket, String channelId, String channelName, int mSeekOffset, Long lastSeenPositionForLive, String playSessionId) {
        this.channelId = channelId;
        this.channelName = channelName;


        // The CDN provider, stream format, URI, asset id and DRM flag all come from the selected
        // CDN entry; the response arrives through the callback below.
        new LiveTvChannelsFetcher().getLiveTVCdnTicket(context, selectedCdnData.getProvider(), channelId,
                selectedCdnData.getStreamFormat(), selectedCdnData.getUri(), ticket, selectedCdnData.getAssetId(),selectedCdnData.getHasDrm(), playSessionId, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object objectCdn) {
                        // The response object is cast straight to ContentTicketModel, so the
                        // fetcher must deliver that type.
                        ContentTicketModel ticketdata = (ContentTicketModel) objectCdn;
                        String drmToken = ticketdata.getDrmToken();
                        String proxy_url = ticketdata.getProxy_url();
                        String cdnUrl = selectedCdnData.getUri();
                        // Stored before the list check, so getPlaySessionId returns the new key
                        // even if no player is started.
                        LivePlayerPresenterImpl.this.playSessionId = ticketdata.getMulti_play_session_key();
                        // A null or empty ticket list ends the callback silently: no player is
                        // started and no failure is reported.
                        if (ticketdata.getCdnTicketList() != null && ticketdata.getCdnTicketList().size() > 0) {
                            String cdnTicket = "";
                            String drmTicket = "";
                            // The loop order matters. A CDN entry sets both tickets, and a later
                            // DRM entry replaces only the DRM ticket. For example, the list
                            // [DRM:d, CDN:c] ends with cdnTicket=c and drmTicket=c, while [CDN:c,
                            // DRM:d] ends with drmTicket=d.
                            for (CdnTicketData cdnTicketData : ticketdata.getCdnTicketList()) {
                                if (Enums.TicketType.get(cdnTicketData.getTicket_type()).equals(Enums.TicketType.CDN)) {
                                    cdnTicket = cdnTicketData.getTicket();
                                    drmTicket = cdnTicketData.getTicket();
                                } else if (Enums.TicketType.get(cdnTicketData.getTicket_type()).equals(Enums.TicketType.DRM)) {
                                    drmTicket = cdnTicketData.getTicket();
                                }
                                // These seek-state resets repeat for each entry with the same
                                // values. They make onReady perform a single seek mSeekOffset
                                // milliseconds back from live.
                                isUsingSeekBar = false;
                                mSeekOffsetForProgram = mSeekOffset;
                                // Live text is shown only when the caller gave no last-seen
                                // position; with a position, playback starts behind live.
                                showLiveText = lastSeenPositionForLive == null;
                                isSeekOffsetChanged = false;
                                // An entry's own URL replaces the CDN entry's URI, and when
                                // several entries carry one, the last non-null URL wins.
                                if (cdnTicketData.getUrl() != null) {
                                    cdnUrl = cdnTicketData.getUrl();
                                }
                            }
                            // Without any CDN ticket in the list no player is initialized.
                            if (cdnTicket.isEmpty()) {
                                ConvivaEvents.getInstance().reportPlaybackFailed("No CDN ticket");
                                return;
                            }
                            // Uses this.playSessionId, the key just taken from the response,
                            // rather than the playSessionId argument sent with the request.
                            initializePlayer(cdnTicket, drmToken, proxy_url, cdnUrl, drmTicket, showLiveText, LivePlayerPresenterImpl.this.playSessionId);
                        }
                    }

                    // Only logs and reports the failure; the current player is left as it is.
                    @Override
                    public void onError(String errorMessage) {
                        Log.e("TAG ACT", errorMessage);
                        ConvivaEvents.getInstance().reportPlaybackFailed(errorMessage);

                    }
                });
    }

    /**
     * Same flow as the live-channel request but for an event. The event id is kept for sharing,
     * playback always starts in live mode, and any exception while reading the response is
     * recorded to Crashlytics and swallowed.
     */
    @Override
    public void getTicketForEvent(StreamPlayer player, CdnData cdnData, String ticket, String eventId, String eventSource, int mSeekOffset, String drmToken) {
        this.eventId = eventId;
        new LiveTvChannelsFetcher().getLiveEventCdnTicket(context, cdnData.getProvider(), eventId, eventSource,
                cdnData.getStreamFormat(), cdnData.getUri(), ticket, drmToken, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object ticketData) {
                        // A null response does nothing; unlike the live-channel path, the cast and
                        // the list reads sit inside the try block.
                        if (ticketData != null) {
                            ContentTicketModel ticketdata = (ContentTicketModel) ticketData;
                            String drmToken = ticketdata.getDrmToken();
                            String proxy_url = ticketdata.getProxy_url();
                            String cdnUrl = cdnData.getUri();
                            LivePlayerPresenterImpl.this.playSessionId = ticketdata.getMulti_play_session_key();
                            try {
                                if (ticketdata.getCdnTicketList() != null && ticketdata.getCdnTicketList().size() > 0) {
                                    LivePlayerPresenterImpl.this.playSessionId = ticketdata.getMulti_play_session_key();
                                    String cdnTicket = "";
                                    String drmTicket = "";
                                    // Starts from the CDN entry's URI; an entry URL replaces it,
                                    // with the last non-null URL winning.
                                    String ticketUrl = cdnUrl;
                                    for (CdnTicketData cdnTicketData : ticketdata.getCdnTicketList()) {
                                        // Ticket selection follows the same order rule as the
                                        // live-channel path: a CDN entry sets both tickets and a
                                        // later DRM entry overrides only the DRM ticket.
                                        if (Enums.TicketType.get(cdnTicketData.getTicket_type()).equals(Enums.TicketType.CDN)) {
                                            cdnTicket = cdnTicketData.getTicket();
                                            drmTicket = cdnTicketData.getTicket();
                                        } else if (Enums.TicketType.get(cdnTicketData.getTicket_type()).equals(Enums.TicketType.DRM)) {
                                            drmTicket = cdnTicketData.getTicket();
                                        }
                                        playerActivityView.generatePlayerData(cdnTicket, drmToken, proxy_url, cdnUrl, drmTicket, playSessionId);
                                        isUsingSeekBar = false;
                                        mSeekOffsetForProgram = mSeekOffset;
                                        isSeekOffsetChanged = false;
                                        if (cdnTicketData.getUrl() != null) {
                                            ticketUrl = cdnTicketData.getUrl();
                                        }
                                        // isNoDrm is only ever set to true here, never cleared, so
                                        // it stays true for later tickets in this presenter.
                                        if(Enums.CdnProviderType.get(cdnData.getProvider()).equals(Enums.CdnProviderType.ErCdnNoDrm)
                                        ||(Enums.CdnProviderType.get(cdnData.getProvider()).equals(Enums.CdnProviderType.ErCdnNoDrmLive))){
                                            isNoDrm = true;
                                        }
                                    }
                                    // Runs even when no CDN-type entry was found; in that case
                                    // cdnTicket is passed as the empty string.
                                    initializePlayer(cdnTicket, drmToken, proxy_url, ticketUrl, drmTicket, true, playSessionId);
                                }
                            } catch (Exception exception) {
                                // The log text is fixed, whatever the exception was; the stack
                                // trace goes to recordException.
                                FirebaseCrashlytics.getInstance().log("LivePlayer Presenter : ticketdata getCdnTicketList is  null");
                                FirebaseCrashlytics.getInstance().recordException(exception);
                                exception.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ConvivaEvents.getInstance().reportPlaybackFailed(errorMessage);

                    }
                });
    }

    /**
     * Requests a match-start ticket over the Rx network service and observes the result on the
     * main thread. Only the first ticket in the response is played, with a literal "Bearer" passed
     * as the DRM token.
     */
    @Override
    public void getTicketForMatchBeginning(StreamPlayer player, CdnData selectedCdnData, String ticket, String channelId, String eventId, int mSeekOffset, String playSessionId, String drmTokey) {
        // The disposable container is created and discarded in place, so the subscription is never
        // disposed from here.
        new CompositeDisposable().add(NetworkService.get()
                .getTicketLiveSport(new TicketModelRequest(channelId, eventId, selectedCdnData.getUri(), selectedCdnData.getStreamFormat(), selectedCdnData.getProvider(),playSessionId,drmTokey))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<TicketDtoModel>(context) {
                    @Override
                    public void onResponse(TicketDtoModel responses, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        // A null response or a null ticket list does nothing, not even a failure
                        // report.
                        if (responses != null) {
                            if (responses.getTicketList() != null) {
                                // Mapped before super.onResponse so the mapping does not depend on
                                // the base observer's handling.
                                TicketModelResponse ticketDto = responses.maptoTicketDto();
                                super.onResponse(responses,error);
                                // A non-blank server error message is reported first, otherwise a
                                // non-null transport error; in both cases the code still goes on
                                // to start playback below.
                                if (!Helper.IsNullOrWhiteSpace(responses.getErrorMessage()))
                                    ConvivaEvents.getInstance().reportPlaybackFailed(responses.getErrorMessage());
                                else if (error != null)
                                    ConvivaEvents.getInstance().reportPlaybackFailed(error.getMessage());

                                // Kept for performCancelBlackoutForMatchBeginning, which needs
                                // this key before it shows its dialog.
                                multiPlaySessionKey = ticketDto.getMultiPlaySessionKey();
                                LivePlayerPresenterImpl.this.playSessionId = multiPlaySessionKey;
                                for (String ticket : ticketDto.getTicketList()) {
                                    isUsingSeekBar = false;
                                    mSeekOffsetForProgram = mSeekOffset;
                                    isSeekOffsetChanged = false;
                                    // The ticket becomes the query string of the CDN URI: "?" plus
                                    // the ticket is appended to the URI unchanged.
                                    String cdnUrl = selectedCdnData.getUri() + "?" + ticket;

                                    // The same provider check as in the event path; it marks the
                                    // stream as unencrypted for the no-DRM provider types.
                                    if(Enums.CdnProviderType.get(selectedCdnData.getProvider()).equals(Enums.CdnProviderType.ErCdnNoDrm)
                                            ||(Enums.CdnProviderType.get(selectedCdnData.getProvider()).equals(Enums.CdnProviderType.ErCdnNoDrmLive))){
                                        isNoDrm = true;
                                    }
                                    // The ticket is passed as both the CDN and the DRM ticket; the
                                    // break stops the loop after the first ticket.
                                    initializePlayer(ticket,"Bearer", ticketDto.getProxyUrl(), cdnUrl, ticket, true, LivePlayerPresenterImpl.this.playSessionId);
                                    break;
                                }
                            }
                        }
                    }
                }));
    }
    @Override
    public String getPlaySessionId() {
        return playSessionId;
    }

    /**
     * Resets the control view for a new stream, releases the current player, and builds new player
     * data through the activity before initPlayer. initPlayer runs only while a view is attached.
     */
    @Override
    public void initializePlayer(String cdnTicket, String drmToken, String proxy_url, String cdnUri,
                                 String drmTicket, boolean mIsLive, String playSessionId) {
        // The control view is configured before the release and the view check, so these settings
        // apply even when no player is started.
        baseDigiPlayerView.getPlayerControlView().isUsingWithSeekBar(isUsingSeekBar);
        baseDigiPlayerView.getPlayerControlView().showSeekBarTimeText(true);
        baseDigiPlayerView.getPlayerControlView().setVisibilityOfFullScreenToggle(false);
        baseDigiPlayerView.getPlayerControlView().changeFullScreenButtonState(true);

        // Releasing first also stops the time-text loop (see releasePlayer), so the old stream's
        // timers do not update the new one.
        releasePlayer();

        if (mIsLive) {
            baseDigiPlayerView.getPlayerControlView().showLiveText();
        }

        // With no attached view the method returns after the release, leaving no player running.
        if (view == null) return;

        // Building player data through the activity view keeps stream-specific setup on the
        // activity side; build() produces the data passed to the base class.
        setPlayerData(playerActivityView.generatePlayerData(cdnTicket, drmToken, proxy_url, cdnUri, drmTicket, playSessionId).build());

        initPlayer();
    }
    /**
     * DVR window length in milliseconds, set by the activity. Seek-bar progress is computed from
     * totalDuration minus seekOffset.
     */
    private long totalDuration;
    /**
     * Wall-clock time of the current position: now minus seekOffset milliseconds, recomputed by
     * each progress and drag update.
     */
    private Calendar calenderForDVRTime;
    /**
     * Optional overlay label; every use except the forward, rewind and live paths checks it for
     * null.
     */
    private TextView textViewDvrTime;


    @Override
    public void setTotalDurationForSeekBar( long totalDurationForSeekBar) {
        this.totalDuration = totalDurationForSeekBar;
    }

    /**
     * After the base handling, sets up the seek bar for the active mode, hides the DVR label and
     * decides whether to report ready or only to clear buffering.
     */
    @Override
    public void onReady(boolean playWhenReady) {
        super.onReady(playWhenReady);

        // In seek-bar mode the stream itself starts at the requested offset, so only the bar is
        // positioned. For example, totalDuration 7,200,000 and seekOffset 1,800,000 give the
        // progress for 5,400,000.
        if (isUsingSeekBar) {
            baseDigiPlayerView.getPlayerControlView().setTotalDuration(totalDuration);
            if (seekOffset > 0) {
                baseDigiPlayerView.getPlayerControlView().setSeekbarPosition(baseDigiPlayerView.getPlayerControlView().calculateProgress((int) (totalDuration - seekOffset)));
            } else {
                baseDigiPlayerView.getPlayerControlView().resetSeekBar(10000);
            }
        } else {
            // In time-bar mode the player seeks inside the DVR window itself, but only once per
            // ticket, guarded by isSeekOffsetChanged.
            baseDigiPlayerView.getPlayerControlView().setTotalDuration(totalDuration);
            if (!isSeekOffsetChanged) {
                // Position is counted back from the content end. For example, a duration of
                // 3,600,000 with mSeekOffsetForProgram 600,000 seeks to 3,000,000; with an offset
                // of 0 the result equals the duration and no seek happens.
                long offset = getPlayer().getContentDuration() - mSeekOffsetForProgram;
                if (offset != getPlayer().getContentDuration()) {
                    getPlayer().seekTo(offset);
                    showLiveText = false;
                    seekOffset = mSeekOffsetForProgram;
                    isSeekOffsetChanged = true;
                }
                // Starts the progress loop, which reschedules itself while the player is neither
                // idle nor ended.
                updateProgress();
            }
        }

        showDvrTimeText(false);

        // On the first play, or when more than 1,000 ms behind live, buffering is cleared and the
        // activity is told the player is ready. Otherwise the activity is told only when the video
        // is both buffering and paused; if not, buffering is just cleared.
        if (!isVideoFirstPlay() && getSeekOffset() <= 1000) {
            if (isVideoBuffering() && isVideoPaused()) {
                this.playerActivityView.onPlayerReadyState();
            } else {
                setVideoBuffering(false);
            }
        } else {
            setVideoBuffering(false);
            this.playerActivityView.onPlayerReadyState();
        }

    }

    /**
     * Forwards the player-initialized event to the activity.
     */
    @Override
    public void onInitiliazed() {
        this.playerActivityView.onPlayerInitiliazed();
    }

    /**
     * Shows the progress view on top of the base buffering handling.
     */
    @Override
    public void onBuffering() {
        super.onBuffering();
        showProgressView();
    }

    /**
     * Reports the error to the playback-failure reporter and to Crashlytics, with the stack trace,
     * connection type, Base64 content URI, proxy URL and query-less CDN URL as custom keys. The
     * catch swallows any failure while reporting, so error handling itself never throws.
     */
    @Override
    public void onPlayerError(Exception exception) {
        super.onPlayerError(exception);
        PlayerExceptionReportModel reportModel = new PlayerExceptionReportModel();
        try {
            ConvivaEvents.getInstance().reportPlayBackError(exception.getLocalizedMessage());
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            FirebaseCrashlytics.getInstance().setCustomKey("errorContent:", "");
            FirebaseCrashlytics.getInstance().setCustomKey("connectionType", NetworkUtil.getConnectivityStatus(context));
            FirebaseCrashlytics.getInstance().setCustomKey("exMessage", sw.toString());
            // The full content URI, query included, is stored only in Base64 form.
            FirebaseCrashlytics.getInstance().setCustomKey("type", Base64.encodeToString(playerData.getContentUri().toString().getBytes(), Base64.DEFAULT));
            FirebaseCrashlytics.getInstance().setCustomKey("proxyUrl", playerData.getProxyUrl());
            String encodedQuery = playerData.getContentUri().getEncodedQuery();
            // Removes the encoded query text from the URI, which leaves the trailing "?". When the
            // URI has no query, replace("", "") leaves it unchanged.
            FirebaseCrashlytics.getInstance().setCustomKey("cdnUrl", playerData.getContentUri().toString().replace(encodedQuery == null ? "" : encodedQuery, ""));
            // The custom keys are set before this call so they are attached to this report.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(reportModel.getException()));
        } catch (Exception e) {
        }
    }

    /**
     * Applies only in seek-bar mode. User moves turn the bar position into seekOffset, and every
     * change refreshes the DVR clock text.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

        if (isUsingSeekBar) {
            if (fromUser) {
                // Offset is the window length minus the position under the thumb. For example,
                // 7,200,000 - 6,000,000 gives 1,200,000, that is 20 minutes behind live.
                seekOffset = (int) (totalDuration - baseDigiPlayerView.getPlayerControlView().calculatePosition());
            }

            // The wall-clock time shown is now minus seekOffset, built in the device's default
            // locale.
            calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
            calenderForDVRTime.add(Calendar.MILLISECOND, -seekOffset);
            String dvrTime = TimeUtil.getDVRTime(context, calenderForDVRTime, seekOffset);

            baseDigiPlayerView.getPlayerControlView().setTimeText(dvrTime);

            // The overlay label changes only for user moves, not for programmatic bar updates.
            if (fromUser && textViewDvrTime != null) {
                    textViewDvrTime.setText(Helper.fromHtml(
                            convertTimeToStringTime(calenderForDVRTime, seekOffset)));
            }
        }
    }

    /**
     * Offset in milliseconds behind live requested by the last ticket call; onReady seeks to it
     * once in time-bar mode.
     */
    private int mSeekOffsetForProgram = 0;


    /**
     * Moves 60 s toward live. Reaching or passing the live edge snaps to live and resets
     * seekOffset to 0; otherwise it seeks or requests a ticket, depending on the mode.
     */
    @Override
    public void onForwardButtonPressed() {
        super.onForwardButtonPressed();
        // Cancels the pending counter reset so repeated presses keep adding to offset.
        timeHandler.removeCallbacks(timeRunnable);
        // For example, a seekOffset of 150,000 becomes 90,000, and one of 50,000 becomes -10,000,
        // which takes the live branch.
        seekOffset -= 60000;
        offset += 30;
        showDvrTimeText(true);
        // The live label is shown for one second before the overlay is hidden, and the press
        // counter clears after one second.
        if (seekOffset <= 0) {
            baseDigiPlayerView.getPlayer().seekToDefaultPosition();
            textViewDvrTime.setText("Canlı");
            new Handler().postDelayed(() -> showDvrTimeText(false), 1000);
            seekOffset = 0;
            timeHandler.postDelayed(() -> offset = 0, 1000);
        } else {
            // Between presses the overlay shows the accumulated counter, for example 60 after two
            // forward presses.
            textViewDvrTime.setText(Helper.setMinutes(offset));
            if (isUsingSeekBar) {
                setSeekBarPosition();
            } else {
                updateTimeBarTimeText();
                // In time-bar mode the player seeks within the DVR window, counted back from the
                // content end.
                getPlayer().seekTo((int) (getPlayer().getContentDuration() - seekOffset));
                showLiveText = false;
                updateProgress();
            }
            // The counter returns to 0 one second after the last press.
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    }

    /**
     * Moves 60 s away from live with the same mode split as forward, but with no live-edge check.
     */
    @Override
    public void onRewindButtonPressed() {
        super.onRewindButtonPressed();
        timeHandler.removeCallbacks(timeRunnable);
        offset -= 30;
        // Each press adds 60,000 ms behind live while the counter drops by 30, so two presses from
        // live give seekOffset 120,000 and offset -60.
        seekOffset += 60000;
        showDvrTimeText(true);
        textViewDvrTime.setText(Helper.setMinutes(offset));
        if (isUsingSeekBar) {
            setSeekBarPosition();
        } else {
            updateTimeBarTimeText();
            getPlayer().seekTo((int) (getPlayer().getContentDuration() - seekOffset));
            showLiveText = false;
            updateProgress();
        }
        timeHandler.postDelayed(timeRunnable, 1000);
    }

    /**
     * Seek-bar mode cannot seek inside the stream, so the bar is moved and the activity is asked
     * for a new ticket starting seekOffset behind live.
     */
    private void setSeekBarPosition() {
        showProgressView();
        int progress = baseDigiPlayerView.getPlayerControlView().calculateProgress((int) (totalDuration - seekOffset));
        baseDigiPlayerView.getPlayerControlView().setSeekbarPosition(progress);

        // The resulting ticket call sets mSeekOffsetForProgram and restarts the player through
        // initializePlayer.
        playerActivityView.executeTicketTaskForLive(seekOffset);
        showLiveText = false;
        updateProgress();
    }

    /**
     * Resets the forward and rewind counter; posted with a one-second delay after each press.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            offset = 0;
        }
    };

    /**
     * Shows the DVR overlay while the user holds the seek bar.
     */
    @Override
    public void onStartTouchProgress(SeekBar seekBar) {
        super.onStartTouchProgress(seekBar);

        showDvrTimeText(true);
    }

    /**
     * When the user lets go of the bar, the seekOffset from onProgressChanged is committed by
     * requesting a ticket at that offset.
     */
    @Override
    public void onStopTouchProgress(SeekBar seekBar) {
        super.onStopTouchProgress(seekBar);
        showDvrTimeText(false);
        playerActivityView.executeTicketTaskForLive(seekOffset);
        showLiveText = false;
        updateProgress();
    }

    /**
     * INVISIBLE keeps the label's layout space, so hiding it does not shift the surrounding
     * controls.
     */
    private void showDvrTimeText(boolean show) {
        if (textViewDvrTime != null) {
            textViewDvrTime.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Builds the HTML text for the offset overlay, shown through Helper.fromHtml. An offset under
     * one second counts as live and also switches the control view to its live text.
     */
    public String convertTimeToStringTime(Calendar calenderForDVRTime, int seekOffset) {
        // Integer division truncates. For example, 125,000 ms gives min=2 and sec=5, and 999 ms
        // gives 0 and 0, which is treated as live.
        int min = seekOffset / 1000 / 60;
        int sec = (seekOffset - (min * 1000 * 60)) / 1000;

        String result;

        if (min <= 0 && sec <= 0) {
            showLiveText = true;
            baseDigiPlayerView.getPlayerControlView().showLiveText();
            result = "<center>Canlı</center>";
        } else if (min <= 60) {
            result = String.format(Locale.US, "<strong>-%1$02d dk. %2$02d sn.</strong>", min, sec);
        } else {
            // Above 60 minutes the hours are split off. For example, 3,700,000 ms gives min=61 and
            // sec=40, which becomes hour=1 and min=1.
            int hour = min / 60;
            min = min - hour * 60;

            // The arguments are positional: %3$ is the calendar time, formatted as HH:MM:SS on a
            // second line, and %4$ is the seconds, so the argument order differs from the text
            // order.
            result = String.format(Locale.US, "<strong>-%1$02d saat %2$02d dk. %4$02d sn</strong>" + "<br/>" +
                            "<small>%3$tH:%3$tM:%3$tS</small>",
                    hour, min, calenderForDVRTime.getTime(), sec);
        }

        return result;
    }

    /**
     * Time-bar mode drag: turns the thumb position into seekOffset, refreshes the clock text and
     * updates the overlay one second later.
     */
    @Override
    public void onDragging(int position, TimeBar timeBar) {
        super.onDragging(position, timeBar);
        if (getPlayer() == null) {
            return;
        }
        // Distance from the content end. For example, a duration of 3,600,000 and position
        // 3,300,000 give seekOffset 300,000.
        seekOffset = (int) (getPlayer().getContentDuration() - position);
        calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
        calenderForDVRTime.add(Calendar.MILLISECOND, -seekOffset);
        String dvrTime = TimeUtil.getDVRTime(context, calenderForDVRTime, seekOffset);

        baseDigiPlayerView.getPlayerControlView().setTimeText(dvrTime);

        showLiveText = false;
        if (textViewDvrTime != null) {
            // The lambda reads calenderForDVRTime and seekOffset when it runs, one second later,
            // so it shows the values current at that moment.
            textViewDvrTime.postDelayed(() -> textViewDvrTime.setText(Helper.fromHtml(
                    convertTimeToStringTime(calenderForDVRTime, seekOffset))), 1000);
        }
        updateProgress();
    }

    /**
     * Jumps to the live edge, shows the live label for one second, and clears seekOffset and the
     * press counter.
     */
    @Override
    public void onLive() {
        if (getPlayer() == null) {
            return;
        }
        // seekToDefaultPosition puts a live stream at its default, live, position.
        baseDigiPlayerView.getPlayer().seekToDefaultPosition();
        textViewDvrTime.setText("Canlı");
        new Handler().postDelayed(() -> showDvrTimeText(false), 1000);
        seekOffset = 0;
        timeHandler.postDelayed(() -> offset = 0, 1000);
        updateProgress();
    }

    /**
     * Shows the overlay while a time-bar drag is in progress.
     */
    @Override
    public void onStartDrag() {
        super.onStartDrag();

        showDvrTimeText(true);
    }

    /**
     * Ends a time-bar drag: hides the overlay and restarts the time-text loop.
     */
    @Override
    public void onDragged(int position, TimeBar timeBar) {
        super.onDragged(position, timeBar);
        showDvrTimeText(false);
        updateTimeBarTimeText();
    }

    @Override
    public void setTextViewDvrTime(TextView textViewDvrTime) {
        this.textViewDvrTime = textViewDvrTime;
    }

    /**
     * Starts the session checker service for the current play session. It does nothing when the
     * static SessionChecker.playSessionId already matches, so it is not restarted for the same
     * session.
     */
    @Override
    public void startMultiSessionCheckService(Context context, BroadcastReceiver networkChangeReceiver) {
        // A checker is already running for this play session
        if (SessionChecker.playSessionId != null && SessionChecker.playSessionId.equals(getPlaySessionId())) {
            return;
        }

        // Any checker for a different session is stopped first, along with the receiver
        // registration.
        stopMultiSessionCheckService(context, networkChangeReceiver);

        // The receiver listens on a local broadcast action for events from the checker service.
        LocalBroadcastManager.getInstance(context).registerReceiver(networkChangeReceiver, new IntentFilter("DT-IQ-BROADCAST-EVENTS"));
        intentSessionCheckService = new Intent(context, SessionChecker.class);
        // The service receives the session id as an intent extra under this key.
        intentSessionCheckService.putExtra("DT-SESSION_CHECKER_PLAY_SESSION_ID", playSessionId);
        context.startService(intentSessionCheckService);

        // The static field marks which session has a running checker; the early return above reads
        // it.
        SessionChecker.playSessionId = getPlaySessionId();
    }

    /**
     * Stops the checker only when a session is marked and this presenter holds the service intent;
     * only then is the marker cleared.
     */
    @Override
    public void stopMultiSessionCheckService(Context context, BroadcastReceiver networkChangeReceiver) {
        if (SessionChecker.playSessionId == null) return;

        if (intentSessionCheckService != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(networkChangeReceiver);
            context.stopService(intentSessionCheckService);
            SessionChecker.playSessionId = null;
        }
    }

    /**
     * Time-bar text loop: moves seekOffset on by 1 ms, recomputes the clock time and reschedules
     * itself until the player is idle or ended.
     */
    @Override
    public void updateTimeBarTimeText() {
        seekOffset += 1;
        calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
        calenderForDVRTime.add(Calendar.MILLISECOND, -seekOffset);

        // Removing the pending run before posting keeps exactly one scheduled run, even when drag,
        // forward and rewind handlers call this directly.
        updateTimeTextHandler.removeCallbacks(updateTextTimeAction);
        int playbackState = getPlayer().getPlaybackState();

        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            long delayMs;
            if (getPlayer().getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                // Aims the next run just after the next whole second of playback. For example,
                // position 12,300 gives 700 ms, and 12,850 gives 150 ms, which is below 200 and
                // becomes 1,150.
                delayMs = 1000 - (getPlayer().getCurrentPosition() % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            updateTimeTextHandler.postDelayed(updateTextTimeAction, delayMs);
        }
    }

    /**
     * Each loop has its own handler and runnable, so removing callbacks cancels only that loop's
     * pending run.
     */
    private Handler updateTimeTextHandler = new Handler();
    private Handler updateProgressHandler = new Handler();

    /**
     * Fields that hold the runnables, so removeCallbacks can match the exact instance that was
     * posted.
     */
    private final Runnable updateProgressAction = () -> updateProgress();
    private final Runnable updateTextTimeAction = () -> updateTimeBarTimeText();

    /**
     * Main progress loop: moves seekOffset on by 1 ms, recomputes the clock time, updates the
     * guide, time text and seek bar, reschedules itself, then refreshes the action-bar title.
     */
    private void updateProgress() {
        if (getPlayer() == null) {
            return;
        }

        seekOffset += 1;
        calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
        calenderForDVRTime.add(Calendar.MILLISECOND, -seekOffset);

        // The guide gets the current DVR time so its programme selection follows the playback
        // position.
        if (getTvGuideOnPlayerFragment() != null) {
            getTvGuideOnPlayerFragment().setCalenderForDVRTime(calenderForDVRTime);
        }

        // While live text is shown, the live label stays in place instead of clock text.
        if (!showLiveText) {
            String dvrTime = TimeUtil.getDVRTime(context, calenderForDVRTime, seekOffset);
            baseDigiPlayerView.getPlayerControlView().setTimeText(dvrTime);
        }

        // Bar position is totalDuration minus seekOffset; at live, seekOffset is near 0 and the
        // bar is near its end.
        baseDigiPlayerView.getPlayerControlView().setSeekbarPosition(baseDigiPlayerView.getPlayerControlView().calculateProgress((int) (totalDuration - seekOffset)));

        // Same one-pending-run rule and second-aligned delay as the time-text loop.
        updateProgressHandler.removeCallbacks(updateProgressAction);
        int playbackState = getPlayer().getPlaybackState();
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            long delayMs;
            if (getPlayer().getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                delayMs = 1000 - (getPlayer().getCurrentPosition() % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            updateProgressHandler.postDelayed(updateProgressAction, delayMs);
        }

        // Runs each tick, so the title follows the programme under the current position.
        changeActionBarTitle();

    }

    /**
     * Cancels both update loops so no callbacks touch the view after it is detached.
     */
    @Override
    public void detachView() {
        super.detachView();

        updateProgressHandler.removeCallbacks(updateProgressAction);
        updateTimeTextHandler.removeCallbacks(updateTextTimeAction);
    }

    /**
     * Guide fragment reference. It is set only when addTvGuide creates the fragment, and cleared
     * by removeTvGuide.
     */
    private TvGuideOnPlayerFragment mTvGuideOnPlayerFragment;
    /**
     * The two containers are shown and hidden together by onPlayerViewClicked, and only once both
     * are known.
     */
    private FrameLayout tvGuideContainer;
    /**
     * Manager passed to the constructor; onChannelSelected uses it to remove the guide.
     */
    private FragmentManager fragmentManager;
    private FrameLayout channelListContainer;

    /**
     * Adds the guide fragment under the tag if none exists yet, then, when this presenter holds a
     * guide, wires its listeners and gives it the content duration and current DVR time.
     */
    @Override
    public void addTvGuide(String channelId, String fragmentTag, FragmentManager fragmentManager, final FrameLayout container) {
        if (container != null) {

            this.tvGuideContainer = container;
            // An existing fragment with the tag is left in place and is not adopted, so
            // mTvGuideOnPlayerFragment keeps whatever value it had.
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                container.removeAllViews();

                mTvGuideOnPlayerFragment = TvGuideOnPlayerFragment.newInstance(channelId, fragmentTag);

                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction()
                        .add(container.getId(), mTvGuideOnPlayerFragment, fragmentTag)
                        .commitAllowingStateLoss();
            }
        }

        // This block also runs when the fragment already existed but the reference is still held,
        // which refreshes its duration, time and listeners.
        if (mTvGuideOnPlayerFragment != null) {
            mTvGuideOnPlayerFragment.setEpisodeListStatusListener(this);
            long contentDuration = baseDigiPlayerView.getPlayerControlView().getTotalDuration();
            mTvGuideOnPlayerFragment.setContentDuration(contentDuration);

            Calendar calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
            calenderForDVRTime.add(Calendar.MILLISECOND, -seekOffset);
            // Seek-bar mode passes the shared calendar from the last progress update; time-bar
            // mode passes a fresh now-minus-seekOffset time.
            if (isUsingSeekBar) {

                mTvGuideOnPlayerFragment.setCalenderForDVRTime(this.calenderForDVRTime);

            } else {
                mTvGuideOnPlayerFragment.setCalenderForDVRTime(calenderForDVRTime);
            }

            // A guide item gives an offset in ms behind live. Seek-bar mode requests a ticket for
            // it, while time-bar mode seeks to content duration minus offset.
            mTvGuideOnPlayerFragment.setItemClickListener(offset -> {

                showLiveText = false;
                if (isUsingSeekBar) {
                    this.seekOffset = offset;
                    playerActivityView.executeTicketTaskForLive(offset);
                    updateProgress();
                } else {
                    getPlayer().seekTo(getPlayer().getContentDuration() - offset);
                    this.seekOffset = offset;
                    updateProgress();
                }
            });

            // Programme clicks are passed to the activity.
            mTvGuideOnPlayerFragment.setProgrammeClickListener(new TvGuideOnPlayerFragment.ProgrammeClickListener() {
                @Override
                public void onProgrammeClick(TvProgrammeObject tvProgrammeObject) {
                    playerActivityView.onProgrammeClick(tvProgrammeObject);
                }
            });
        }
    }

    /**
     * Removes the guide fragment by tag and clears the reference; with no such fragment it does
     * nothing.
     */
    @Override
    public void removeTvGuide(String fragmentTag, FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(fragmentTag)).commit();
            mTvGuideOnPlayerFragment = null;
        }
    }

    /**
     * Titles the action bar with the guide's programme at the seek position; without a guide it
     * does nothing.
     */
    @Override
    public void changeActionBarTitle() {
        if (mTvGuideOnPlayerFragment != null) {
            playerActivityView.changeActionBarTitleOnView(mTvGuideOnPlayerFragment.getProgrammeNameFromSeekBar());
        }
    }

    /**
     * Shows or hides both overlays together; it does nothing until both containers are set.
     */
    @Override
    public void onPlayerViewClicked(boolean check) {
        if (tvGuideContainer != null && channelListContainer != null) {
            tvGuideContainer.setVisibility(check ? View.VISIBLE : View.GONE);
            channelListContainer.setVisibility(check ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds the quick channel list once under a fixed tag. The container is remembered only when
     * the fragment is newly added.
     */
    @Override
    public void addChannelList(FragmentManager fragmentManager, FrameLayout mLayoutLiveChannels) {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveChannelsQuickListFragment");
        if (fragment == null) {
            this.channelListContainer = mLayoutLiveChannels;

            quickChannelListFragment = LiveChannelQuickListFragment.newInstance();

            fragmentManager.beginTransaction()
                    .add(mLayoutLiveChannels.getId(), quickChannelListFragment, "LiveChannelsQuickListFragment")
                    .commitAllowingStateLoss();
            // The listener is set on the new instance right after scheduling the transaction,
            // which runs asynchronously.
            quickChannelListFragment.setChanneleListStatusListener(this);
        }
    }

    /**
     * Removes the quick list by its fixed tag and clears the reference; with no such fragment it
     * does nothing.
     */
    @Override
    public void removeChannelList(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveChannelsQuickListFragment");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("LiveChannelsQuickListFragment")).commit();
            quickChannelListFragment = null;
        }
    }

    /**
     * Quick channel list fragment, created by addChannelList and cleared by removeChannelList.
     */
    private LiveChannelQuickListFragment quickChannelListFragment;

    @Override
    public LiveChannelQuickListFragment getChannelQuickListFragment() {
        return quickChannelListFragment;
    }

    @Override
    public TvGuideOnPlayerFragment getTvGuideOnPlayerFragment() {
        return mTvGuideOnPlayerFragment;
    }

    /**
     * Opens the system share chooser for the object and logs a social-share analytics event.
     */
    @Override
    public void shareIntent(String shareObjectId) {
        Intent mIntent = IntentUtil.getShareIntent(shareObjectId, "");

        context.startActivity(Intent.createChooser(
                mIntent, context.getString(R.string.menu_player_share)));

        // Uses the channel id when one is set, otherwise the event id.
        FirebaseAnalyticsEvents.sendSocialEvent(context,
                null, null, channelId == null ? eventId : channelId, shareObjectId, mIntent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Asks for confirmation before cancelling a blackout. On OK it sends the play session,
     * offering and channel ids, then updates the activity's cancel-blackout flag and menu from the
     * result.
     */
    @Override
    public void performCancelBlackout(String offeringId, String channelId) {
        // No dialog is shown for a finishing activity; the context is cast to Activity, so it must
        // be one.
        if (!((Activity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(
                    R.string.info_BlackOut_Cancel))
                    .setTitle(
                            context.getResources().getString(
                                    R.string.str_info))
                    .setCancelable(false)
                    .setIcon(R.drawable.busy_wheel)
                    .setNegativeButton(
                            context.getResources()
                                    .getString(R.string.btn_cancel),
                            (dialog, id) -> {

                                FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Confirmation",
                                        context.getString(R.string.info_BlackOut_Cancel),
                                        context.getString(R.string.btn_cancel), null);
                            })
                    .setPositiveButton(
                            context.getResources().getString(
                                    R.string.btn_ok),
                            (dialog, id) -> {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Confirmation",
                                        context.getString(R.string.info_BlackOut_Cancel),
                                        context.getString(R.string.btn_ok), null);

                                ((Activity) context).invalidateOptionsMenu();
                                // The keys are fixed extra names that the fetcher's sendToTV
                                // receives; the session id is the latest one from a ticket
                                // response.
                                Map<String, String> blackOutData = new HashMap<>();
                                blackOutData.put("com.cyneria.iq.extra_cancel_blackout_play_session_id", playSessionId);
                                blackOutData.put("com.cyneria.iq.extra_cancel_blackout_usage_spec_id", offeringId);
                                blackOutData.put("com.cyneria.iq.extra_cancel_blackout_channel_id", channelId);

                                // The result object is cast to BasicResponseModel, and its message
                                // is shown to the user.
                                new LiveTvChannelsFetcher().sendToTV(blackOutData, new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
                                    @Override
                                    public void onLiveTvRetrieved(Object target, int channelNumber, int totalChannelCount) {
                                        BaseResponse response = (BasicResponseModel) target;

                                        // Success clears the cancel-blackout flag and rebuilds the
                                        // menu; the info dialog appears only if the activity is
                                        // still alive.
                                        playerActivityView.setNewCancelBlackOut(false);
                                        ((Activity) context).invalidateOptionsMenu();

                                        if (!((Activity) context).isFinishing()) {
                                            Helper.showMessageInfo(context, response.getMessage()).show();
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        // On error the flag is set back to true and the error text
                                        // is shown in a long toast.
                                        playerActivityView.setNewCancelBlackOut(true);
                                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                    }
                                }, context);
                            }).show();
            // The display event is sent after show(), once the dialog is on screen.
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Confirmation",
                    context.getString(R.string.info_BlackOut_Cancel));
        }
    }

    /**
     * The match-start version of the blackout cancel. It needs multiPlaySessionKey from
     * getTicketForMatchBeginning and sends the request over the Rx network service.
     */
    @Override
    public void performCancelBlackoutForMatchBeginning(String channelId, String contentId) {
        // Without a match-start session key, no dialog is shown and nothing is sent.
        if (!((Activity) context).isFinishing() && multiPlaySessionKey != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(
                    R.string.info_BlackOut_Cancel))
                    .setTitle(
                            context.getResources().getString(
                                    R.string.str_info))
                    .setCancelable(false)
                    .setIcon(R.drawable.busy_wheel)
                    .setNegativeButton(
                            context.getResources()
                                    .getString(R.string.btn_cancel),
                            (dialog, id) -> {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Confirmation",
                                        context.getString(R.string.info_BlackOut_Cancel),
                                        context.getString(R.string.btn_cancel), null);

                            })
                    .setPositiveButton(
                            context.getResources().getString(
                                    R.string.btn_ok),
                            (dialog, id) -> {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Confirmation",
                                        context.getString(R.string.info_BlackOut_Cancel),
                                        context.getString(R.string.btn_ok), null);

                                ((Activity) context).invalidateOptionsMenu();
                                // The builder sets the channel, the match session key and the
                                // content id as the usage spec id.
                                BlackOutRequest blackoutRequest = BlackOutRequest.create()
                                        .setChannelId(channelId)
                                        .setPlaySessionId(multiPlaySessionKey)
                                        .setUsageSpecId(contentId);

                                new CompositeDisposable().add(NetworkService.get()
                                        .cancelBlackoutRequestForMatchBeginning(blackoutRequest)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new InterfaceSingleObserver<BlackOutResponseModel>(context) {
                                            @Override
                                            public void onResponse(BlackOutResponseModel cancelBlackOutResponseModel, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                                // A null response counts as failure: the flag goes
                                                // back to true, and an error message is shown only
                                                // when one was given.
                                                if (cancelBlackOutResponseModel == null) {
                                                    playerActivityView.setNewCancelBlackOut(true);
                                                    if (error != null) {
                                                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                    return;
                                                }
                                                // Success follows the same steps as
                                                // performCancelBlackout: clear the flag, rebuild the
                                                // menu, then show the server message if the activity
                                                // is alive.
                                                playerActivityView.setNewCancelBlackOut(false);
                                                ((Activity) context).invalidateOptionsMenu();

                                                if (!((Activity) context).isFinishing()) {
                                                    Helper.showMessageInfo(context, cancelBlackOutResponseModel.getMessage()).show();
                                                }
                                            }
                                        }));
                            }).show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Confirmation",
                    context.getString(R.string.info_BlackOut_Cancel));
        }
    }

    /**
     * Milliseconds behind the live edge; 0 means live.
     */
    @Override
    public int getSeekOffset() {
        return seekOffset;
    }

    /**
     * Opening the channel list hides the guide's programme list if it is open; closing it does
     * nothing.
     */
    @Override
    public void onChannelListOpened(boolean open) {
        if (open) {
            if (mTvGuideOnPlayerFragment != null && mTvGuideOnPlayerFragment.isProgrammeListOpen()) {
                mTvGuideOnPlayerFragment.hideProgrammesList();
            }
        }
    }

    /**
     * Switching channels: stops playback, returns to live, removes the guide, ends the current
     * analytics session, then resolves the new channel's CDN through CheckBlackOut.
     */
    @Override
    public void onChannelSelected(ChannelItemModel channelItemModel) {
        releasePlayer();
        seekOffset = 0;

        // The current channel id is used as the guide fragment's tag for this removal.
        removeTvGuide(channelId, fragmentManager);

        // Ends reporting before the new channel's request starts.
        ConvivaEvents.getInstance().endReporting();
        CheckBlackOut blackOut = new CheckBlackOut(context);
        // The context is cast to AppCompatActivity, and "player" is passed as the source value.
        blackOut.getCdnUrl((AppCompatActivity) context, channelItemModel.getLiveChannelsObject(), "player");
    }

    /**
     * Opening the guide hides the quick channel list if it is open; closing it does nothing.
     */
    @Override
    public void onTvGuideListOpened(boolean open) {
        if (open) {
            if (quickChannelListFragment.isChannelListOpen()) {
                quickChannelListFragment.hideQuickChannelList();
            }
        }
    }

    /**
     * Adds stopping the time-text loop to the base release; the progress loop is stopped in
     * detachView.
     */
    @Override
    public void releasePlayer() {
        super.releasePlayer();
        updateTimeTextHandler.removeCallbacks(updateTextTimeAction);
    }

    /**
     * These overrides pass straight to the base class; isFirstPlay maps to isVideoFirstPlay.
     */
    @Override
    public void setVideoBuffering(boolean isBuffering) {
        super.setVideoBuffering(isBuffering);
    }

    @Override
    public void setVideoPaused(boolean isPaused) {
        super.setVideoPaused(isPaused);
    }

    @Override
    public boolean isVideoBuffering() {
        return super.isVideoBuffering();
    }

    @Override
    public boolean isVideoPaused() {
        return super.isVideoPaused();
    }

    @Override
    public boolean isFirstPlay() {
        return super.isVideoFirstPlay();
    }
}
