/*
 * Holds the arguments for adding a player without a launcher object, and passes them unchanged to
 * the system core's addPlayer when run.
 */
package prirono.playback;

/**
 * Task to add a player without using the PrironoLauncher object, but with passed arguments.
 */
public class LaunchWithArgsTask implements Runnable {

    private final boolean fetchXml;
    private final boolean backwards;
    private final String authtoken; 
    private final String octoLink; 
    private final String serverURL; 
    private final String xmlURL;
    public final StreamSystem owner;
    
    /**
     * The parameter names differ from the fields: url becomes octoLink, auxURL becomes serverURL,
     * useXml becomes fetchXml and useBackwardSeek becomes backwards.
     */
    public LaunchWithArgsTask(StreamSystem construction, String url, String authtoken, String auxURL, String xmlURL,
            boolean useXml ,boolean useBackwardSeek )
    {
        owner = construction;
        octoLink = url;
        this.authtoken = authtoken;
        this.serverURL = auxURL;
        this.xmlURL = xmlURL;
        this.fetchXml = useXml;
        backwards = useBackwardSeek;
    }
    
  @Override
  public void run() {
      // The arguments go in the same order the constructor received them.
      owner.core.addPlayer(octoLink, authtoken, serverURL, xmlURL, fetchXml,
              backwards);
  }
}
