/*
 * Decodes a left event with the same layout as Joined: an int world id, then a long user id,
 * twelve bytes in all.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Left extends Event
{
    int wid;
    long player;
    public Left(DataInputStream in) throws IOException
    {
        wid = in.readInt();
        player = in.readLong();
    }

    public long get_user_id()
    {
        return player;
    }
    public int get_world_id()
    {
        return wid;
    }

    @Override
    public int get_serial_size()
    {
        return 12;
    }
}
