/*
 * Holds what a companion multimedia view needs during playback: the asset, product and usage spec
 * ids, a content name, a start seek offset, and references to the player Activity, a
 * RelativeLayout holder, a VerticalViewPager and a Handler. Callers fill it through setters and
 * read it back. getClientCode and getPartyRoleId derive their values from the stored Activity, so
 * setPlayerActivity should run before either of them.
 */
package com.cyneria.iq.models;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.cyneria.iq.mobil.customViews.VerticalViewPager;
import com.cyneria.iq.utils.Helper;

public class CompanionMultimediaData {

    private String assetId;
    private RelativeLayout mCompanionHolder;
    private Handler mMessegeHandler;
    private VerticalViewPager mViewPager;
    private Activity playerActivity;
    private String productId;
    /**
     * Starts at 0 until set; no unit or range is enforced here.
     */
    private int seekOffset;
    private String usageSpecId;
    private String contentName;




    public String getAssetId() {
        return this.assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public RelativeLayout getCompanionHolder() {
        return this.mCompanionHolder;
    }

    public void setCompanionHolder(RelativeLayout relativeLayout) {
        this.mCompanionHolder = relativeLayout;
    }

    public Handler getMessegeHandler() {
        // With no handler set, each call builds a fresh Handler bound to the calling thread's
        // Looper and does not store it, so two calls return different instances.
        return this.mMessegeHandler != null ? this.mMessegeHandler : new Handler();
    }

    public void setMessegeHandler(Handler handler) {
        this.mMessegeHandler = handler;
    }

    public VerticalViewPager getViewPager() {
        return this.mViewPager;
    }

    public void setViewPager(VerticalViewPager verticalViewPager) {
        this.mViewPager = verticalViewPager;
    }

    public Activity getPlayerActivity() {
        return this.playerActivity;
    }

    public void setPlayerActivity(Activity activity) {
        this.playerActivity = activity;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSeekOffset() {
        return this.seekOffset;
    }

    public void setSeekOffset(int seekOffset) {
        this.seekOffset = seekOffset;
    }

    public String getUsageSpecId() {
        return this.usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getClientCode() {
        Activity activity = this.playerActivity;
        // A missing Activity falls back to the tablet code without asking Helper.
        if (activity == null){
            return "ANDROID_TABLET";
        }
        return !Helper.IsTablet(activity) ? "ANDROID_PHONE" : "ANDROID_TABLET";
    }

    public String getPartyRoleId() {
        // Reads the user id preference through the stored Activity, so the result depends on
        // setPlayerActivity having been called first.
        return Helper.getPrefString(this.playerActivity, "com.cyneria.iq.userid");
    }

    public String getContentName() {
        return this.contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
