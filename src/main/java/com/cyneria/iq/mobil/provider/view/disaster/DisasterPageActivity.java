/*
 * Shows a screen that lists live channels and has a login button. onCreate binds the views,
 * subscribes to login and logout actions, sets up the adapter with a one- or two-column layout,
 * and observes a LiveTvChannelsViewModel whose paged list is pushed into the adapter. Tapping a
 * channel sends an analytics event, then starts playback through CheckBlackOut if the user is
 * logged in, or opens the login screen otherwise. The login button is visible only while logged
 * out; this is set at start and again after each login or logout action.
 */
package com.cyneria.iq.mobil.provider.view.disaster;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModel;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

public class DisasterPageActivity extends TransparentStatusBarActivity
{
    @BindView( R.id.ib_login )
    public ImageButton imageButtonLogin;
    @BindView( R.id.rv_channels )
    public RecyclerView recyclerViewChannels;

    private DisasterChannelListAdapter adapter;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_disaster );
        // Must follow setContentView, because the views it looks up exist only once the layout is
        // inflated; until then the bound fields are null.
        ButterKnife.bind( this );

        // Registered after binding, because the observer changes imageButtonLogin.
        registerActionObserver();

        imageButtonLogin.setVisibility( Helper.isUserLogin( this ) ? View.GONE : View.VISIBLE );
        imageButtonLogin.setOnClickListener( v -> {
            FirebaseAnalyticsEvents.sendButtonClickEvent( this, null, "Giri\u015f", PageMapping.LOGIN.id );
            startActivity( LoginWebActivity.newInstance( this ) );
        } );

        adapter = new DisasterChannelListAdapter();
        adapter.setClickListener( (position, liveChannelsObject) -> {
            FirebaseAnalyticsEvents.sendItemListClickEvent( this, null,
                    position, liveChannelsObject.getChannelName(), PageMapping.PLAYER_LIVE.id );

            openLiveChannel( liveChannelsObject );
        } );

        LinearLayoutManager layoutManager;
        // Tablets get a two-column grid. GridLayoutManager extends LinearLayoutManager, so one
        // variable can hold either.
        if( Helper.IsTablet( this ) )
        {
            layoutManager = new GridLayoutManager( this, 2 );
        }
        else
        {
            layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        }
        recyclerViewChannels.setLayoutManager( layoutManager );
        if( Helper.IsTablet( this ) )
        {
            // GRID spacing, matching the tablet grid above. Spacing is only added on tablets.
            recyclerViewChannels.addItemDecoration( new EqualSpacingItemDecoration( 16, EqualSpacingItemDecoration.GRID ) );
        }
        recyclerViewChannels.setAdapter( adapter );

        // The same string is passed to the factory and used as the key. With a key, repeated get
        // calls in this activity's scope return the one instance, which is kept across
        // configuration changes.
        LiveTvChannelsViewModel liveTvChannelsViewModel = ViewModelProviders
                .of( this, new LiveTvChannelsViewModelFactory( "TUMU", null ) )
                .get( "TUMU", LiveTvChannelsViewModel.class );

        // Each new PagedList goes to submitList, which diffs it against the current list with
        // DIFF_CALLBACK. Because this activity is the owner, delivery stops once the activity is
        // destroyed.
        liveTvChannelsViewModel.getItemPagedList().observe( this, liveChannelsObjects -> {
            adapter.submitList( liveChannelsObjects );
        } );

        liveTvChannelsViewModel.getInitialState().observe( this, loadingState -> {

        } );
    }

    private void openLiveChannel( LiveChannelsObject selectedChannel )
    {
        // Login is checked at tap time, so a login that finished after the screen opened is taken
        // into account.
        if( Helper.isUserLogin( this ) )
        {
            CheckBlackOut checkBlackOut = new CheckBlackOut( this );
            checkBlackOut.getCdnUrl( this, selectedChannel, "disaster" );
        }
        else
        {
            startActivity( LoginWebActivity.newInstance( this ) );
        }
    }

    private void registerActionObserver( )
    {
        ActionManager.getInstance().registerObserver( this, action -> {
            // Null actions are ignored. Only the two login-state actions update the button; any
            // other action falls through the switch with no effect.
            if (action == null)
            {
                return;
            }

            switch (action)
            {
                case LOGIN_COMPLETED:
                case LOGOUT_COMPLETED:
                    imageButtonLogin.setVisibility(Helper.isUserLogin( this ) ? View.GONE: View.VISIBLE);
                    break;
            }
        } );
    }
}
