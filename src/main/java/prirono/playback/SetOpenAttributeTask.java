/*
 * Deferred task that, when run, logs the name/value pair captured at construction and adds it as a
 * session option on the stream's player.
 */
package prirono.playback;

/**
 * Sets an open attribute on the player of a stream.
 */
class SetOpenAttributeTask implements Runnable {
    private final String attrName;
    private final String attrValue;
    final OctoStream owner;
    
    SetOpenAttributeTask (OctoStream owner, String attrName, String attrValue) {
        this.owner = owner;
        this.attrName = attrName;
        this.attrValue = attrValue;
    }
    
    @Override
    public void run() {
        OctoStream.getPlayer (owner).logMessage ("Setting open attribute " + attrName + " to " + attrValue, 15, OctoStream.getLogTag (owner));
        OctoStream.getPlayer (owner).addSessionOption (attrName, attrValue);
    }
}
