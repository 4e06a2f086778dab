/*
 * A bottom sheet that lists the versions of one product and, for the chosen version, plays it,
 * opens a download sheet or opens the offers screen. The data constructor copies everything from a
 * VersionFragmentData. show() then picks the path: a single version is handled at once, an empty
 * list shows nothing, and longer lists open the sheet. setupDialog builds the list under a
 * progress dialog, which the show listener later hides. Play requests go through
 * getCdnUrlofContentAndPlay, which fetches CDN data and starts VodPlayerActivity through its
 * builder, so the sheet's fields are handed on to the player.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerActivity;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerPresenterImpl;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.KeyTimeModel;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the data constructors fill the context and version list. show, setupDialog and the click
 * handlers all read them, so an instance from the empty constructor needs them set before use.
 */
public class VersionBottomFragment extends BottomSheetDialogFragment {

    private View contentView;
    private ListView lstVwReleaseList;
    private TextViewRoboto txtVwHeader;
    private DisplayMetrics metrics;
    private List<ProductVersionModel> mVersionList;
    private Context mContext;
    private Activity activity;
    private ProgressDialog mProgressDialog;
    /**
     * Built in setupDialog and read by the show listener to count rows, so it exists only once the
     * dialog has been set up.
     */
    public ProductsAdapter.ProductVersionAdapter adapter;
    public Enums.ProductActionType mActionType;
    private Fragment mFragment;
    private String mProductId;
    private String mSeriesId;
    private String mContentName;
    private String mParentName;
    private String mSeasonId;
    private String mSeasonName;
    /**
     * Position of the version last acted on. Both the row click and the single-version path of
     * show set it.
     */
    public int selectedVersionIndex;
    /**
     * Stays false unless the three-argument constructor is used; it is only passed on to the
     * player builder.
     */
    private boolean enableSmartBinge = false;
    private boolean doFollowMe;
    private int followMeDuration;
    private String posterUrl;
    private String sharingUrl;
    private List<KeyTimeModel> keyTimes;
    private String mEpisodeGenre;

    public VersionBottomFragment() {

    }

    /**
     * mContext is later cast to Activity in setupDialog to read display metrics, so it must be an
     * Activity.
     */
    public VersionBottomFragment(VersionFragmentData versionFragmentData, Context context) {
        mFragment = versionFragmentData.getFragment();
        activity = versionFragmentData.getActivity();
        mVersionList = versionFragmentData.getVersionList();
        mContext = context;
        mActionType = versionFragmentData.getActionType();
        mProductId = versionFragmentData.getProductId();
        mSeriesId = versionFragmentData.getSeriesId();
        mSeasonId = versionFragmentData.getSeasonId();
        mSeasonName = versionFragmentData.getSeasonName();
        mContentName = versionFragmentData.getMediaName();
        mParentName = versionFragmentData.getEpisodeParentName();
        doFollowMe = versionFragmentData.doFollowMe();
        followMeDuration = versionFragmentData.getFollowMeDuration();
        posterUrl = versionFragmentData.getPosterUrl();
        sharingUrl = versionFragmentData.getSharingUrl();
        keyTimes = versionFragmentData.getKeyTimes();
        mEpisodeGenre = versionFragmentData.getGenre();

    }

