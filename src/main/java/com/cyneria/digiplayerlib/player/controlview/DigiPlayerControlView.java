/*
 * Wraps a player control layout. ButterKnife fills the public view fields, and setters store
 * colours, image resources and a ControlViewCallback for later methods to apply. Full-screen
 * clicks and initScreenMode call the callback and then changeFullScreenButtonState, which swaps
 * the toggle icon and the system UI flags on the BaseDigiPlayerView. isUsingWithSeekBar swaps the
 * DefaultTimeBar for a SeekBar whose events, and the forward and rewind clicks, go to the
 * callback; progress and position convert through totalDuration. setPlayerView and
 * setPlayControllerCallback must run before methods that use the player view or the callback.
 */
package com.cyneria.digiplayerlib.player.controlview;

import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.digiplayerlib.R;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.digiplayerlib.player.callback.ControlViewCallback;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

public class DigiPlayerControlView {

    /**
     * The binding class looks up this view as required, but every other view field is optional
     * there and stays null when the layout lacks its id, which is why methods null-check before
     * use.
     */
    @BindView(R.id.btnFullScreen)
    @Nullable
    public ImageButton buttonFullScreen;

    @BindView(R.id.exo_progress)
    @Nullable
    public DefaultTimeBar timeBar;

    @BindView(R.id.exo_position)
    @Nullable
    public TextView textViewTime;

    @BindView(R.id.exo_live)
    @Nullable
    public Button btnLive;

    @BindView(R.id.exo_ffwd)
    @Nullable
    public ImageButton buttonForward;

    @BindView(R.id.exo_rew)
    @Nullable
    public ImageButton buttonRewind;

    @BindView(R.id.exo_play)
    @Nullable
    public ImageButton buttonPlay;

    @BindView(R.id.exo_pause)
    @Nullable
    public ImageButton buttonPause;

    @BindView(R.id.seekBarVideo)
    @Nullable
    public SeekBar seekBarVideo;

    @BindView(R.id.textSeekBarDuration)
    @Nullable
    public TextView textSeekBarDuration;

    private BaseDigiPlayerView playerView;

    private Unbinder unbinder;

    /**
     * Each colour and image field uses -1 to mean unset, and only values other than -1 are
     * applied, so the layout's own look stays until a setter supplies one.
     */
    private int timebarPlayedProgressColor = -1;

    private int timebarThumbColor = -1;

    private int timeBarUnPlayedProgressColor = -1;

    private int playButtonImage = -1;

    private int pauseButtonImage = -1;

    private int toggleFullScreenImage = -1;

    private int toggleSmallScreenImage = -1;

    private int forwardButtonImage = -1;

    private int rewindButtonImage = -1;

    private int textTimeColor = -1;

    private ControlViewCallback playControllerCallback;

    /**
     * Starts as a string resource loaded in setPlayerView, and is replaced by setTimeText.
     */
    private String timeText;

    /**
     * Holds the last state passed to initScreenMode or changeFullScreenButtonState, and
     * onClickFullScreenButton reads it to pick the opposite mode.
     */
    private boolean isFullScreen = false;

    /**
     * Gates setSeekbarMaxValue and setSeekbarPosition, which do nothing until
     * isUsingWithSeekBar(true) has run.
     */
    private boolean isUsingSeekBar = false;

    /**
     * The colour setters call changeTimeBar repeatedly, so this flag keeps the initial duration
     * and the scrub listener to one application.
     */
    private boolean timeBarListenerAdded = false;

    /**
     * The scale for calculateProgress and calculatePosition, which map between media position and
     * seek-bar progress.
     */
    private long totalDuration;

    private PlayerControlView playerControlView;

    public DigiPlayerControlView(PlayerControlView playerControlView) {
        // Binding in the constructor fills the view fields before any other method runs;
        // unbindView releases them.
        unbinder = ButterKnife.bind(this, playerControlView);

        this.playerControlView = playerControlView;
    }

    @OnClick(R.id.btnFullScreen)
    @Nullable
    public void onClickFullScreenButton() {
        // A false state asks the callback for full screen and a true state asks it to leave; the
        // interaction listener hears of the click after either branch.
        if (buttonFullScreen != null) {
            if (!isFullScreen) {
                playControllerCallback.makeFullScreen(true);
                changeFullScreenButtonState(true);
            } else {
                playControllerCallback.makeFullScreen(false);
                changeFullScreenButtonState(false);
            }

            if (playerControlView.getInteractionListener() != null)
                playerControlView.getInteractionListener().onFullScreenClick();
        }
    }

    /**
     * Resets timeText to the default resource, so a setTimeText made before this call is lost.
     */
    public void setPlayerView(BaseDigiPlayerView playerView) {
        this.playerView = playerView;
        timeText = playerView.getResources().getString(R.string.default_player_control_time);
    }

