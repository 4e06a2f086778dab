/*
 * Reads the common ID3v2 frame header: a four-character id, a size and two flag bytes.
 */
package prirono;

import prirono.util.OctoException;
import prirono.util.ReadableBytes;

abstract public class Id3Frame
{
    public int flags=0;
    public String id;
    public int size;

    public Id3Frame( int majorVersion, ReadableBytes buffer, int availableBytes ) throws OctoException
    {
        id=buffer.readAscii(4);
        // Major version 0x0300 stores the size as a plain 32-bit integer; any other version uses
        // the sync-safe form.
        if( majorVersion==0x0300 ) size=buffer.readInt();
        else size=Id3v2Tag.readSyncSafeSize(buffer);
        flags=buffer.readUnsignedShort();
        // The size is checked only after the header is read, against the bytes the caller says
        // remain.
        if( availableBytes<(size) ) throw new OctoException("Frame too large "+size+" for "+availableBytes);
    }
}
