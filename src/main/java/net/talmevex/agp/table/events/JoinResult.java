/*
 * Decodes a join result from the stream as an int world id followed by one result byte, five bytes
 * in all.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class JoinResult extends Event
{
    /**
     * These are the codes the result byte may hold. get_result returns the raw byte, so any other
     * value passes through unchanged.
     */
    public static final byte FAILED = 0x01;
    public static final byte FULL = 0x02;
    public static final byte DNE = 0x03;
    public static final byte SUCCESS = 0x04;

    private int wid;
    private byte result;
    public JoinResult(DataInputStream in) throws IOException
    {
        wid = in.readInt();
        result = in.readByte();
    }

    public int get_world_id()
    {
        return wid;
    }
    public byte get_result()
    {
        return result;
    }

    @Override
    public int get_serial_size()
    {
        return 5;
    }
}
