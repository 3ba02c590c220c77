/*
 * Decodes an unseated event as a seat index byte and then a reason byte, two bytes in all. Both
 * are returned raw, with no mapping.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Unseated extends Event
{
    byte index;
    byte reason;
    
    public Unseated(DataInputStream in) throws IOException
    {
        index = in.readByte();
        reason = in.readByte();
    }
    
    public byte get_seat_index()
    {
        return index;
    }
    
    public byte get_reason()
    {
        return reason;
    }

    @Override
    public int get_serial_size()
    {
        return 2;
    }
}
