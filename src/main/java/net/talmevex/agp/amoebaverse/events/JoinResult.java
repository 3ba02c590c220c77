/*
 * Decodes the reply to a join request by reading a result byte and then an eight-byte id. Only
 * RESULT_SUCCESS counts as success, so every other code, including RESULT_CLIENT_SIDE, prints as
 * Failed.
 */
package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/** Contains the server response to a request to join a world
 *
 *  Packet Bytes:
 *  -[1] result
 *  -[8] returned_id
 */
public class JoinResult extends Event {
    public static final byte RESULT_CLIENT_SIDE = 0;
    public static final byte RESULT_FAILED = 1;
    public static final byte RESULT_OLD_VERSION = 2;
    public static final byte RESULT_FULL = 3;
    public static final byte RESULT_SUCCESS = 4;
    
    byte result;
    long id;

    public JoinResult(DataInputStream in) throws IOException {
        result = in.readByte();
        id = in.readLong();
    }
    
    /**
     * Matches the bytes read in the constructor: 1 + 8 = 9.
     */
    public int get_serial_size() { return 9; }
    public byte get_result() { return result; }
    public boolean is_success() { return result==RESULT_SUCCESS; }
    public long get_id() { return id; }
    
    public String toString() {
        return is_success() ? "Succeeded" : "Failed";
    }
}
