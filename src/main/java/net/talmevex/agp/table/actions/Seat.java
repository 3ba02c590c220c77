/*
 * Sends a seat action with no payload, so the header alone makes up the message.
 */
package net.talmevex.agp.table.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.Messages;

public class Seat extends Action
{
    @Override
    public int get_serial_size()
    {
        return 0;
    }
    
    @Override
    public void write(DataOutputStream out, WorldID dest) throws IOException
    {
        // The header takes its size from get_serial_size, which is zero, so write adds nothing
        // past the header.
        Header header = new Header(Messages.TYPE_ACTION_SEAT, get_serial_size(), dest);
        
        // Write header information down the pipe.
        header.write(out);
    }
}
