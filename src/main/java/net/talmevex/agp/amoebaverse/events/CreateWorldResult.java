package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/** Contains results of a client request to create a new world.
 *
 *  Packet Bytes:
 *  -[1] result
 *  -[4] wid
 */
public class CreateWorldResult extends Event {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_TOO_MANY_ROOMS = 2;
    /**
     * Valid result codes run from RESULT_MIN to RESULT_MAX inclusive (0 to 2).
     */
    public static final int RESULT_MIN = RESULT_OK;
    public static final int RESULT_MAX = RESULT_TOO_MANY_ROOMS;
    
    private byte result;
    private int wid;

    /** Creates a CreateWorldResult object from a packet
     *
     */
    public CreateWorldResult(DataInputStream in) throws IOException {
        // One result byte, then a 4-byte world id; the id is read even when the result is a
        // failure.
        result = in.readByte();
        wid = in.readInt();
    }

    /** Allows the caller to check for the result of the CREATE_WORLD action.
     */
    public byte get_result() { return result; }

    /** If a new world was successfully created, the caller can get the wid
     *  through this method.
     */
    public int get_world_id() { return wid; }

    public int get_serial_size() {
        // result(1) + wid(4) = 5.
        return 5;
    }
}
