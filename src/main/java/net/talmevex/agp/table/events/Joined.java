/*
 * Decodes a joined event as a four-byte world id and then an eight-byte user id, twelve bytes read
 * in that order.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Joined extends Event
{
    int wid;
    long player;
    public Joined(DataInputStream in) throws IOException
    {
        wid = in.readInt();
        player = in.readLong();
    }

    public int get_world_id()
    {
        return wid;
    }
    public long get_user_id()
    {
        return player;
    }

    @Override
    public int get_serial_size()
    {
        return 12;
    }
}
