/*
 * Abstract base that hands identity, size and text form to a wrapped User. That User is built
 * either from an id, name and sqid or by reading it from the stream.
 */
package net.talmevex.agp.amoebaverse.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.users.objects.User;

/** Base class for participants; wraps the participant's User.
 */
public abstract class Participant extends net.talmevex.agp.Object {
    private User user;
    
    protected Participant(long id, String name, byte sqid) {
        user = new User(id, name, sqid);
    }

    protected Participant(DataInputStream in) throws IOException {
        user = new User(in);
    }
    
    public long getUserId() { return user.getId(); }
    public User getUser() { return user; }

    /**
     * The size is just the User's, since this class holds no other field.
     */
    public int get_serial_size() {
        return user.get_serial_size();
    }
    
    public String toString() {
        return user.toString();
    }
    
}
