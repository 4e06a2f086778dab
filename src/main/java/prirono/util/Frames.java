package prirono.util;

import prirono.Endpoint;

public final class Frames {
    /**
     * Builds a frame of the type byte 3, the low five bytes of the header in
     * little-endian order, and then the body.
     */
    public static ByteSource2 packHeader(byte[] theBody, long theHeader) {
        OctoBuffer ob = new OctoBuffer();
        ob.writeByte(3);
        // The header is written low byte first and only bits 0 to 39 are kept. For example,
        // 0x0102030405 gives 05 04 03 02 01, so a frame is 6 bytes plus the body.
        ob.writeByte((byte) (theHeader & 0xff));
        ob.writeByte((byte) ((theHeader >> 8) & 0xff));
        ob.writeByte((byte) ((theHeader >> 16) & 0xff));
        ob.writeByte((byte) ((theHeader >> 24) & 0xff));
        ob.writeByte((byte) ((theHeader >> 32) & 0xff));
        ob.write(theBody);
        return new ByteHolder(ob.toArray());
    }

    /**
     * Writes the endpoint into a buffer of 6 or 20 bytes, depending on its address, and returns the bytes.
     */
    public static byte[] encodeMessage(Endpoint hereISee) {
        // The capacity is 2 plus 4 for IPv4 and 2 plus 18 otherwise, which gives 6 or 20 bytes.
        int len = hereISee.getIpAddress().isIPv4() ? 4 : 18;
        OctoBuffer ob = new OctoBuffer( 2 + len);
        hereISee.writeTo( ob, 0);
        return ob.takeBytes();
    }
}
