/*
 * Holds the views of the player controls layout as public final fields that the constructor sets
 * once; no lookup happens here, so whoever builds it must pass each view already found under root.
 * Nothing in this class checks the views for null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.luigiPlayer.player.controls.TimeBarView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * View binding of layout luigi_player_controls_view.
 */
public final class LuigiPlayerControlsViewBinding {

    /**
     * Typed as plain View, so the layout's root may be any view class.
     */
    public final View root;
    public final ConstraintLayout bottomBar;
    public final AppCompatImageButton closeButton;
    public final TextView currentTimeTextView;
    /**
     * A FlexboxLayout from Google's flexbox library, which wraps its children onto new rows when a
     * row is full.
     */
    public final FlexboxLayout flSmartSigns;
    public final ConstraintLayout mainContainer;
    public final AppCompatImageButton optionCloseButton;
    public final ConstraintLayout optionContainer;
    public final FrameLayout optionFrame;
    /**
     * The only AppCompatTextView here; the other text views are passed as plain TextView.
     */
    public final AppCompatTextView optionTitle;
    /**
     * A RecyclerView shows nothing until an adapter is set, and this class sets none.
     */
    public final RecyclerView optionsRecycler;
    public final AppCompatImageButton playPauseButton;
    public final TextView remainingTimeTextView;
    public final AppCompatImageButton richPlayerCloseButton;
    public final ConstraintLayout richPlayerContainer;
    public final FrameLayout richPlayerFrame;
    public final TextView scrubHintTextView;
    /**
     * The player library's own time bar class, not an Android widget.
     */
    public final TimeBarView timeBarView;
    public final TextView titleSubTextView;
    public final TextView titleTextView;
    public final ConstraintLayout topBar;

    /**
     * Arguments go to the fields in the order listed. Several of them share a type
     * (ConstraintLayout, TextView, AppCompatImageButton, FrameLayout), so swapping two of them
     * still compiles and shows up only at run time as the wrong view in the wrong field.
     */
    public LuigiPlayerControlsViewBinding(View root, ConstraintLayout bottomBar, AppCompatImageButton closeButton,
                                          TextView currentTimeTextView, FlexboxLayout flSmartSigns, ConstraintLayout mainContainer,
                                          AppCompatImageButton optionCloseButton, ConstraintLayout optionContainer, FrameLayout optionFrame,
                                          AppCompatTextView optionTitle, RecyclerView optionsRecycler, AppCompatImageButton playPauseButton,
                                          TextView remainingTimeTextView, AppCompatImageButton richPlayerCloseButton,
                                          ConstraintLayout richPlayerContainer, FrameLayout richPlayerFrame, TextView scrubHintTextView,
                                          TimeBarView timeBarView, TextView titleSubTextView, TextView titleTextView, ConstraintLayout topBar) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.closeButton = closeButton;
        this.currentTimeTextView = currentTimeTextView;
        this.flSmartSigns = flSmartSigns;
        this.mainContainer = mainContainer;
        this.optionCloseButton = optionCloseButton;
        this.optionContainer = optionContainer;
        this.optionFrame = optionFrame;
        this.optionTitle = optionTitle;
        this.optionsRecycler = optionsRecycler;
        this.playPauseButton = playPauseButton;
        this.remainingTimeTextView = remainingTimeTextView;
        this.richPlayerCloseButton = richPlayerCloseButton;
        this.richPlayerContainer = richPlayerContainer;
        this.richPlayerFrame = richPlayerFrame;
        this.scrubHintTextView = scrubHintTextView;
        this.timeBarView = timeBarView;
        this.titleSubTextView = titleSubTextView;
        this.titleTextView = titleTextView;
        this.topBar = topBar;
    }
}
