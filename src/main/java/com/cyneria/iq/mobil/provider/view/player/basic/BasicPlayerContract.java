/*
 * Contract between the player screen and its presenter, adding a callback fired once the player
 * exists.
 */
package com.cyneria.iq.mobil.provider.view.player.basic;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerContract;

public interface BasicPlayerContract {

    interface PlayerView extends BaseDigiPlayerContract.PlayerView {

        void onPlayerInitiliazed();
    }

    interface PlayerPresenter extends BaseDigiPlayerContract.Presenter {
    }
}
