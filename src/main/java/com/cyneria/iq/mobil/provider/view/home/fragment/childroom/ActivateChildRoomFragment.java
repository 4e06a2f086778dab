/*
 * Shows a single child room activation screen. Tapping its button opens the parental control
 * first-settings URL from the cached initial data with a view intent, closes this screen through
 * the host's back handling, and sends a button analytics event labeled with the button's text. It
 * is a plain Fragment, not a ContentFragment, so it has no status-bar or login handling.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.childroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;

public class ActivateChildRoomFragment extends Fragment {

    /**
     * The empty public constructor lets the framework recreate the fragment; newInstance passes no
     * arguments.
     */
    public ActivateChildRoomFragment() {
        // Required empty public constructor
    }

    public static ActivateChildRoomFragment newInstance() {

        return new ActivateChildRoomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activate_child_room, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Button activateChildRoomButton = view.findViewById(R.id.bt_activate);

        activateChildRoomButton.setOnClickListener(v -> {

            // The URL is read from the cache at click time, so it reflects whatever initial data
            // is cached when the button is pressed.
            InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(initialResponse.getInitValues().getParentalControlFirstSettingsUrl())));

            // getActivity is null once the fragment is detached; then the screen is not closed,
            // but the event is still sent.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

            // The event label is the button's current text, so changing that string changes the
            // analytics label.
            Event event = Interface.BUTTON.create(Category.get().childRoom().build(), activateChildRoomButton.getText().toString(), "");
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }
}
