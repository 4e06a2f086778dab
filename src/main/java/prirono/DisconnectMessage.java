package prirono;

/**
 * A message telling that a remote peer disconnected, with a status code, the reason, the remote
 * address and details.
 */
public final class DisconnectMessage {
    private final int code;
    public final Object reason;
    public final Object remote;
    public final Object detail;

    public DisconnectMessage(int code, Object reason, Object remote, Object detail) {
        this.code = code;
        this.reason = reason;
        this.remote = remote;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }
}
