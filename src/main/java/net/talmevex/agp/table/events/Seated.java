/*
 * Decodes a seated event in which the user id comes first as eight bytes, then the seat index as
 * one byte, nine bytes in all.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Seated extends Event
{
    long userid;
    byte seatindex;
    
    public Seated(DataInputStream in) throws IOException
    {
        userid = in.readLong();
        seatindex = in.readByte();
    }
    
    public byte get_seat_index()
    {
        return seatindex;
    }
    
    public long get_user_id()
    {
        return userid;
    }

    @Override
    public int get_serial_size()
    {
        return 9;
    }
}
