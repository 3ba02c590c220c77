/*
 * Decodes the server's reply to a user-creation request by reading one result byte and then an
 * eight-byte user id from the stream, in that order. is_success and toString interpret the result
 * code.
 */
package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/** Contains results of a client request to create a new user
 *
 *  Packet Bytes:
 *  -[1] result
 *  -[8] user_id
 */
public class CreateUserResult extends Event {
    public static final int CREATE_OK = 0;
    public static final int CREATE_FAILED = 1;
    public static final int CREATE_NAME_TAKEN = 2;
    public static final int CREATE_REFERER_NOT_FOUND = 3;
    public static final int CREATE_MAX = 3;

    private byte result;
    private long user_id;

    public CreateUserResult(DataInputStream in) throws IOException {
        result = in.readByte();
        user_id = in.readLong();
    }

    public int get_result() { return result; }
    public long get_user_id() { return user_id; }
    public boolean is_success() {
        if(result == CREATE_OK)
            return true;
        return false;
    }

    public String toString() {
        String s;
        // Codes other than CREATE_OK and CREATE_NAME_TAKEN, including CREATE_REFERER_NOT_FOUND and
        // any unknown value, all print as Failed.
        switch(result) {
            case CREATE_OK: s = "Success"; break;
            case CREATE_NAME_TAKEN: s= "Username already taken"; break;
            default: s= "Failed";
        }
        return s;
    }

    public int get_serial_size() {
        // This is 1 result byte + 8 id bytes.
        return 9;
    }
}
