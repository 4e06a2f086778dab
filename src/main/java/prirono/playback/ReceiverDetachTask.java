/*
 * Removes a protocol handler from a session, either by clearing the session's single receiver or
 * by removing it from the handler list.
 */
package prirono.playback;

import prirono.client.ProtocolHandler;

/** Task to handle detaching a {@code XmlReceiver} */
public class ReceiverDetachTask implements Runnable {
    private final boolean detach;
    private final ProtocolHandler receiver;
    public final BaseSession owner;

    public ReceiverDetachTask(BaseSession session, boolean dtch, ProtocolHandler rec) {
        owner = session;
		detach = dtch;
        receiver =rec;
    }

    @Override
    public void run()
    {
        // The receiver is only cleared when detach is set and it is still the current one; any
        // other case falls through to the handler-list removal.
        if (detach && (BaseSession.getReceiver(owner) == receiver)) {
            SystemCore.log("XmlReceiver is not taking all input anymore.", 15, owner.logTag);
    		BaseSession.setReceiver(owner, null);
        } else {
            BaseSession.getHandlers(owner).remove(receiver);
        }
    }
}
