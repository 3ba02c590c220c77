/*
 * Sends a start-typing action with no body bytes, only a header of type TYPE_ACTION_START_TYPING
 * addressed to dest.
 */
package net.talmevex.agp.table.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.Messages;

public class StartTyping extends Action
{
    @Override
    public int get_serial_size()
    {
        // Zero, since the action carries no data of its own.
        return 0;
    }
    
    @Override
    public void write(DataOutputStream out, WorldID dest) throws IOException
    {
        Header header = new Header(Messages.TYPE_ACTION_START_TYPING, get_serial_size(), dest);
        
        // Write header information down the pipe.
        header.write(out);
    }
}
