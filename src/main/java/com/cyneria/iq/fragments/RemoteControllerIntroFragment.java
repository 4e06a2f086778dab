/*
 * Shows one page of the remote-controller intro: an image, a header and a body text, each chosen
 * by Helper from the page index. The index is set by newInstance and written to the saved state,
 * so a re-created fragment shows the same page.
 */
package com.cyneria.iq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.utils.Helper;

public class RemoteControllerIntroFragment extends Fragment {

    public View screenView;
    public ImageView imgRemoteControllerIntro;
    public TextViewRoboto txtViewDescriptionHeader;
    public TextViewRoboto txtViewDescription;
    public int pageIndex;

    /**
     * Holds the instance most recently built by newInstance, and each call replaces it.
     */
    public static RemoteControllerIntroFragment introFragment;

    public static Fragment newInstance(int pageIndex) {
        introFragment = new RemoteControllerIntroFragment();
        // The index is set on the field, not in the fragment arguments, so after re-creation only
        // the saved "PageIndex" value brings it back.
        introFragment.pageIndex = pageIndex;
        return introFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        screenView = inflater.inflate(R.layout.fragment_remote_controller_intro, container, false);
        txtViewDescriptionHeader = (TextViewRoboto) screenView.findViewById(R.id.txtViewDescriptionHeader);
        txtViewDescription = (TextViewRoboto) screenView.findViewById(R.id.txtViewDescription);
        imgRemoteControllerIntro = (ImageView) screenView.findViewById(R.id.imgRemoteControllerIntro);

        // Restores the index saved by onSaveInstanceState, and it replaces the field value when
        // present.
        if (savedInstanceState != null && savedInstanceState.containsKey("PageIndex")) {
            pageIndex = savedInstanceState.getInt("PageIndex");
        }

        imgRemoteControllerIntro.setImageDrawable(Helper.getImageForIntro(getActivity(), pageIndex));
        txtViewDescriptionHeader.setText(Helper.getHeaderTextForIntro(getActivity(), pageIndex));
        txtViewDescription.setText(Helper.getBodyTextForIntro(getActivity(), pageIndex));

        return screenView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads, so the index survives rotation or process re-creation.
        outState.putInt("PageIndex", pageIndex);
    }


}
