/*
 * Overlays playback controls on a PlayerView: title and subtitle, play/pause, a time bar with
 * elapsed and remaining labels, a row of remotely loaded icons, an option list and two sliding
 * panels. setPlayerView registers playerViewListener. The player's adapter, state and time
 * callbacks then drive updateOptions, updatePlayPauseState and updateTimes. The player is held
 * only through a weak reference, so every use goes through getPlayerView and handles null. An
 * AutoHideTimer hides the whole view when it fires; showing the controls, button taps and the end
 * of a scrub restart it, while scrubbing and open panels cancel it.
 */
package com.cyneria.luigiPlayer.player.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.iq.mobil.R;
import com.cyneria.luigiPlayer.player.PlayerView;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.PlaybackParameters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import unnamed.AutoHideTimer;
import unnamed.LuigiPlayerControlsViewBinding;
import unnamed.NumberUtils;
import unnamed.PlayerAdapter;
import unnamed.PlayerOption;
import unnamed.TimeFormatter;
import unnamed.ViewAnimations;

public final class PlayerControlsView extends ConstraintLayout {
    /**
     * Duration used by showControls$default and hideControls$default when bit 1 of their mask is
     * set; the same value is also passed to PlayerView.setControlsVisible.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 300;
    public final LuigiPlayerControlsViewBinding viewBinding;
    /**
     * Weak so these controls do not keep the player alive; it starts empty, so getPlayerView
     * returns null until setPlayerView is called.
     */
    public WeakReference<PlayerView> playerViewRef = new WeakReference<>(null);
    /**
     * Last non-null list given to setSmartSigns; null until then.
     */
    public List<String> smartSigns;
    /**
     * Run by the close button; while it is null the tap does nothing.
     */
    public Function0<Unit> closeClickListener;

    /**
     * Registered on the current player by setPlayerView and removed when another player is set.
     * Only adapter, state and time changes are acted on; the other callbacks do nothing.
     */
    public final PlayerView.PlayerListener playerViewListener = new PlayerView.PlayerListener() {
        @Override
        public void onReady(PlayerView playerView) {
        }

        @Override
        public void onAdapterChanged(PlayerView playerView) {
            // A new adapter can supply a different option list, so the rows are rebuilt.
            updateOptions();
        }

        @Override
        public void onFullscreenChanged(PlayerView playerView, boolean isFullscreen, int uiMode) {
        }

        @Override
        public void onPlaybackConfigChanged(PlayerView playerView, PlaybackParameters playbackParameters,
                PlaybackParameters previousPlaybackParameters) {
        }

        @Override
        public void onStateChanged(PlayerView playerView, PlayerView.PlayerState state) {
            // Keeps the play/pause icon, its visibility and the time labels in step with playback.
            updatePlayPauseState();
        }

        @Override
        public void onActiveConfigChanged(PlayerView playerView, PlaybackParameters playbackParameters,
                PlaybackParameters previousPlaybackParameters) {
        }

        @Override
        public void onTimeChanged(PlayerView playerView, long time) {
            updateTimes();
        }
    };

    /**
     * Added to timeBarView in the constructor; each event calls updateTimes so the labels and
     * scrub hint follow the drag.
     */
    private final TimeBarView.ScrubListener scrubListener = new TimeBarView.ScrubListener() {
        @Override
        public void onScrubStart(TimeBarView timeBar, long position) {
            updateTimes();
            // Cancelling here keeps the controls up for the whole drag.
            hideTimer.cancel();
        }

        @Override
        public void onScrubStop(TimeBarView timeBar, long position) {
            updateTimes();
            PlayerView playerView = getPlayerView();
            if (playerView != null) {
                // The seek happens only on release, and playback then resumes even if it was
                // paused before the drag.
                playerView.seekTo(position);
            }
            PlayerView playerView1 = getPlayerView();
            if (playerView1 != null) {
                playerView1.play();
            }
            // Restarts the auto-hide timer that was cancelled when the drag began.
            AutoHideTimer.start$default(hideTimer, false, null, 3);
        }

        @Override
        public void onScrubMove(TimeBarView timeBar, long position) {
            // Only the labels and hint move during a drag; updateTimes leaves the bar's values
            // alone while scrubbing.
            updateTimes();
        }
    };

