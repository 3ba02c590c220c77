/*
 * Stands for table information with no body: the constructor reads nothing and the serial size is
 * zero.
 */
package net.talmevex.agp.table.objects;

import java.io.DataInputStream;
import java.io.IOException;

public class TableInfo extends net.talmevex.agp.Object
{
    public TableInfo(DataInputStream in) throws IOException
    {
    }

    @Override
    public int get_serial_size()
    {
        return 0;
    }
}
