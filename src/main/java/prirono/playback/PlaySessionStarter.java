/*
 * A task that sends a QoS update for its QosStatistic, with the arguments 0L and false.
 */
package prirono.playback;

public class PlaySessionStarter implements Runnable{
	public final QosStatistic playSession;

	public PlaySessionStarter(QosStatistic ps) {
		playSession=ps;
	}

	@Override
	public void run() {
		QosStatistic.sendQosUpdateFor(playSession,0L,false);

	}

}
