/*
 * Pairs a user name with a password digest and streams them as one NetData record. write and read
 * both handle the name first and the digest second, so the two methods must keep that order. The
 * record's size is the sum of both parts.
 */
package net.talmevex.agp.users;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.NetData;
import net.talmevex.agp.SHA256;

public class Credentials extends NetData {
    private static final long serialVersionUID = 1L;

    UserName username;
    SHA256 password;

    public Credentials(String uname, String hashed_password) {
        username = new UserName(uname);
        password = new SHA256();
        password.set_digest(hashed_password);
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        username.write(out);
        password.write(out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        username.read(in);
        password.read(in);
    }

    @Override
    public int get_serial_size() {
        return username.get_serial_size() + password.get_serial_size();
    }

    public String toString() {
        // Only the name is printed, so logging a Credentials never shows the digest.
        return "username: "+username.toString();
    }

}
