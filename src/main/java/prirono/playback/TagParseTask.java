/*
 * Deferred task that, when run, logs and passes the raw ID3 tag bytes captured at construction to
 * the stream's player for parsing.
 */
package prirono.playback;

class TagParseTask implements Runnable {
    private final byte[] tagData;
    final OctoStream session;
    
    TagParseTask (OctoStream session, byte[] tagData) {
        this.session = session;
        this.tagData = tagData;
    }

    @Override
    public void run() {
        OctoStream.getPlayer (session).logMessage ("Parsing raw ID3 tag", 15, OctoStream.getLogTag (session));
        OctoStream.getPlayer (session).parseId3Tag (tagData);
    }
}
