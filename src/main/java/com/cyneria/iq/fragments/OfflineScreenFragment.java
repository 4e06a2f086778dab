/*
 * Inflates the offline screen and wires two actions: tapping the description restarts
 * SplashActivity, and the downloads button opens ExclusiveProductsActivity on its downloads
 * screen. Both views are hidden right after they are wired, and the description text is set from a
 * string resource.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.ExclusiveProductsActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Enums;

public class OfflineScreenFragment extends Fragment {

    public RobotoButton btnMyDownloads;
    public TextViewRoboto txtDescription;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offline_mainscreen, container, false);

        // Taken from the inflater and kept for the click handlers and the resource lookups below.
        mContext = inflater.getContext();

        txtDescription = (TextViewRoboto) rootView.findViewById(R.id.txtDescription);
        txtDescription.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing SplashActivity to the front and ends the activities
                // above it; NO_ANIMATION skips the transition.
                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        //Hide Offline Description
        txtDescription.setVisibility(View.GONE);

        btnMyDownloads = (RobotoButton) rootView.findViewById(R.id.btnMyDownloads);
        btnMyDownloads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExclusiveProductsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra tells ExclusiveProductsActivity which screen to show, passed as the
                // string form of the DOWNLOADS constant.
                intent.putExtra("com.cyneria.iq.extra_screen_type", Enums.IntentType.DOWNLOADS.toString());
                mContext.startActivity(intent);
            }
        });

        //Hide Offline Mode Button
        btnMyDownloads.setVisibility(View.GONE);

        ImageSpan refresh = new ImageSpan(mContext, R.drawable.ic_action_offline_refresh);
        String myString = mContext.getString(R.string.str_offline_desc_text);
        txtDescription.setText(myString);

        return rootView;
    }
}
