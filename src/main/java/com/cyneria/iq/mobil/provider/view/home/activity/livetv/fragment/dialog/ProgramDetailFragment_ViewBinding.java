/*
 * Connects ProgramDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the fragment's fields. It also wires the record and
 * remember buttons to their handlers through debouncing listeners. unbind reverses this by nulling
 * those fields and removing both listeners.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class ProgramDetailFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private ProgramDetailFragment target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View buttonRecordView;
    private View rememberView;

    @UiThread
    public ProgramDetailFragment_ViewBinding(ProgramDetailFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type.
        target.imageViewPoster = Utils.findRequiredViewAsType(source, R.id.iv_program_poster, "field 'imageViewPoster'", ImageView.class);
        target.textViewProgramTitle = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'textViewProgramTitle'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
        target.textViewType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'textViewType'", TextView.class);
        target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'textViewDuration'", TextView.class);
        target.textViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'textViewDetail'", TextView.class);
        target.textViewClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'textViewClose'", Button.class);
        View view = Utils.findRequiredView(source, R.id.tv_record, "field 'buttonRecord' and method 'onClickRecordButton'");
        target.buttonRecord = Utils.castView(view, R.id.tv_record, "field 'buttonRecord'", Button.class);
        this.buttonRecordView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so one
        // tap starts one record flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecordButton();
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.bw_progress, "field 'progress'", BusyWheel.class);
        target.recyclerViewOthers = Utils.findRequiredViewAsType(source, R.id.rv_others_list, "field 'recyclerViewOthers'", RecyclerView.class);
        // The remember view is bound only to its click method; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_remember, "method 'onClickRememberButton'");
        this.rememberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRememberButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramDetailFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageViewPoster = null;
        target.textViewProgramTitle = null;
        target.textViewDate = null;
        target.textViewType = null;
        target.textViewDuration = null;
        target.textViewDetail = null;
        target.textViewClose = null;
        target.buttonRecord = null;
        target.progress = null;
        target.recyclerViewOthers = null;

        this.buttonRecordView.setOnClickListener(null);
        this.buttonRecordView = null;
        this.rememberView.setOnClickListener(null);
        this.rememberView = null;
    }
}
