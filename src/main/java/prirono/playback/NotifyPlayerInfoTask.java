/*
 * When run, copies the player type and details from the pull session's seeker into the play
 * session's extras.
 */
package prirono.playback;

public class NotifyPlayerInfoTask implements Runnable {
public final PlaySession owner;

@Override
public void run() {
    PlayerInfo stid = PlaySession.getPullSession(owner).seeker.getPlayerInfo() ;
    PlaySession.getExtras(owner).setPlayerInfo(stid.type, stid.details) ;
}

public NotifyPlayerInfoTask (PlaySession outside) {
    this.owner = outside;
}
}
