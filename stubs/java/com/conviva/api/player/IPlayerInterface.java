// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api.player;

/**
 * A player bridge attached to a state manager.
 */
public interface IPlayerInterface {

    /** Detaches the bridge from its player and state manager. */
    void cleanup();
}
