/*
 * Decodes a turn event of two bytes, the seat index and then the hand index, read in that order.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Turn extends Event
{
    private byte index;
    private byte handIndex;
    public Turn(DataInputStream in) throws IOException
    {
        index = in.readByte();
        // Read second, so swapping the two reads would swap the values returned by the getters.
        handIndex = in.readByte();
    }

    public byte get_seat_index()
    {
        return index;
    }
    public byte getHandIndex()
    {
        return handIndex;
    }

    @Override
    public int get_serial_size() 
    {
        return 2;
    }
}
