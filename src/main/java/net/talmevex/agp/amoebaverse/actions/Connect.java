/*
 * Builds a login request from a user name and hashed password. write emits a header of kind 5
 * sized by get_serial_size, then the credentials, then a four-byte action_id. The size must match
 * what follows the header.
 */
package net.talmevex.agp.amoebaverse.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.Credentials;

/** Connect request logging in with a user name and a hashed password.
 *
 *  Packet Bytes: <br>
 *      -[users.Credentials]credentials<br>
 *      -[4]action_id<br>
 */
public class Connect extends Action {
    Credentials credentials;
    
    public Connect(String uname, String hashed_password) {
        credentials = new Credentials(uname, hashed_password);
    }
    
    public void write(DataOutputStream out, WorldID dest) throws IOException {
        Header header = new Header((byte)5, get_serial_size(), dest);
        header.write(out);
        credentials.write(out);
        out.writeInt(12);
    }
    
    public int get_serial_size() {
        // The extra 4 counts the action_id int that write puts last.
        return (credentials.get_serial_size() + 4);
    }
    
    public String toString() {
        return credentials.toString();
    }

}
