package prirono.playback;

/**
 * Sets the player validation method and secret on the player of a stream.
 */
class SetValidationTask implements Runnable {
    /**
     * Runs on whatever executes it. The secret is passed on but not logged.
     */
    final OctoStream owner;
    private final String method;
    private final String secret;

    SetValidationTask (OctoStream owner, String method, String secret) {
        this.owner = owner;
        this.method = method;
        this.secret = secret;
    }
    
    @Override
    public void run() {
        OctoStream.getPlayer (owner).logMessage ("Setting player validation method and secret. ", 15, OctoStream.getLogTag (owner));
        OctoStream.getPlayer (owner).setValidationMethod (method, secret);
    }
}
