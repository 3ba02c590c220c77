/*
 * Sends a leave action whose only payload is an int id, written right after the header.
 */
package net.talmevex.agp.table.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.Messages;

public class Leave extends Action
{
    /**
     * Written as four big-endian bytes by DataOutputStream.writeInt, which matches the size of 4
     * reported by get_serial_size.
     */
    private int id;
    
    public Leave(int id)
    {
        this.id = id;
    }
    
    @Override
    public int get_serial_size()
    {
        return 4;
    }
    
    @Override
    public void write(DataOutputStream out, WorldID dest) throws IOException
    {
        Header header = new Header(Messages.TYPE_ACTION_LEAVE, get_serial_size(), dest);
        
        // Write header information down the pipe.
        header.write(out);
        
        // The id is written only after the header, so the body follows the header on the stream.
        out.writeInt(id);
    }
}
