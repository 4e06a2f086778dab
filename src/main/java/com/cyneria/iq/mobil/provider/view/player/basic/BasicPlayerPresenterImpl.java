/*
 * Player presenter for BasicPlayerActivity that shows the progress view while buffering and passes
 * player initialization on to the activity. It casts its context to
 * BasicPlayerContract.PlayerView, so a context that does not implement that interface makes the
 * constructor throw ClassCastException.
 */
package com.cyneria.iq.mobil.provider.view.player.basic;

import android.content.Context;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerPresenterImpl;

import java.util.UUID;

public class BasicPlayerPresenterImpl extends BaseDigiPlayerPresenterImpl implements BasicPlayerContract.PlayerPresenter {

    private BasicPlayerContract.PlayerView playerActivityView;

    public BasicPlayerPresenterImpl(Context context) {

        super(context);

        playerActivityView = (BasicPlayerContract.PlayerView) context;
    }

    @Override
    public void onBuffering() {

        super.onBuffering();

        showProgressView();
    }

    @Override
    public UUID getPlayerUUID() {

        return null;
    }

    @Override
    public void onInitiliazed() {

        // The activity is told before the base handling runs, so it can attach analytics to the
        // player first.
        playerActivityView.onPlayerInitiliazed();

        super.onInitiliazed();
    }

    @Override
    public void onFirstPlay(boolean ready) {

        super.onFirstPlay(ready);
    }

    @Override
    public void onReady(boolean ready) {

        super.onReady(ready);
    }
}
