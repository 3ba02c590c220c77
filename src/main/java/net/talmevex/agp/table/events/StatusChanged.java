/*
 * Decodes a status change as a long id followed by one status byte, nine bytes in all.
 */
package net.talmevex.agp.table.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class StatusChanged extends Event
{
    private long id;
    private byte status;

    public StatusChanged(DataInputStream in) throws IOException
    {
        id = in.readLong();
        // The status stays a raw byte and is not split into flags here.
        status = in.readByte();
    }

    public long getId() { return id; }
    public byte getStatus() { return status; }

    @Override
    public int get_serial_size() 
    {
        return 9;
    }
}
