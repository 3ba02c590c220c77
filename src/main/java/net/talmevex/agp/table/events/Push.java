/*
 * Represents a push event with no body; the constructor reads nothing and leaves the stream
 * untouched.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Push extends Event
{
    public Push(DataInputStream in) throws IOException
    {
    }

    @Override
    public int get_serial_size()
    {
        return 0;
    }
}
