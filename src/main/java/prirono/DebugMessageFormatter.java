/*
 * Renders messages as debug text. Property messages are parsed from their bytes and written as
 * comma-separated key=value pairs. Disconnect messages are written as the code, reason, remote and
 * detail, separated by spaces.
 */
package prirono;

import prirono.util.ByteArray;
import prirono.util.OctoException;
import prirono.util.TextBuilder;

public final class DebugMessageFormatter 
    extends LogFormatter 
    implements MessageFormatter {
    
    @Override
    public void formatProperties(
        TextBuilder sb, 
        ByteSource message
    ) {
        try {
            String[][] entries =
                PropertyTable.read(new ByteArray(message.getData())).getEntriesWithFlags(0);

            int i = 0;
            for (; i < entries.length; i++) {
                if (i != 0)
                    sb.append(", ");

                // Each row is read as the key at index 0 and the value at index 1.
                sb
                    .append(entries[i][0])
                    .put('=')
                    .append(entries[i][1]);
            }
        } catch (OctoException e) {
            // A parse failure becomes an inline marker instead of propagating to the caller.
            sb.append("<format error>");
        }
    }

    @Override
    public void formatDisconnect(
        TextBuilder sb, 
        DisconnectMessage message
    ) {
        // fails fast on a null message
        message.getClass();
        sb.append("Disconnect ");
        sb.put(message.getCode());
        sb.append(' ');
        sb.append(message.reason);
        sb.append(' ');
        sb.append(message.remote);
        sb.append(' ');
        sb.append(message.detail);
    }
}