    /**
     * Applies the stored colour to both time texts only when set, writes timeText into both, then
     * hides the duration text and, if a player is attached, restyles the live button from its
     * current position.
     */
    public void changeTextTime() {
        if (textViewTime != null) {
            if (textTimeColor != -1) {
                textViewTime.setTextColor(textTimeColor);

                if (textSeekBarDuration != null) {
                    textSeekBarDuration.setTextColor(textTimeColor);
                }
            }

            textViewTime.setText(timeText);
            if (textSeekBarDuration != null) textSeekBarDuration.setText(timeText);
        }
        // Runs even when textViewTime is absent, so the duration text is hidden in every case.
        if (textSeekBarDuration != null) textSeekBarDuration.setVisibility(View.GONE);
        if (playerControlView.getPlayer() != null)
            setLiveButton(playerControlView.getPlayer().getCurrentPosition());
    }

    /**
     * Notifies the state listener, then gives the button the same transparent, white-text style as
     * the else branch of setLiveButton; its visibility is left as is.
     */
    public void hideLiveButton() {
        this.playerView.getPlayerStateListener().onLive();
        if (btnLive != null) {

            btnLive.setBackgroundColor(Color.TRANSPARENT);

            btnLive.setText("Canlı");

            btnLive.setTextColor(Color.parseColor("#ffffffff"));
        }

    }

    /**
     * Image setters only store values, so this must be called afterwards for them to show; the
     * full-screen button gets the enter image here whatever the current mode.
     */
    public void changeImageOfButtons() {
        if (buttonPlay != null && playButtonImage != -1)
            buttonPlay.setImageResource(playButtonImage);
        if (buttonPause != null && pauseButtonImage != -1)
            buttonPause.setImageResource(pauseButtonImage);

        if (buttonForward != null && forwardButtonImage != -1)
            buttonForward.setImageResource(forwardButtonImage);
        if (buttonRewind != null && rewindButtonImage != -1)
            buttonRewind.setImageResource(rewindButtonImage);

        if (buttonFullScreen != null && toggleFullScreenImage != -1)
            buttonFullScreen.setImageResource(toggleFullScreenImage);
    }

