package com.cyneria.luigiPlayer.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The player's once-a-second tick: listeners get the new time and the adapter's jobs run.
 */
final class SecondsTimerCallback extends Lambda<Unit> implements Function0<Unit> {

    private final PlayerView playerView;

    SecondsTimerCallback(PlayerView playerView) {
        super(0);
        this.playerView = playerView;
    }

    @Override
    public Unit invoke() {
        playerView.onSecondTick();
        return Unit.INSTANCE;
    }
}
