/*
 * Decodes a position event holding a single index byte, and get_serial_size reports 1 to match the
 * one byte read.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Position extends Event
{
    private byte index;

    public Position(DataInputStream in) throws IOException
    {
        index = in.readByte();
    }
    
    public byte get_index()
    {
        return index;
    }

    @Override
    public int get_serial_size()
    {
        return 1;
    }
}
