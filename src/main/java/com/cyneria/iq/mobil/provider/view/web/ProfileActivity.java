/*
 * Opens the user profile web page with auto-login, optionally deep into a sub-page.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.utils.ServiceHelper;

public class ProfileActivity extends AutoLoginWebActivity {

    /**
     * pageUrl must not be null; an empty value loads the profile root, otherwise it is joined with
     * no separator, so "/orders" becomes the profile address followed by "/orders".
     */
    public static Intent newInstance(Context context,String pageUrl) {
        return new BaseWebActivity.Builder(new Intent(context, ProfileActivity.class))
                .setLoadUrl(pageUrl.isEmpty()? ServiceHelper.VIEW_ADDRESS_USER_PROFILE: ServiceHelper.VIEW_ADDRESS_USER_PROFILE +pageUrl).build();
    }

}