    public void changeTimeBar() {
        if (timeBar != null) {
            // The 10000 default is set only on the first call, so a later setTimeBarDuration value
            // is not overwritten by colour changes.
            if (!timeBarListenerAdded) timeBar.setDuration(10000);

            if (timebarPlayedProgressColor != -1)
                timeBar.setPlayedColor(timebarPlayedProgressColor);

            if (timeBarUnPlayedProgressColor != -1)
                timeBar.setUnplayedColor(timeBarUnPlayedProgressColor);

            // setTimebarThumbColor does not call this method, so a thumb colour shows only on the
            // next call made by a played or unplayed colour setter.
            if (timebarThumbColor != -1)
                timeBar.setScrubberColor(timebarThumbColor);
            // Scrub positions are longs narrowed to int before reaching the state listener, so
            // values beyond int range wrap.
            if (!timeBarListenerAdded) timeBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    playerView.getPlayerStateListener().onStartDrag();
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    playerView.getPlayerStateListener().onDragging((int) position, timeBar);
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    playerView.getPlayerStateListener().onDragged((int) position, timeBar);
                }
            });
            timeBarListenerAdded = true;
        }

    }

    public void setLiveButton(long position) {
        // At or below the threshold the button is made visible with its drawable background and
        // red upper-case text; above it only the style changes to transparent with white text, and
        // visibility is left untouched.
        if (position <= 43162550) {


            if (textSeekBarDuration != null) textSeekBarDuration.setVisibility(View.GONE);
            // When the button is absent the duration text has already been hidden, so returning
            // here skips only the styling.
            if (btnLive == null) return;
            btnLive.setVisibility(View.VISIBLE);

            btnLive.setBackground(ContextCompat.getDrawable(playerControlView.getContext(), R.drawable.btn_live));
            btnLive.setTextColor(Color.parseColor("#ffcc0000"));
            btnLive.setText("CANLI");

        } else if (btnLive != null) {

            btnLive.setBackgroundColor(Color.TRANSPARENT);

            btnLive.setText("Canlı");

            btnLive.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    public void setTimeText(String string) {
        timeText = string;
        // Redraws at once, so the new text shows without a separate changeTextTime call.
        changeTextTime();
    }

    public void showLiveText() {
        // Shows the duration text in place of the live button; nothing changes when the text view
        // is absent, even if the button exists.
        if (textSeekBarDuration != null) {
            textSeekBarDuration.setText("Canlı");
            if (btnLive != null) btnLive.setVisibility(View.GONE);
            textSeekBarDuration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the click handler, this does not notify the interaction listener, so it suits setting
     * the starting mode.
     */
    public void initScreenMode(boolean isInFullScreenMode) {
        this.isFullScreen = isInFullScreenMode;

        playControllerCallback.makeFullScreen(isInFullScreenMode);

        changeFullScreenButtonState(isInFullScreenMode);
    }

    /**
     * These image setters only store resource ids; changeImageOfButtons applies them, except the
     * small-screen image, which getSmallScreenButtonImage reads on each mode change.
     */
    public void setPlayButtonImage(int playButtonImage) {
        this.playButtonImage = playButtonImage;
    }

    public void setPauseButtonImage(int pauseButtonImage) {
        this.pauseButtonImage = pauseButtonImage;
    }

    public void setToggleFullScreenImage(int toggleFullScreenImage) {
        this.toggleFullScreenImage = toggleFullScreenImage;
    }

    public void setToggleSmallScreenImage(int toggleSmallScreenImage) {
        this.toggleSmallScreenImage = toggleSmallScreenImage;
    }

    public void setForwardButtonImage(int forwardButtonImage) {
        this.forwardButtonImage = forwardButtonImage;
    }

    public void setRewindButtonImage(int rewindButtonImage) {
        this.rewindButtonImage = rewindButtonImage;
    }

    /**
     * Used by the full-screen logic, the custom forward, rewind, play and pause listeners, and the
     * seek-bar listener; the full-screen paths call it without a null check.
     */
    public void setPlayControllerCallback(ControlViewCallback callback) {
        this.playControllerCallback = callback;
    }

    public void setTimeTextColor(int color) {
        this.textTimeColor = color;

        changeTextTime();
    }

    public void setTimeBarProgress(int progress) {
        // The int progress is widened to the long position the time bar takes, with no scaling.
        if (timeBar != null) timeBar.setPosition(progress);
    }

    public void setTimeBarDuration(int duration) {
        if (timeBar != null) timeBar.setDuration(duration);
    }

    public void setTimebarPlayedProgresColor(int color) {
        timebarPlayedProgressColor = color;

        changeTimeBar();
    }

    public void setTimebarUnPlayedProgresColor(int color) {
        timeBarUnPlayedProgressColor = color;

        changeTimeBar();
    }

    /**
     * Stores the colour without calling changeTimeBar, unlike the played and unplayed colour
     * setters.
     */
    public void setTimebarThumbColor(int color) {
        timebarThumbColor = color;
    }

    public void setVisibilityOfForwardButton(boolean visibility) {
        if (buttonForward != null) buttonForward.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityOfRewindButton(boolean visibility) {
        if (buttonRewind != null) buttonRewind.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void isUsingWithSeekBar(boolean status) {
        // A true status disables and hides the time bar and shows seekBarVideo; false does the
        // reverse but keeps any listener set earlier. The seek bar is touched only when the time
        // bar exists.
        isUsingSeekBar = status;

        if (timeBar != null) {
            timeBar.setEnabled(!status);
            timeBar.setVisibility(status ? View.GONE : View.VISIBLE);

            if (seekBarVideo != null) {
                seekBarVideo.setVisibility(status ? View.VISIBLE : View.GONE);

                // The listener is installed only when the callback is already set, so
                // setPlayControllerCallback must come first.
                if (playControllerCallback != null && status)
                    seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            playControllerCallback.onProgressChanged(seekBar, progress, fromUser);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            playControllerCallback.onStartTouchProgress(seekBar);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            playControllerCallback.onStopTouchProgress(seekBar);
                        }
                    });
            }
        }

        showSeekBarTimeText(status);

        // Forward and rewind go to the callback whatever the status argument is.
        useCustomForwardAndRewindCallbacks(true);
    }

    public void useCustomForwardAndRewindCallbacks(boolean status) {
        // True routes both clicks to the callback. False restores the control view's own component
        // listener and restyles the live button, reading the player with no null check, so a
        // player must be attached.
        if (status) {
            if (buttonForward != null)
                buttonForward.setOnClickListener(v -> playControllerCallback.onForwardButtonPressed());

            if (buttonRewind != null)
                buttonRewind.setOnClickListener(v -> playControllerCallback.onRewindButtonPressed());
        } else {
            if (buttonForward != null)
                buttonForward.setOnClickListener(playerControlView.getComponentListener());

            if (buttonRewind != null)
                buttonRewind.setOnClickListener(playerControlView.getComponentListener());
            setLiveButton(playerControlView.getPlayer().getCurrentPosition());
        }
    }

    public void useCustomPlayPauseIconCallbacks(boolean status) {
        // The custom path needs both buttons. Each click calls the callback, then swaps which
        // button is visible and moves focus to it, so exactly one of the pair shows.
        if (status) {
            if (buttonPlay != null && buttonPause != null) {
                buttonPlay.setOnClickListener(v -> {
                    playControllerCallback.onPlayButtonPressed();

                    buttonPlay.setVisibility(View.GONE);
                    buttonPause.setVisibility(View.VISIBLE);
                    buttonPause.requestFocus();
                });
                buttonPause.setOnClickListener(v -> {
                    playControllerCallback.onPauseButtonPressed();

                    buttonPlay.setVisibility(View.VISIBLE);
                    buttonPause.setVisibility(View.GONE);
                    buttonPlay.requestFocus();
                });
            }
        } else {
            if (buttonPlay != null)
                buttonPlay.setOnClickListener(playerControlView.getComponentListener());

            if (buttonPause != null)
                buttonPause.setOnClickListener(playerControlView.getComponentListener());
        }
    }

    public void showSeekBarTimeText(boolean status) {
        // Everything depends on the duration text existing. It is always hidden, and textViewTime
        // is hidden and disabled while seek-bar mode is on.
        if (textSeekBarDuration != null) {
            textSeekBarDuration.setVisibility(View.GONE);
            if (textViewTime != null) {
                textViewTime.setVisibility(status ? View.GONE : View.VISIBLE);
                textViewTime.setEnabled(!status);
            }
        }
    }

    public void resetSeekBar(int max) {
        // With both max and progress set to max the thumb sits at the end; both calls do nothing
        // outside seek-bar mode.
        setSeekbarMaxValue(max);
        setSeekbarPosition(max);

        // Sets the label and hides the live button but leaves the duration text's visibility as it
        // was.
        if (textSeekBarDuration != null) {
            textSeekBarDuration.setText("Canlı");
            if (btnLive != null)
                btnLive.setVisibility(View.GONE);
        }
    }

    public void setSeekbarMaxValue(int max) {
        if (isUsingSeekBar) {
            if (seekBarVideo != null) {
                seekBarVideo.setMax(max);
            }
        }
    }

    public void setSeekbarPosition(int position) {
        if (isUsingSeekBar) {
            if (seekBarVideo != null) {
                seekBarVideo.setProgress(position);
            }
        }
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int calculateProgress(int position) {
        if (seekBarVideo != null) {
            // Scales position by max over totalDuration, truncating toward zero: totalDuration
            // 200000, max 1000, position 50000 gives 0.25 times 1000, so 250.
            return (int) ((position / (double) totalDuration) * (double) seekBarVideo.getMax());
        } else {
            return 0;
        }
    }

    public int calculatePosition() {
        if (seekBarVideo != null) {
            // The inverse of calculateProgress: progress 250 of max 1000 with totalDuration 200000
            // gives 0.25 times 200000, so 50000; the cast truncates any fraction.
            return (int) ((seekBarVideo.getProgress() / (double) seekBarVideo.getMax()) * totalDuration);
        } else {
            return 0;
        }
    }

    private int getFullscreenButtonImage() {
        // Falls back to the library's enter and exit drawables when no custom image has been set.
        return toggleFullScreenImage == -1 ? R.drawable.exo_controls_fullscreen_enter : toggleFullScreenImage;
    }

    private int getSmallScreenButtonImage() {
        return toggleSmallScreenImage == -1 ? R.drawable.exo_controls_fullscreen_exit : toggleSmallScreenImage;
    }

    public void changeFullScreenButtonState(boolean isScreenModeFull) {
        // With no button the whole method is skipped, so isFullScreen and the system UI stay
        // unchanged.
        if (buttonFullScreen != null) {
            isFullScreen = isScreenModeFull;

            // Leaving full screen resets the player's resize mode to fit, and entering does not
            // change it.
            if (!isFullScreen)

                playerView.setResizeMode(RESIZE_MODE_FIT);

            // The icon shows the mode a click will switch to: the small-screen image while in full
            // screen, the full-screen image otherwise.
            buttonFullScreen.setImageDrawable(ContextCompat.getDrawable(playerView.getContext(), isScreenModeFull ? getSmallScreenButtonImage() : getFullscreenButtonImage()));

            if (isFullScreen)
                hideSystemUi();
            else
                showSystemUI();
        }
    }

    public void setVisibilityOfFullScreenToggle(boolean visibility) {
        if (buttonFullScreen != null)
            buttonFullScreen.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the status and navigation bars and lets the layout extend beneath them while staying
     * stable.
     */
    @SuppressLint("InlinedApi")
    public void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Leaves out the hide flags so both bars return, and keeps low profile and stable layout with
     * the immersive flag.
     */
    @SuppressLint("InlinedApi")
    public void showSystemUI() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void hideAfterTimeout() {
        playerControlView.hideAfterTimeout();
    }

    public void unbindView() {
        // Nulling the unbinder makes a repeat call do nothing, because the binding's unbind throws
        // when called twice.
        if (unbinder != null) {
            unbinder.unbind();

            unbinder = null;
        }
    }
}
