/*
 * Shows the controls' options as tappable text rows and opens the panel for the chosen option. The
 * adapter reads PlayerControlsView.optionItems directly, so its count and rows follow that shared
 * list, and PlayerControlsView.updateOptions must notify it after any change. A tap runs
 * onOptionClick. That asks the player's PlayerAdapter for the option's content view, puts the view
 * in the option frame or the rich player frame, and slides that container in over the main
 * controls.
 */
package com.cyneria.luigiPlayer.player.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.luigiPlayer.player.PlayerView;

import unnamed.NumberUtils;
import unnamed.PlayerAdapter;
import unnamed.PlayerOption;
import unnamed.ViewAnimations;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to build and style the row views in onCreateViewHolder.
     */
    public final Context context;
    /**
     * Owns the option list, and the panels and timer that a tap acts on.
     */
    public final PlayerControlsView controls;

    public OptionsAdapter(PlayerControlsView controls, Context context) {
        this.controls = controls;
        this.context = context;
    }

    /**
     * Static, so it acts on whichever controls view it is given, looking the option up by index;
     * position must be a valid index into optionItems or get throws. Closing is handled in
     * PlayerControlsView by showOptionPanel and showRichPlayerPanel.
     */
    public static void onOptionClick(PlayerControlsView controlsView, int position) {
        PlayerOption optionItem = controlsView.optionItems.get(position);
        PlayerView playerView = controlsView.getPlayerView();
        PlayerAdapter adapter;
        View optionView = null;
        if (playerView != null && (adapter = playerView.getAdapter()) != null) {
            // The content view stays null when there is no player, no adapter, or the adapter
            // returns null. An empty View is added in its place below, so the frame still gets a
            // child.
            optionView = adapter.createOptionView(optionItem.type);
        }
        // TYPE_RICH_PLAYER opens the rich player panel, every other type the option panel
        if (optionItem.type != PlayerOption.TYPE_RICH_PLAYER) {
            controlsView.viewBinding.optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    optionItem.icon, null, null, null);
            controlsView.viewBinding.optionTitle.setText(optionItem.title);
            // Removing the previous content first keeps exactly one option's view in the frame.
            controlsView.viewBinding.optionFrame.removeAllViews();
            controlsView.viewBinding.optionFrame.addView(optionView == null ? new View(controlsView.getContext()): optionView);
            // showControls starts the auto-hide timer, so the cancel on the next line must follow
            // it; otherwise the controls would fade out while the panel is open.
            PlayerControlsView.showControls$default(controlsView, 0, 1);
            controlsView.hideTimer.cancel();
            ViewAnimations.fadeOut$default(controlsView.viewBinding.mainContainer, 0, null, 3);
            // The container starts slideOffset below its place and animates back to 0 while fading
            // in; showOptionPanel slides it down again and fades it out.
            controlsView.viewBinding.optionContainer.setTranslationY(controlsView.slideOffset);
            ViewAnimations.translateY$default(controlsView.viewBinding.optionContainer, 0.0F, 0, null, 6);
            ViewAnimations.fadeIn$default(controlsView.viewBinding.optionContainer, 0, null, 3);
        } else {
            controlsView.viewBinding.richPlayerFrame.addView(optionView == null ? new View(controlsView.getContext()) : optionView);
            PlayerControlsView.showControls$default(controlsView, 0, 1);
            controlsView.hideTimer.cancel();
            ViewAnimations.fadeOut$default(controlsView.viewBinding.mainContainer, 0, null, 3);
            controlsView.viewBinding.richPlayerContainer.setTranslationY(controlsView.slideOffset);
            ViewAnimations.translateY$default(controlsView.viewBinding.richPlayerContainer, 0.0F, 0, null, 6);
            ViewAnimations.fadeIn$default(controlsView.viewBinding.richPlayerContainer, 0, null, 3);
            // Tells the adapter the rich player is shown; showRichPlayerPanel sets this back to
            // false when the panel closes.
            PlayerView playerView1 = controlsView.getPlayerView();
            if (playerView1 != null) {
                PlayerAdapter adapter1 = playerView1.getAdapter();
                if (adapter1 != null) {
                    adapter1.setRichPlayerVisible(true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the recycler sees a new size only after
        // updateOptions calls notifyDataSetChanged.
        return controls.optionItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView appCompatTextView;
        // Rows made by onCreateViewHolder are always AppCompatTextView; any other item view is
        // left unbound.
        if (holder.itemView instanceof AppCompatTextView) {
            appCompatTextView = (AppCompatTextView) holder.itemView;
        } else {
            appCompatTextView = null;
        }
        if (appCompatTextView == null) {
            return;
        }
        PlayerOption optionItem = controls.optionItems.get(position);
        appCompatTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(optionItem.icon, null, null, null);
        appCompatTextView.setText(optionItem.title);
        // The click uses the position captured at bind time to look the option up again in
        // optionItems.
        appCompatTextView.setOnClickListener(v -> onOptionClick(controls, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView textView = new AppCompatTextView(context, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(NumberUtils.dpToPx(context, 2));
        int padding = NumberUtils.dpToPx(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so rows show touch feedback; passing true
        // follows attribute references down to a final resource id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        return new OptionViewHolder(textView);
    }
}