    // Hides the controls once the auto-hide timer fires
    private final class HideControlsCallback extends Lambda<Unit> implements Function0<Unit> {
        HideControlsCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Hides the controls with the default duration.
            hideControls$default(PlayerControlsView.this, 0, 1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Started on attach, by showControls and after taps or a scrub ends; cancelled on detach, by
     * hideControls, during a scrub and while a panel is open.
     */
    public final AutoHideTimer hideTimer = new AutoHideTimer(this, 3000, false, new HideControlsCallback());

    /**
     * Shared with OptionsAdapter, which reads it by position; updateOptions is the only method
     * here that refills it.
     */
    public final List<PlayerOption> optionItems = new ArrayList<>();

    /**
     * Set as the adapter of optionsRecycler in the constructor.
     */
    public final OptionsAdapter optionsAdapter;

    /**
     * Distance the option and rich player containers are offset downward: opening sets this offset
     * and animates to 0, and closing animates back to it.
     */
    public final float slideOffset;

    public PlayerControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        optionsAdapter = new OptionsAdapter(this, context);
        slideOffset = NumberUtils.dpToPx(context, 30);

        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // findViewById can reach them. Each required view is looked up in turn; a missing one
        // throws NullPointerException naming its resource, so a layout lacking any of these IDs
        // fails during construction.
        LayoutInflater.from(context).inflate(R.layout.luigi_player_controls_view, this, true);
        int _bottomBar = R.id.bottomBar;
        ConstraintLayout _bottomBar1 = (ConstraintLayout) findViewById(R.id.bottomBar);
        if (_bottomBar1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_bottomBar)));
        }
        int _closeButton = R.id.closeButton;
        AppCompatImageButton _closeButton1 = (AppCompatImageButton) findViewById(R.id.closeButton);
        if (_closeButton1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_closeButton)));
        }
        int _currentTimeTextView = R.id.currentTimeTextView;
        TextView _currentTimeTextView1 = (TextView) findViewById(R.id.currentTimeTextView);
        if (_currentTimeTextView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_currentTimeTextView)));
        }
        int _smartSignsLayout = R.id.fl_smart_signs;
        FlexboxLayout _smartSignsLayout1 = (FlexboxLayout) findViewById(R.id.fl_smart_signs);
        if (_smartSignsLayout1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_smartSignsLayout)));
        }
        int _mainContainer = R.id.mainContainer;
        ConstraintLayout _mainContainer1 = (ConstraintLayout) findViewById(R.id.mainContainer);
        if (_mainContainer1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_mainContainer)));
        }
        int _optionCloseButton = R.id.optionCloseButton;
        AppCompatImageButton _optionCloseButton1 = (AppCompatImageButton) findViewById(R.id.optionCloseButton);
        if (_optionCloseButton1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_optionCloseButton)));
        }
        int _optionContainer = R.id.optionContainer;
        ConstraintLayout _optionContainer1 = (ConstraintLayout) findViewById(R.id.optionContainer);
        if (_optionContainer1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_optionContainer)));
        }
        int _optionFrame = R.id.optionFrame;
        FrameLayout _optionFrame1 = (FrameLayout) findViewById(R.id.optionFrame);
        if (_optionFrame1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_optionFrame)));
        }
        int _optionTitle = R.id.optionTitle;
        AppCompatTextView _optionTitle1 = (AppCompatTextView) findViewById(R.id.optionTitle);
        if (_optionTitle1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_optionTitle)));
        }
        int _optionsRecycler = R.id.optionsRecycler;
        RecyclerView _optionsRecycler1 = (RecyclerView) findViewById(R.id.optionsRecycler);
        if (_optionsRecycler1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_optionsRecycler)));
        }
        int _playPauseButton = R.id.playPauseButton;
        AppCompatImageButton _playPauseButton1 = (AppCompatImageButton) findViewById(R.id.playPauseButton);
        if (_playPauseButton1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_playPauseButton)));
        }
        int _remainingTimeTextView = R.id.remainingTimeTextView;
        TextView _remainingTimeTextView1 = (TextView) findViewById(R.id.remainingTimeTextView);
        if (_remainingTimeTextView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_remainingTimeTextView)));
        }
        int _richPlayerCloseButton = R.id.richPlayerCloseButton;
        AppCompatImageButton _richPlayerCloseButton1 = (AppCompatImageButton) findViewById(R.id.richPlayerCloseButton);
        if (_richPlayerCloseButton1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_richPlayerCloseButton)));
        }
        int _richPlayerContainer = R.id.richPlayerContainer;
        ConstraintLayout _richPlayerContainer1 = (ConstraintLayout) findViewById(R.id.richPlayerContainer);
        if (_richPlayerContainer1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_richPlayerContainer)));
        }
        int _richPlayerFrame = R.id.richPlayerFrame;
        FrameLayout _richPlayerFrame1 = (FrameLayout) findViewById(R.id.richPlayerFrame);
        if (_richPlayerFrame1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_richPlayerFrame)));
        }
        int _scrubHintTextView = R.id.scrubHintTextView;
        TextView _scrubHintTextView1 = (TextView) findViewById(R.id.scrubHintTextView);
        if (_scrubHintTextView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_scrubHintTextView)));
        }
        int _timeBarView = R.id.timeBarView;
        TimeBarView _timeBarView1 = (TimeBarView) findViewById(R.id.timeBarView);
        if (_timeBarView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_timeBarView)));
        }
        int _titleSubTextView = R.id.titleSubTextView;
        TextView _titleSubTextView1 = (TextView) findViewById(R.id.titleSubTextView);
        if (_titleSubTextView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_titleSubTextView)));
        }
        int _titleTextView = R.id.titleTextView;
        TextView _titleTextView1 = (TextView) findViewById(R.id.titleTextView);
        if (_titleTextView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_titleTextView)));
        }
        int _topBar = R.id.topBar;
        ConstraintLayout _topBar1 = (ConstraintLayout) findViewById(R.id.topBar);
        if (_topBar1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(_topBar)));
        }
        // Built once here; every other method reaches the views only through viewBinding.
        viewBinding = new LuigiPlayerControlsViewBinding(
                this,
                _bottomBar1,
                _closeButton1,
                _currentTimeTextView1,
                _smartSignsLayout1,
                _mainContainer1,
                _optionCloseButton1,
                _optionContainer1,
                _optionFrame1,
                _optionTitle1,
                _optionsRecycler1,
                _playPauseButton1,
                _remainingTimeTextView1,
                _richPlayerCloseButton1,
                _richPlayerContainer1,
                _richPlayerFrame1,
                _scrubHintTextView1,
                _timeBarView1,
                _titleSubTextView1,
                _titleTextView1,
                _topBar1);

        // Without a registered listener the close button has no effect.
        _closeButton1.setOnClickListener(v -> {
            if (closeClickListener != null) closeClickListener.invoke();
        });
        // Only the Playing state pauses; any other state calls play. The hide timer restarts after
        // each tap, and a missing player makes the tap do nothing.
        _playPauseButton1.setOnClickListener(v -> {
            PlayerView playerView = getPlayerView();
            if (playerView == null) return;
            if (playerView.getState() == PlayerView.PlayerState.Playing) playerView.pause(); else playerView.play();
            AutoHideTimer.start$default(hideTimer, false, null, 3);
        });
        _timeBarView1.addListener(scrubListener);
        _optionsRecycler1.setAdapter(optionsAdapter);
        // Tapping the option panel's background only cancels the auto-hide, so the panel stays up.
        _optionContainer1.setOnClickListener(v -> hideTimer.cancel());
        // Both close buttons call the methods that bring the main controls back.
        _optionCloseButton1.setOnClickListener(v -> showOptionPanel());
        _richPlayerCloseButton1.setOnClickListener(v -> showRichPlayerPanel());
        // On a live stream, a tap on the live label jumps to the player's default position; for
        // other content the tap does nothing.
        _remainingTimeTextView1.setOnClickListener(v -> {
            PlayerView playerView = getPlayerView();
            if (playerView != null && playerView.isLive()) playerView.seekToDefault();
        });

        // Pads this view by the system bar insets so the controls clear the status and navigation
        // bars; the insets are returned unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // No player is set yet, so this shows the play icon on an INVISIBLE button and writes
        // zeroed times.
        updatePlayPauseState();
    }

    public final void showControls() {
        showControls$default(this, 0, 1);
    }

    public final void hideControls() {
        hideControls$default(this, 0, 1);
    }

    /**
     * When bit 1 of mask is set, the duration argument is replaced by DEFAULT_ANIMATION_DURATION;
     * every caller here passes mask 1. The method fades this whole view in, restarts the auto-hide
     * timer and tells the player, using the same duration.
     */
    public static void showControls$default(PlayerControlsView instance, int duration, int mask) {
        if ((mask & 1) != 0) {
            duration = DEFAULT_ANIMATION_DURATION;
        }
        ViewAnimations.fadeIn$default(instance, duration, null, 2);
        AutoHideTimer.start$default(instance.hideTimer, false, null, 3);
        PlayerView playerView = instance.getPlayerView();
        if (playerView != null) {
            playerView.setControlsVisible(true, duration);
        }
    }

    /**
     * Same mask rule as showControls$default, and every caller here also passes mask 1.
     */
    public static void hideControls$default(PlayerControlsView instance, int duration, int mask) {
        if ((mask & 1) != 0) {
            duration = DEFAULT_ANIMATION_DURATION;
        }
        // Cancelled first so the pending timer cannot start a second hide during the fade.
        instance.hideTimer.cancel();
        ViewAnimations.fadeOut$default(instance, duration, null, 2);
        PlayerView playerView = instance.getPlayerView();
        if (playerView != null) {
            playerView.setControlsVisible(false, duration);
        }
    }

    /**
     * A missing player yields a null state, which gets the play icon. Only Playing shows the pause
     * drawable.
     */
    public final void updatePlayPauseState() {
        PlayerView playerView = getPlayerView();
        int playPauseDrawable;
        if ((playerView != null ? playerView.getState() : null) == PlayerView.PlayerState.Playing) {
            playPauseDrawable = R.drawable.luigi_pause_button;
        } else {
            playPauseDrawable = R.drawable.luigi_play_button;
        }
        viewBinding.playPauseButton.setImageDrawable(getResources().getDrawable(playPauseDrawable, getContext().getTheme()));
        PlayerView playerView1 = getPlayerView();
        int playPauseVisibility = View.VISIBLE;
        // The button is visible only when Playing or Paused. Any other state, or no player, makes
        // it INVISIBLE, which keeps its layout space so nearby views do not shift.
        if ((playerView1 != null ? playerView1.getState() : null) != PlayerView.PlayerState.Playing) {
            PlayerView playerView2 = getPlayerView();
            if ((playerView2 != null ? playerView2.getState() : null) != PlayerView.PlayerState.Paused) {
                playPauseVisibility = View.INVISIBLE;
            }
        }
        viewBinding.playPauseButton.setVisibility(playPauseVisibility);
        PlayerView playerView2 = getPlayerView();
        // The elapsed-time label is clickable only while playing.
        viewBinding.currentTimeTextView.setClickable((playerView2 != null ? playerView2.getState() : null) == PlayerView.PlayerState.Playing);
        // Refreshes the times too, since a state change can alter what the labels show.
        updateTimes();
    }

    /**
     * Wired to the option panel's close button. It restarts the auto-hide timer, fades the main
     * controls back in and fades the option container out while sliding it down by slideOffset.
     */
    public final void showOptionPanel() {
        AutoHideTimer.start$default(hideTimer, false, null, 3);
        ViewAnimations.fadeIn$default(viewBinding.mainContainer, 0, null, 3);
        ViewAnimations.fadeOut$default(viewBinding.optionContainer, 0, null, 3);
        final class ClearOptionFrameCallback extends Lambda<Unit> implements Function0<Unit> {
            ClearOptionFrameCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                viewBinding.optionFrame.removeAllViews();
                return Unit.INSTANCE;
            }
        }
        // The callback passed to translateY empties optionFrame.
        ViewAnimations.translateY$default(viewBinding.optionContainer, slideOffset, 0, new ClearOptionFrameCallback(), 2);
    }

    /**
     * Wired to the rich player's close button. It restores the main controls, empties
     * richPlayerFrame at once and slides the rich container down. It then tells the adapter the
     * rich player is hidden.
     */
    public final void showRichPlayerPanel() {
        AutoHideTimer.start$default(hideTimer, false, null, 3);
        ViewAnimations.fadeIn$default(viewBinding.mainContainer, 0, null, 3);
        ViewAnimations.fadeOut$default(viewBinding.richPlayerContainer, 0, null, 3);
        viewBinding.richPlayerFrame.removeAllViews();
        final class ClearOptionFrameCallback extends Lambda<Unit> implements Function0<Unit> {
            ClearOptionFrameCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                viewBinding.optionFrame.removeAllViews();
                return Unit.INSTANCE;
            }
        }
        ViewAnimations.translateY$default(viewBinding.richPlayerContainer, slideOffset, 0, new ClearOptionFrameCallback(), 2);
        PlayerView playerView = getPlayerView();
        if (playerView != null) {
            PlayerAdapter adapter = playerView.getAdapter();
            if (adapter != null) {
                adapter.setRichPlayerVisible(false);
            }
        }
        // Hides the whole controls view last; this also cancels the auto-hide timer restarted at
        // the top.
        hideControls$default(this, 0, 1);
    }

    /**
     * Clearing first means a missing player, a missing adapter or a null option list all leave the
     * list empty.
     */
    public final void updateOptions() {
        optionItems.clear();
        PlayerView playerView = getPlayerView();
        if (playerView != null) {
            PlayerAdapter adapter = playerView.getAdapter();
            if (adapter != null) {
                List<PlayerOption> optionItems = adapter.getOptions();
                if (optionItems != null) {
                    this.optionItems.addAll(optionItems);
                }
            }
        }
        // A full data-set notification, since the list may have changed size and content
        // completely.
        optionsAdapter.notifyDataSetChanged();
    }

    @SuppressLint({"ResourceAsColor"})
    public final void updateTimes() {
        // Bar limits and positions are written only when no drag is in progress, so the bar keeps
        // the dragged position. The labels and the hint below are updated in both cases.
        if (!viewBinding.timeBarView.isScrubbing()) {
            TimeBarView timeBarView = viewBinding.timeBarView;
            PlayerView playerView = getPlayerView();
            timeBarView.setMinTime(playerView != null ? playerView.getMinTime() : 0L);
            boolean isLiveActive = false;
            PlayerView playerView1 = getPlayerView();
            if (playerView1 != null) {
                isLiveActive = playerView1.isLive();
            }
            // For live streams, the bar ends at maxTime minus the gap between duration and the
            // default time. For example, maxTime 600000, duration 600000 and default time 570000
            // give a bar end of 570000.
            if (isLiveActive) {
                PlayerView playerView2 = getPlayerView();
                long maxTime = playerView2 != null ? playerView2.getMaxTime() : 0L;
                PlayerView playerView3 = getPlayerView();
                long duration = playerView3 != null ? playerView3.getDuration() : 0L;
                PlayerView playerView4 = getPlayerView();
                viewBinding.timeBarView.setMaxTime(maxTime - (duration - (playerView4 != null ? playerView4.getDefaultTime() : 0L)));
            } else {
                PlayerView playerView2 = getPlayerView();
                viewBinding.timeBarView.setMaxTime(playerView2 != null ? playerView2.getMaxTime() : 0L);
            }
            PlayerView playerView2 = getPlayerView();
            viewBinding.timeBarView.setCurrentTime(playerView2 != null ? playerView2.getCurrentTime() : 0L);
            PlayerView playerView3 = getPlayerView();
            viewBinding.timeBarView.setBufferedTime(playerView3 != null ? playerView3.getBufferedTime() : 0L);
        }
        PlayerView livePlayerView = getPlayerView();
        if (livePlayerView != null && livePlayerView.isLive()) {
            PlayerView playerView1 = getPlayerView();
            long currentTime = playerView1 != null ? playerView1.getCurrentTime() : 0L;
            // On live streams, currentTime is read as epoch milliseconds and shown as HH:mm:ss in
            // the device's default locale and time zone, while the right label shows the live
            // string.
            Date date = new Date(currentTime);
            viewBinding.currentTimeTextView.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date));
            viewBinding.remainingTimeTextView.setText(getResources().getString(R.string.luigi_live));
            // maxTime comes from the bar, so during a drag it is the last value set before the
            // drag. Example: 570000 - 555000 = 15000, which exceeds 10000, so the label turns red
            // and bold with its background.
            long maxTime = viewBinding.timeBarView.getMaxTime();
            PlayerView playerView2 = getPlayerView();
            // Highlight the live label while playback is more than 10 seconds behind the live edge
            if (maxTime - (playerView2 != null ? playerView2.getCurrentTime() : 0L) > 10000L) {
                viewBinding.remainingTimeTextView.setTextColor(Color.RED);
                viewBinding.remainingTimeTextView.setBackgroundResource(R.drawable.button_live_background);
                viewBinding.remainingTimeTextView.setTypeface(null, Typeface.BOLD);
            } else {
                viewBinding.remainingTimeTextView.setTextColor(Color.WHITE);
                viewBinding.remainingTimeTextView.setBackground(null);
                viewBinding.remainingTimeTextView.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            PlayerView playerView1 = getPlayerView();
            long currentTime = playerView1 != null ? playerView1.getCurrentTime() : 0L;
            PlayerView playerView2 = getPlayerView();
            long duration = playerView2 != null ? playerView2.getDuration() : 0L;
            TimeFormatter.Companion formatter = TimeFormatter.Companion;
            viewBinding.currentTimeTextView.setText(formatter.format(currentTime));
            // Remaining time is clamped at 0. A current time of 65000 against a duration of 60000
            // therefore shows formatter.format(0), not a negative value.
            viewBinding.remainingTimeTextView.setText(formatter.format(RangesKt.coerceAtLeast(duration - currentTime, 0L)));
        }
        // The hint only takes space during a drag.
        viewBinding.scrubHintTextView.setVisibility(viewBinding.timeBarView.isScrubbing() ? View.VISIBLE : View.GONE);
        // The hint's text and horizontal position are recomputed on every scrub event.
        if (viewBinding.timeBarView.isScrubbing()) {
            Long scrubTime = viewBinding.timeBarView.getScrubTime();
            long scrubPosition = scrubTime != null ? scrubTime : 0L;
            // Fraction of the bar's range at the scrub point, e.g. (30000 - 0) / 60000 = 0.5. The
            // track width used for placement is the bar width minus one scrubber size.
            float scrubFraction = ((float) (scrubPosition - viewBinding.timeBarView.getMinTime())) / ((float) viewBinding.timeBarView.getTotalTime());
            int scrubberTrackWidth = viewBinding.timeBarView.getWidth() - viewBinding.timeBarView.getScrubberSize();
            PlayerView playerView = getPlayerView();
            String scrubText;
            // Live hints show the scrub time as a clock time, in the same format as the live
            // elapsed label.
            if (playerView != null ? playerView.isLive() : false) {
                Date date = new Date(scrubPosition);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                scrubText = simpleDateFormat.format(date);
            } else {
                // Other hints are built as [-][h:]m:ss. Example: -3725000 gives 3725, then 1 hour,
                // 3725 % 3600 = 125 and 125 / 60 = 2 minutes, and 3725 % 60 = 5 seconds, so the
                // hint reads -1:02:05.
                boolean isPositive = scrubPosition >= 0;
                long durationLeft = Math.abs(scrubPosition) / 1000;
                long hourLeft = durationLeft / 3600;
                long minuteLeft = durationLeft % 3600;
                long minuteLeftFinal = minuteLeft / 60;
                long secondLeft = durationLeft % 60;
                StringBuilder sb = new StringBuilder();
                if (!isPositive) {
                    sb.append("-");
                }
                // Minutes are zero-padded only when an hour part is present, so 65000 gives 1:05
                // but 3665000 gives 1:01:05.
                if (hourLeft > 0) {
                    sb.append(hourLeft).append(":");
                    if (minuteLeftFinal < 10) {
                        sb.append(0);
                    }
                }
                sb.append(minuteLeftFinal).append(":");
                if (secondLeft < 10) {
                    sb.append(0);
                }
                sb.append(secondLeft);
                scrubText = sb.toString();
            }
            viewBinding.scrubHintTextView.setText(scrubText);
            // Adds the bar's start margin, if its layout params carry one. Example: fraction 0.5,
            // bar width 1000, scrubber 40, margin 16 and hint width 80 give 0.5 * 960 + 16 - 40 +
            // 20 = 476.
            ViewGroup.LayoutParams timeBarLayoutParams = viewBinding.timeBarView.getLayoutParams();
            int marginStart = timeBarLayoutParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) timeBarLayoutParams).getMarginStart() : 0;
            // Center the hint above the scrubber position
            viewBinding.scrubHintTextView.setTranslationX(scrubFraction * scrubberTrackWidth + marginStart - viewBinding.scrubHintTextView.getWidth() / 2
                    + viewBinding.timeBarView.getScrubberSize() / 2);
        }
    }

    /**
     * Returns null before setPlayerView is called and after the player is garbage-collected.
     */
    public final PlayerView getPlayerView() {
        return playerViewRef.get();
    }

    public final List<String> getSmartSigns() {
        return smartSigns;
    }

    public final String getTitle() {
        // Reads the shown text, so it returns what setTitle last set.
        return viewBinding.titleTextView.getText().toString();
    }

    public final String getTitleSub() {
        return viewBinding.titleSubTextView.getText().toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the auto-hide timer each time the view is attached, so the controls hide on their
        // own after appearing.
        AutoHideTimer.start$default(hideTimer, false, null, 3);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled so the timer does not hide a view that has been detached.
        hideTimer.cancel();
    }

    public final void setOnCloseClickListener(Function0<Unit> listener) {
        closeClickListener = listener;
    }

    /**
     * Unregisters from the old player before the reference is replaced, since the old player
     * cannot be reached afterwards. Passing null just unregisters.
     */
    public final void setPlayerView(PlayerView value) {
        PlayerView playerView = getPlayerView();
        if (playerView != null) {
            playerView.removeListener(playerViewListener);
        }
        // A fresh weak reference; the controls never hold the player strongly.
        playerViewRef = new WeakReference<>(value);
        PlayerView newPlayerView = getPlayerView();
        if (newPlayerView != null) {
            newPlayerView.addListener(playerViewListener);
        }
    }

    /**
     * A null list is ignored and the current icons stay. Otherwise the layout is emptied and
     * rebuilt with one square, tinted ImageView per string, so an empty list leaves no icons.
     */
    public final void setSmartSigns(List<String> value) {
        if (value == null) {
            return;
        }
        smartSigns = value;
        viewBinding.flSmartSigns.removeAllViews();
        List<ImageView> smartSignImageViews = new ArrayList<>();
        int signSizePx = getContext().getResources().getDimensionPixelSize(R.dimen.player_smart_sign_size);
        int signSizeMargin = getContext().getResources().getDimensionPixelSize(R.dimen.player_smart_sign_margin_end);
        int signSizeTintColor = ContextCompat.getColor(getContext(), R.color.luigi_smart_sign_tint_color);
        // Size and end margin come from dimension resources; the same params object is given to
        // every icon.
        FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(signSizePx, signSizePx);
        flexboxLayoutParams.rightMargin = signSizeMargin;
        if (smartSigns != null) {
            for (String smartSignUrl : smartSigns) {
                ImageView signIcon = new ImageView(getContext());
                signIcon.setLayoutParams(flexboxLayoutParams);
                signIcon.setImageTintList(ColorStateList.valueOf(signSizeTintColor));
                // Glide loads each string into its ImageView asynchronously, and the tint set
                // above applies to whatever image arrives.
                Glide.with(getContext()).load(smartSignUrl).into(signIcon);
                smartSignImageViews.add(signIcon);
            }
        }
        // Icons are added only after all of them are built, in list order.
        for (ImageView smartSignImageView : smartSignImageViews) {
            viewBinding.flSmartSigns.addView(smartSignImageView);
        }
    }

    /**
     * A blank title is GONE so it takes no space; otherwise VISIBLE.
     */
    public final void setTitle(String value) {
        viewBinding.titleTextView.setText(value);
        viewBinding.titleTextView.setVisibility(StringsKt.isBlank(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * Follows the same blank-means-GONE rule as setTitle.
     */
    public final void setTitleSub(String value) {
        viewBinding.titleSubTextView.setText(value);
        viewBinding.titleSubTextView.setVisibility(StringsKt.isBlank(value) ? View.GONE : View.VISIBLE);
    }
}
