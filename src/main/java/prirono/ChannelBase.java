package prirono;

import java.io.IOException;

/**
 * Base of the channels over java.nio selectable channels; closing closes the underlying channel.
 */
public abstract class ChannelBase implements RegistrableChannel {

    @Override
    public void close() {
        try {
            getSelectableChannel().close();
        } catch (IOException e) {
            LogFacade.logAt(e, "Cannot close " + this, 15, "nio");
        }
    }
}
