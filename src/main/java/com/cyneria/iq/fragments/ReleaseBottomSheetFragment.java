/*
 * Bottom sheet listing release assets for a download or playing action. The caller supplies the
 * action, an Activity context and the asset list, which are also stored in the arguments;
 * onCreateDialog restores them when the sheet is re-created without them. setupDialog inflates the
 * list, sizes it to half the screen height from metrics it reads, and wires an adapter and a
 * dismiss-on-tap listener. onResume reuses those metrics for the dialog width, so setupDialog must
 * have run first. The sheet opens collapsed and is dismissed on pause.
 */
package com.cyneria.iq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

public class ReleaseBottomSheetFragment extends BottomSheetDialogFragment {

    public Enums.ReleaseActions mActionType;
    public Context mContext;
    public List<VersionAsset> mAssetList;
    public FragmentManager mFragmentManager;
    public ProgressDialog mProgressDialog;
    /**
     * Filled in setupDialog and read again in onResume to set the width.
     */
    public DisplayMetrics metrics;

    /**
     * Used when the framework re-creates the sheet; the fields stay null until onCreateDialog
     * reads them back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public ReleaseBottomSheetFragment(){

    }

    /**
     * The context must be an Activity, because setupDialog casts it to read the screen metrics.
     * Action and assets are kept in the arguments too, which the framework hands back when it
     * re-creates the sheet through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public ReleaseBottomSheetFragment(Enums.ReleaseActions actions,
                                      Context context,
                                      List<VersionAsset> assets) {
        mContext=context;
        mAssetList=assets;
        mActionType=actions;
        Bundle arguments=new Bundle();
        arguments.putSerializable("actions",actions);
        // The cast makes the list's runtime class be Serializable, otherwise a ClassCastException
        // is thrown here.
        arguments.putSerializable("assets",(Serializable) assets);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created through the empty constructor: the context is the activity it is attached to.
        if(mContext==null){
            mContext=getActivity();
            mAssetList=(List<VersionAsset>) getArguments().getSerializable("assets");
            mActionType=(Enums.ReleaseActions) getArguments().getSerializable("actions");
        }

        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        mFragmentManager=getFragmentManager();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // The sheet's frame is found by the Material library's design_bottom_sheet id once
                // the dialog is shown, then collapsed so it opens at its peek height.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        return dialog;
    }

    public  @Override
    void onResume(){

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is 90% of the screen, or half on tablets: for a 1080-pixel-wide screen, 1080*9 =
        // 9720, /10 = 972, or 540 on a tablet; multiplying before dividing keeps the integer
        // result from truncating to 0.
        params.width = metrics.widthPixels  *  9/10;
        if(Helper.IsTablet(mContext))
            params.width = metrics.widthPixels  *  1/2;

        // The attributes are written back to the window before super.onResume.
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_release_bottom_sheet, null);
        ListView releaseListView=(ListView) contentView.findViewById(R.id.lstVwReleaseList);
        TextViewRoboto textViewHeader=(TextViewRoboto)contentView.findViewById(R.id.txtVwHeader);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) releaseListView.getLayoutParams();
        metrics = new DisplayMetrics();

        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The list is half the screen height whatever the number of assets, e.g. 960 pixels on a
        // 1920-pixel-tall screen.
        lp.height = metrics.heightPixels / 2;

        releaseListView.setLayoutParams(lp);
        ProductsAdapter.ReleaseAdapter adap=(new ProductsAdapter())
                .new ReleaseAdapter(mContext,mActionType,mAssetList);
        releaseListView.setAdapter(adap);
        releaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row closes the sheet if it is still showing.
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        });
        // The header defaults to the playing label and is switched only for DOWNLOAD.
        textViewHeader.setText(mContext.getString(R.string.lbl_playing_options));
        if(mActionType==Enums.ReleaseActions.DOWNLOAD) {
            textViewHeader.setText(mContext.getString(R.string.lbl_downloading_options));
        }



        dialog.setContentView(contentView);
    }

    private void hideProgress() {
        Helper.hideProgress(mProgressDialog);
    }

    /**
     * The returned dialog is kept in mProgressDialog for hideProgress to pass back to Helper; a
     * second call replaces the reference.
     */
    public void showProgress(String msg) {
        mProgressDialog =
                Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), msg);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }

    @Override
    public void onPause() {

        // Pausing always dismisses the sheet, so it is not kept open for when the screen returns.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        super.onPause();
    }
}
