/*
 * Decodes a text object from an eight-byte source id followed by a TextType read from the stream.
 * The serial size is the TextType's size plus those eight bytes.
 */
package net.talmevex.agp.table.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.TextType;

public class Text extends net.talmevex.agp.Object
{
    private TextType text = new TextType();
    private long source;

    public Text(DataInputStream in) throws IOException
    {
        source = in.readLong();
        text.read(in);
    }

    public long get_source()
    {
        return source;
    }

    @Override
    public int get_serial_size()
    {
        return text.get_serial_size() + 8;
    }

    @Override
    public String toString()
    {
        // Returns only the message text, not the source id.
        return text.toString();
    }
}
