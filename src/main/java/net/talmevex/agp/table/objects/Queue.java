/*
 * Decodes a queue object of two bytes, the current size and then the maximum, each read as a
 * signed byte.
 */
package net.talmevex.agp.table.objects;

import java.io.DataInputStream;
import java.io.IOException;

public class Queue extends net.talmevex.agp.Object
{
    private byte size;
    private byte max;

    public Queue(DataInputStream in) throws IOException
    {
        size = in.readByte();
        // Because the bytes are signed, values above 127 on the wire come back negative.
        max = in.readByte();
    }

    public byte get_size()
    {
        return size;
    }

    public byte get_max()
    {
        return max;
    }

    @Override
    public int get_serial_size()
    {
        return 2;
    }
}
