/*
 * Child room screen with two buttons: logout opens LogoutChildRoomActivity, and settings opens the
 * parental control settings URL from cached initial data. Each click then sends an ITEM_LIST
 * analytics event in the child room category, carrying the button text and a PageMapping id. As a
 * ContentFragment it relies on the base class to bind the annotated views and call its hooks. Only
 * the status-bar hook does work here; the login and remote-controller hooks are empty.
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

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.activity.LogoutChildRoomActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;

public class ChildRoomFragment extends ContentFragment implements View.OnClickListener {

    /**
     * Bound by the base class in onViewCreated, so these fields are null before that and after
     * onDestroyView.
     */
    @BindView(R.id.s_for_status_bar)
    public View spaceForStatusBar;

    @BindView(R.id.bt_child_room_logout)
    public Button btnChildRoomLogout;

    @BindView(R.id.bt_child_room_settings)
    public Button btnChildRoomSettings;

    public ChildRoomFragment() {
        // Required empty public constructor
    }

    public static ChildRoomFragment newInstance() {
        return new ChildRoomFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_room, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first because it performs the ButterKnife binding; setting listeners
        // before it would hit null buttons.
        super.onViewCreated(view, savedInstanceState);

        btnChildRoomLogout.setOnClickListener(this);
        btnChildRoomSettings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Routes by view id; a click from any other view is ignored.
        if (v.getId() == R.id.bt_child_room_logout) {
            LogoutChildRoomActivity();
        } else if (v.getId() == R.id.bt_child_room_settings) {
            GoChildRoomSettingsPage();
        }
    }

    private void GoChildRoomSettingsPage() {

        InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
        // Opens the settings URL in whichever app handles ACTION_VIEW for it; if startActivity
        // throws, the event below is not sent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(initialResponse.getInitValues().getParentalControlSettingsUrl())));

        Event event = Interface.ITEM_LIST.create(Category.get().childRoom().build(), btnChildRoomSettings.getText().toString(), PageMapping.PARENTAL_CONTROLS_ACTIVATE.id);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    private void LogoutChildRoomActivity() {
        Intent logoutChildRoomPage = new Intent(getActivity(), LogoutChildRoomActivity.class);
        this.startActivity(logoutChildRoomPage);

        // The event is sent after the activity start call returns, with the button text as label
        // and the exit page id.
        Event event = Interface.ITEM_LIST.create(Category.get().childRoom().build(), btnChildRoomLogout.getText().toString(), PageMapping.PARENTAL_CONTROLS_EXIT.id);
        AnalyticsManager.getInstance().sendEvent(event);
    }


    @Override
    public void enableTransparentStatusBar() {
        // Raises the spacer to the status bar height so content starts below the status bar drawn
        // over it; the base class calls this only when the host enables the transparent status
        // bar.
        int statusBarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
    }

    /**
     * Empty because this screen has no login or remote-controller buttons, so the base class's
     * sync calls do nothing here.
     */
    @Override
    public void enableLoginButton() {
    }

    @Override
    public void disableLoginButton() {
    }

    @Override
    public void enableRemoteControllerButton() {
    }

    @Override
    public void disableRemoteControllerButton() {
    }
}
