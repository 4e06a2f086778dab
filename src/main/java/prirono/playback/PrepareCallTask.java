/*
 * Deferred call that logs and then passes the stored host, port, time value and player string
 * unchanged to the owner's core prepare method. All arguments are fixed at construction, so the
 * call made later uses exactly those values.
 */
package prirono.playback;

public class PrepareCallTask implements Runnable {
  public PrepareCallTask(StreamSystem owner, String host, int port, long timesec, String playerString) {
    this.owner = owner;
    this.host = host;
    this.port = port;
    this.timesec = timesec;
    this.playerstring = playerString;
  }

  public final StreamSystem owner;

  private final String host;

  private final int port;

  private final long timesec;

  private final String playerstring;

  @Override
  public void run() {
    SystemCore.log("Calling special prepare method.", 15, "oswrap");
    this.owner.core.prepare(this.host, this.port, this.timesec, this.playerstring);
  }
}
