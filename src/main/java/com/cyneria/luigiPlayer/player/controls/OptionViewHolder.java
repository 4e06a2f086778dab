/*
 * Holds one option row for OptionsAdapter; the row's text view is itself the holder's item view.
 */
package com.cyneria.luigiPlayer.player.controls;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public OptionViewHolder(AppCompatTextView textView) {
        super(textView);
    }
}
