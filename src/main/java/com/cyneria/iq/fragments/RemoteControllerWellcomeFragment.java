/*
 * Shows, on each resume, the names of the set-top boxes held in the shared cache from the last
 * search, or an empty-list message when the cache holds none, and offers two buttons: one opens
 * the box list screen for pairing, the other the remote's introduction screen. The view, context
 * and widgets are all set up in onCreateView, which runs before onResume reads the text view.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.RemoteControllerIntroActivity;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNew;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.SetTopBoxObject;

/**
 * Remote panel shown while set-top boxes are found around but none is connected: tells how many
 * boxes are around and leads to pairing (the box list) or to the remote's introduction.
 */
public class RemoteControllerWellcomeFragment extends Fragment {

    public View view;
    public Context mContext;
    public TextViewRoboto txtVwFoundSetTopBoxes;
    public RobotoButton btnPairSetTopBox, btnRemoteControllerIntro;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater's context is kept so the click listeners can build their intents with it
        // later.
        mContext = inflater.getContext();
        view = inflater.inflate(R.layout.fragment_remote_controller_wellcome, container, false);

        txtVwFoundSetTopBoxes = (TextViewRoboto) view.findViewById(R.id.txtVwFoundSetTopBoxes);
        btnPairSetTopBox = (RobotoButton) view.findViewById(R.id.btnPairSetTopBox);
        btnRemoteControllerIntro = (RobotoButton) view.findViewById(R.id.btnRemoteControllerIntro);

        btnPairSetTopBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SetTopBoxListPreferencesNew.class));
            }
        });
        btnRemoteControllerIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RemoteControllerIntroActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The names of the boxes of the last search, one per line.
        StringBuilder names = new StringBuilder();
        // The cache is read again on every resume, so boxes found by a scan on another screen show
        // up when the user comes back here. Example: boxes named A and B give "A\nB" as the format
        // argument of the found-boxes string, and an empty cache gives the empty-list string
        // instead.
        for (SetTopBoxObject box : CacheManagerServiceData.getInstance().getSetTopBoxListFromCache()) {
            // The newline goes only between names, so the text has no leading or trailing blank
            // line.
            if (names.length() > 0)
                names.append('\n');
            names.append(box.getDeviceName());
        }
        txtVwFoundSetTopBoxes.setText(names.length() > 0
                ? getString(R.string.remote_controller_wellcome_found_boxes, names.toString())
                : getString(R.string.remote_controller_empty_available_list));
    }
}