    public VersionBottomFragment(VersionFragmentData versionFragmentData, Context context, boolean isSmart) {
        this(versionFragmentData, context);
        enableSmartBinge = isSmart;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The show listener fires only when the dialog appears, after setupDialog has assigned the
        // adapter and list it reads.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            // A single option is picked right away instead of showing the sheet
            if (adapter.getCount() == 1) {
                // The dialog is dismissed first so the sheet does not stay on screen; the row
                // click then runs the same switch as a tap on row 0.
                dismiss();
                lstVwReleaseList.performItemClick(
                        lstVwReleaseList.getChildAt(0),
                        0,
                        lstVwReleaseList.getAdapter().getItemId(0));

            } else {
                // With several rows the sheet opens collapsed rather than expanded.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // Ends the progress dialog opened at the start of setupDialog, in both branches.
            hideProgress();
        });
        return dialog;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {

        // The progress dialog stays up until the dialog's show listener hides it.
        showProgress("");
        contentView = View.inflate(getContext(), R.layout.fragment_release_bottom_sheet, null);
        lstVwReleaseList = contentView.findViewById(R.id.lstVwReleaseList);
        txtVwHeader = contentView.findViewById(R.id.txtVwHeader);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lstVwReleaseList.getLayoutParams();

        txtVwHeader.setText(mContext.getString(R.string.lbl_playing_options));

        if (mActionType == Enums.ProductActionType.DOWNLOAD) {
            txtVwHeader.setText(mContext.getString(R.string.lbl_downloading_options));
        }

        metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The list takes half the screen height; a 1920-pixel-tall display gives a 960-pixel list.
        params.height = metrics.heightPixels / 2;

        lstVwReleaseList.setLayoutParams(params);
        adapter = new ProductsAdapter().new ProductVersionAdapter(mContext, mVersionList);
        lstVwReleaseList.setAdapter(adapter);

        lstVwReleaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row position indexes mVersionList directly, which works because the adapter
                // was built over that same list.
                ProductVersionModel selectedVersion = mVersionList.get(i);
                selectedVersionIndex = i;

                // The sheet is hidden before the chosen action starts, so the next screen or sheet
                // is not drawn under it.
                BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet))
                        .setState(BottomSheetBehavior.STATE_HIDDEN);

                Intent intent;
                switch (Enums.ProductActionType.get(selectedVersion.getAction())) {
                    case PLAY:
                        // With a saved asset-type preference, the first asset whose label maps to
                        // the same AssetType is played, and the break stops after it. If no asset
                        // matches, nothing is played.
                        if (!"".equals(Helper.getPrefString(mContext, "user_asset_type")))
                            for (VersionAsset asset : selectedVersion.getVersionAssets()) {

                                if (Enums.AssetType.get(asset.getAssetLabel()).equals(
                                        Enums.AssetType.get(Helper.getPrefString(mContext, "user_asset_type")))) {
                                    getCdnUrlofContentAndPlay(asset, selectedVersion.getVersionAssets(), mProductId, Enums.ReleaseActions.PLAY, "CdnUrl", selectedVersion.getName());
                                    break;
                                }
                            }
                        else
                            for (VersionAsset asset : selectedVersion.getVersionAssets()) {
                                // Without a saved preference, the first DUB asset is played; if
                                // there is none, the tap does nothing.
                                if (Enums.AssetType.get(asset.getAssetLabel()).equals(Enums.AssetType.DUB)) {
                                    getCdnUrlofContentAndPlay(asset, selectedVersion.getVersionAssets(), mProductId, Enums.ReleaseActions.PLAY, "CdnUrl", selectedVersion.getName());
                                    break;
                                }
                            }
                        break;
                    case DOWNLOAD:
                        // Downloads open a second sheet over the version's assets instead of
                        // acting directly.
                        ReleaseBottomSheetFragment downloadFragment = new ReleaseBottomSheetFragment(Enums.ReleaseActions.DOWNLOAD, mContext, selectedVersion.getVersionAssets());
                        downloadFragment.show(getFragmentManager(), "Dialog");
                        break;
                    case OFFER:
                        intent = new Intent(mContext, OffersActivity.class);
                        intent.putExtra("TAG_EXTRA_OFFERS_FOR_PRODUCT", selectedVersion);
                        // The offers screen is keyed by the series id when there is one, and by
                        // the product id otherwise.
                        intent.putExtra("TAG_EXTRA_MEDIA_ID", mSeriesId != null ? mSeriesId : mProductId);
                        intent.putExtra("TAG_EXTRA_MEDIA_NAME", mContentName);
                        intent.putExtra("TAG_EXTRA_POSTER", posterUrl);
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME",selectedVersion.getRecommendedCatalog());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });

        dialog.setContentView(contentView);
    }

    /**
     * With more than one version the sheet is shown for the user to choose; with none, nothing is
     * shown. A single version is acted on at once; with a single OFFER version, the sheet's show
     * listener clicks row 0, so the user lands in OffersActivity.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // For one version the action runs without the list; only the OFFER case goes on to show
        // the sheet.
        if (mVersionList.size() == 1) {

            ProductVersionModel selectedVersion = mVersionList.get(0);
            selectedVersionIndex = 0;
            // The switch runs in the callback once the user's watching preferences arrive, so the
            // work below happens after show() has returned.
            VodPlayerPresenterImpl.getUserPreferredWatchingOptions(mContext,(preferences, error) -> {

                    switch (Enums.ProductActionType.get(selectedVersion.getAction())) {
                        case PLAY:
                            // A lone asset is played whatever the preference says.
                            if (selectedVersion.getVersionAssets().size() == 1) {
                                getCdnUrlofContentAndPlay(selectedVersion.getVersionAssets().get(0),
                                        selectedVersion.getVersionAssets(),
                                        mProductId,
                                        Enums.ReleaseActions.PLAY, "CdnUrl",
                                        selectedVersion.getName());
                                break;
                            }
                            // With no preferred voice type, the first asset is played.
                            if (preferences.getVoiceType() == null) {
                                getCdnUrlofContentAndPlay(selectedVersion.getVersionAssets().get(0),
                                        selectedVersion.getVersionAssets(),
                                        mProductId,
                                        Enums.ReleaseActions.PLAY, "CdnUrl",
                                        selectedVersion.getName());
                                break;
                            }

                            // "TR" selects the first DUB asset, matched on getAssetType, whereas a
                            // row tap matches on getAssetLabel. If no asset matches, nothing
                            // plays.
                            if (preferences.getVoiceType().equals("TR")) {
                                for (VersionAsset asset : selectedVersion.getVersionAssets()) {
                                    if (Enums.AssetType.get(asset.getAssetType()).equals(Enums.AssetType.DUB)) {
                                        getCdnUrlofContentAndPlay(asset,
                                                selectedVersion.getVersionAssets(),
                                                mProductId,
                                                Enums.ReleaseActions.PLAY, "CdnUrl",
                                                selectedVersion.getName());
                                        break;
                                    }
                                }
                            } else {
                                // Any other voice type selects the first ORIGIN asset in the same
                                // way.
                                for (VersionAsset asset : selectedVersion.getVersionAssets()) {
                                    if (Enums.AssetType.get(asset.getAssetType()).equals(Enums.AssetType.ORIGIN)) {
                                        getCdnUrlofContentAndPlay(asset,
                                                selectedVersion.getVersionAssets(),
                                                mProductId,
                                                Enums.ReleaseActions.PLAY, "CdnUrl",
                                                selectedVersion.getName());
                                        break;
                                    }
                                }
                            }
                            break;
                        case DOWNLOAD:
                            // The download sheet is shown on the same manager that was passed to
                            // show.
                            new ReleaseBottomSheetFragment(Enums.ReleaseActions.DOWNLOAD, mContext, selectedVersion.getVersionAssets()).show(manager, "Dialog");
                            break;
                        case OFFER:
                            try {
                                // Showing the sheet here makes its show listener click row 0.
                                // super.show runs inside an async callback, so an
                                // IllegalStateException from the fragment transaction is caught
                                // and printed instead of propagating.
                                ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                                super.show(manager, tag);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

            });


        } else if (mVersionList.isEmpty()) {

        } else {
            // Two or more versions: the normal sheet is shown for the user to choose.
            super.show(manager, tag);
        }
    }


    /**
     * Replays a row click, for example after a purchase. Posting to a Handler delays the click
     * until the current message ends, and an index at or past the row count is ignored; with 2
     * rows, index 2 does nothing. new Handler() binds to the calling thread's Looper, so this must
     * be called from a Looper thread.
     */
    public void moveForwardAfterSelling(final int index) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (lstVwReleaseList.getAdapter().getCount() > index)
                    lstVwReleaseList.performItemClick(
                            lstVwReleaseList.getChildAt(index),
                            index,
                            lstVwReleaseList.getAdapter().getItemId(index));
            }
        });
    }

    @Override
    public void onPause() {
        // The dialog is closed whenever the fragment pauses, so it does not outlive the visible
        // screen.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        super.onPause();
    }

    private void hideProgress() {
        // Acts only on the dialog stored by the latest showProgress call.
        Helper.hideProgress(mProgressDialog);
    }

    public void showProgress(String message) {
        // Each call replaces mProgressDialog, so an earlier dialog can no longer be reached
        // through hideProgress.
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), message);
    }

    public List<ProductVersionModel> getVersionList() {
        return mVersionList;
    }

    public void setVersionList(List<ProductVersionModel> mVersionList) {
        // Takes effect only if called before show and setupDialog, since both read the list then.
        this.mVersionList = mVersionList;
    }

    private void getCdnUrlofContentAndPlay(final VersionAsset selectedVersionAsset,
                                           List<VersionAsset> versionAssetList,
                                           final String productId,
                                           final Enums.ReleaseActions action,
                                           String extra,
                                           final String selectedVersionName) {

        // extra is used as the progress message, so every play path here passes "CdnUrl".
        showProgress(extra);
        ProductsFetcher fetchCdnUrl = new ProductsFetcher();
        // The CDN request is keyed by the product id plus the asset's usage spec id and asset id.
        fetchCdnUrl.getVodCdnUrl(mContext, productId, selectedVersionAsset.getUsageSpecId(), selectedVersionAsset.getAssetId(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                ContentCdnModel data = (ContentCdnModel) response;
                hideProgress();
                // Only an errCode of "OK" counts as success; any other code shows the response's
                // message through onError.
                if (data.getErrCode().equals("OK")) {
                    if (data.getCdnList().size() > 0) {
                        // On devices where getAndroidVersion is below 19, an ErCdnDrm provider on
                        // the first CDN entry is refused with an unsupported-device alert.
                        if (Helper.getAndroidVersion() < 19) {
                            if (Enums.CdnProviderType.get(data.getCdnList().get(0).getProvider()).equals(Enums.CdnProviderType.ErCdnDrm)) {
                                onError(mContext.getString(R.string.alert_unsupported_device));
                                return;
                            }
                        }
                    } else {
                        // An empty CDN list is treated as an error, with 202 formatted into the
                        // play-error message.
                        onError(mContext.getResources().getString(R.string.msg_content_play_error, 202));
                        return;
                    }

                    // The asset list is copied into a new ArrayList before reaching the builder,
                    // which then carries the selection, CDN data and the sheet's stored metadata
                    // into the player.
                    new VodPlayerActivity.Builder().setPreferredAsset(selectedVersionAsset)
                            .setVersionAssetList(new ArrayList<>(versionAssetList))
                            .setCdnUrlData(data)
                            .setDoFollowMe(doFollowMe)
                            .setFollowMeDuration(followMeDuration)
                            .setmContentName(mContentName)
                            .setmSeriesId(mSeriesId)
                            .setmSeasonId(mSeasonId)
                            .setProductId(productId)
                            .setmParentName(mParentName)
                            .setSharingUrl(sharingUrl)
                            .setSmartBingeEnabled(enableSmartBinge)
                            .setSelectedVersionName(selectedVersionName)
                            .setKeyTimes(keyTimes)
                            .setGenre(mEpisodeGenre)
                            .setSeasonName(mSeasonName)
                            .start(mContext);

                } else {
                    onError(data.getMessage());
                    return;
                }
            }

            @Override
            public void onError(String error) {

                // Every failure path ends here: it reports a playback failure event, shows the
                // error message and closes the progress dialog.
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Helper.showMessageInfo(mContext, error).show();
                hideProgress();
            }
        });
    }
}
