/*
 * Sends a say action whose payload is the given message wrapped in a TextType. The header's size
 * field and the body both come from that one TextType object.
 */
package net.talmevex.agp.table.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.TextType;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.Messages;

public class Say extends Action
{
    private TextType text;
    
    public Say(String msg)
    {
        text = new TextType(msg);
    }
    
    @Override
    public int get_serial_size()
    {
        // Delegates entirely to TextType, so this action adds no bytes of its own to the payload
        // size.
        return text.get_serial_size();
    }
    
    @Override
    public void write(DataOutputStream out, WorldID dest) throws IOException
    {
        Header header = new Header(Messages.TYPE_ACTION_SAY, get_serial_size(), dest);
        
        // Write header information down the pipe.
        header.write(out);
        
        // The body is exactly the TextType's own serialized form, written after the header.
        text.write(out);
    }
}
