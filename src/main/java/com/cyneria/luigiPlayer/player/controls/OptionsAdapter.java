package com.cyneria.luigiPlayer.player.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.luigiPlayer.player.PlayerView;

import unnamed.NumberUtils;
import unnamed.PlayerAdapter;
import unnamed.PlayerOption;
import unnamed.ViewAnimations;

/**
 * Shows PlayerControlsView.optionItems as text rows. The list belongs to the controls view, which
 * replaces it and calls notifyDataSetChanged.
 */
public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final PlayerControlsView controls;

    public OptionsAdapter(PlayerControlsView controls, Context context) {
        this.controls = controls;
        this.context = context;
    }

    /**
     * position must index optionItems; get throws otherwise. The player's adapter builds the
     * option view. An empty View is used when there is no player, no adapter or no view, so the
     * frame always gets a child.
     */
    public static void onOptionClick(PlayerControlsView this$0, int position) {
        PlayerOption optionItem = this$0.optionItems.get(position);
        PlayerView playerView = this$0.getPlayerView();
        PlayerAdapter adapter;
        View optionView = null;
        if (playerView != null && (adapter = playerView.getAdapter()) != null) {
            optionView = adapter.createOptionView(optionItem.type);
        }
        // Type 4 opens the rich player panel, every other type the option panel
        if (optionItem.type != 4) {
            this$0.viewBinding.optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    optionItem.icon, null, null, null);
            this$0.viewBinding.optionTitle.setText(optionItem.title);
            this$0.viewBinding.optionFrame.removeAllViews();
            this$0.viewBinding.optionFrame.addView(optionView == null ? new View(this$0.getContext()): optionView);
            // showControls restarts the auto-hide timer, so it is cancelled right after to keep
            // the controls up while the panel is open.
            PlayerControlsView.showControls$default(this$0, 0, 1);
            this$0.hideTimer.cancel();
            ConstraintLayout mainContainer = this$0.viewBinding.mainContainer;
            ViewAnimations.fadeOut$default(mainContainer, 0, null, 3);
            // The panel starts slideOffset below its place and animates up to 0 while fading in.
            // showOptionPanel and showRichPlayerPanel reverse this.
            this$0.viewBinding.optionContainer.setTranslationY(this$0.slideOffset);
            ConstraintLayout optionContainer = this$0.viewBinding.optionContainer;
            ViewAnimations.translateY$default(optionContainer, 0.0F, 0, null, 6);
            ConstraintLayout optionsContainer = this$0.viewBinding.optionContainer;
            ViewAnimations.fadeIn$default(optionsContainer, 0, null, 3);
        } else {
            this$0.viewBinding.richPlayerFrame.addView(optionView == null ? new View(this$0.getContext()) : optionView);
            PlayerControlsView.showControls$default(this$0, 0, 1);
            this$0.hideTimer.cancel();
            ConstraintLayout mainContainer = this$0.viewBinding.mainContainer;
            ViewAnimations.fadeOut$default(mainContainer, 0, null, 3);
            this$0.viewBinding.richPlayerContainer.setTranslationY(this$0.slideOffset);
            ConstraintLayout slideInContainer = this$0.viewBinding.richPlayerContainer;
            ViewAnimations.translateY$default(slideInContainer, 0.0F, 0, null, 6);
            ConstraintLayout showContainer = this$0.viewBinding.richPlayerContainer;
            ViewAnimations.fadeIn$default(showContainer, 0, null, 3);
            PlayerView playerView1 = this$0.getPlayerView();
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
        return controls.optionItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView appCompatTextView;
        if (holder.itemView instanceof AppCompatTextView) {
            appCompatTextView = (AppCompatTextView) holder.itemView;
        } else {
            appCompatTextView = null;
        }
        // Rows that are not text views are left unbound.
        if (appCompatTextView == null) {
            return;
        }
        PlayerOption optionItem = controls.optionItems.get(position);
        appCompatTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(optionItem.icon, null, null, null);
        appCompatTextView.setText(optionItem.title);
        // The position is captured at bind time. It stays correct because updateOptions rebinds
        // every row via notifyDataSetChanged.
        appCompatTextView.setOnClickListener(v -> onOptionClick(controls, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView appCompatTextView2 = new AppCompatTextView(context, null);
        Context context = this.context;
        // Width is WRAP_CONTENT (-2) and height MATCH_PARENT (-1). Gravity 8388627 is START |
        // CENTER_VERTICAL and text colour -1 is white.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -1);
        appCompatTextView2.setLayoutParams(layoutParams);
        appCompatTextView2.setGravity(8388627);
        appCompatTextView2.setCompoundDrawablePadding(NumberUtils.dpToPx(context, 2));
        int m2 = NumberUtils.dpToPx(context, 8);
        appCompatTextView2.setPadding(m2, m2, m2, m2);
        appCompatTextView2.setTextColor(-1);
        TypedValue outValue = new TypedValue();
        // Uses the theme's selectable background so rows show touch feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        appCompatTextView2.setBackgroundResource(outValue.resourceId);
        return new OptionViewHolder(appCompatTextView2);
    }
}
