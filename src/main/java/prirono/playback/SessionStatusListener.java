/*
 * Relays socket state changes to the session: state 1000 clears its pending flag, any other state
 * sets it, and then the progress listeners get the state.
 */
package prirono.playback;

import prirono.StateListener;

class SessionStatusListener implements StateListener {
    final StreamSession owner;
    
    SessionStatusListener (StreamSession owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStateChanged (int newState) {
        if (newState == 1000) {
   			StreamSession.setRetryPending (owner, false);
        } else {
   			StreamSession.setRetryPending (owner, true);
        }
   		StreamSession.fireProgress (owner, newState);
   	}
}
