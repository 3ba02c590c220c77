/*
 * Sends an away action with no payload, so the header alone makes up the message.
 */
package net.talmevex.agp.table.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.Messages;

public class Away extends Action
{
    @Override
    public int get_serial_size()
    {
        return 0;
    }
    
    @Override
    public void write(DataOutputStream out, WorldID dest) throws IOException
    {
        // The size handed to the header comes from get_serial_size, which is zero here, so no body
        // bytes follow it.
        Header header = new Header(Messages.TYPE_ACTION_AWAY, get_serial_size(), dest);
        
        // Write header information down the pipe.
        header.write(out);
    }
}
