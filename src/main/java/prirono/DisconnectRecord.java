package prirono;

/**
 * A logged record of a peer that disconnected: when, who, why, and details.
 */
public final class DisconnectRecord {
    private final long id;
    private final int type;
    private final long time;
    public final Object peer;
    public final Object reason;
    public final Object detail;

    public DisconnectRecord(long id, int type, long time, Object peer, Object reason, Object detail) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.peer = peer;
        this.reason = reason;
        this.detail = detail;
    }

    /** The sequence number of the record. */
    public long getId() {
        return id;
    }

    /** The log type (level) of the record. */
    public int getType() {
        return type;
    }

    /** When the peer disconnected (UTC ms). */
    public long getTime() {
        return time;
    }
}
