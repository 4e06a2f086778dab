/*
 * A SyncObject that reads its time from the AppBase and waits through the inherited block methods,
 * ignoring the lock it is given.
 */
package prirono;

public final class DefaultSyncObject extends SyncObject {

    private final AppBase source;

    public DefaultSyncObject(AppBase configured) {
        this.source = configured;
    }

    @Override
    public final long getTime() {
        return source.currentTime();
    }

    @Override
    public boolean tryWait(MonitorLock lock) {
        // Blocks with no timeout, yet always reports false; waitFor blocks with a timeout and
        // always reports true.
        block();
        return false;
    }

    @Override
    public boolean waitFor(MonitorLock lock, long timeoutMillis) {
        block(timeoutMillis);
        return true;
    }

    @Override
    public String toString() {
        return "Default sync object";
    }

}
