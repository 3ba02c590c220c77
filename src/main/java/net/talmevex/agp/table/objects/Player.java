/*
 * Extends Participant with one status byte of bit flags. The stream constructor reads the
 * participant fields first and the status byte after them, and the serial size adds one byte for
 * it.
 */
package net.talmevex.agp.table.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.amoebaverse.objects.Participant;

public class Player extends Participant
{
    /**
     * Each flag is a separate bit, so several can be set at once; for example, a status of 0x03
     * means typing and away but not nudged.
     */
    public static final byte STATUS_FLAG_TYPING = 0x01;
    public static final byte STATUS_FLAG_AWAY = 0x02;
    public static final byte STATUS_FLAG_NUDGED = 0x04;

    protected byte status;

    public Player(DataInputStream in) throws IOException
    {
        // Read up-stream information.
        super(in);

        status = in.readByte();
    }

    public Player(long id, String name, byte sqid, byte status)
    {
        super(id, name, sqid);

        this.status = status;
    }

    @Override
    public int get_serial_size()
    {
        return super.get_serial_size() + 1;
    }

    public byte getStatus()
    {
        return status;
    }

    public boolean isAway()
    {
        // Masks out only the away bit, so other set bits do not affect the result.
        return (status & STATUS_FLAG_AWAY) == STATUS_FLAG_AWAY;
    }

    public boolean isNudged()
    {
        return (status & STATUS_FLAG_NUDGED) == STATUS_FLAG_NUDGED;
    }

    public boolean isTyping()
    {
        return (status & STATUS_FLAG_TYPING) == STATUS_FLAG_TYPING;
    }

    public void setStatus(byte status)
    {
        this.status = status;
    }
}
