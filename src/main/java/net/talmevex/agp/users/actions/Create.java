/*
 * Builds a user-creation request and writes it to a stream as a header followed by the name,
 * password hash, square, email and referer id. The header carries the size from get_serial_size,
 * so the size sum and the write order must cover the same fields.
 */
package net.talmevex.agp.users.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.SHA256;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.Email;
import net.talmevex.agp.users.Square;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.Messages;

public class Create extends Action {
  private UserName name;
  private SHA256 password;
  private Square sqid;
  private Email email;
  private long referer_id;

  public Create(UserName _name, SHA256 _password, Square _sqid, Email _email, long _referer_id) {
    this.name = _name;
    this.password = _password;
    this.sqid = _sqid;
    this.email = _email;
    this.referer_id = _referer_id;
  }

  public SHA256 getPassword() {
    return this.password;
  }

  public Square getSquare() {
    return this.sqid;
  }

  public UserName getUserName() {
    return this.name;
  }
  
  public long getRefererId() {
    return this.referer_id;
  }

  @Override
  public int get_serial_size() {
    // This is the payload length only, without the header. The final 8 covers the referer id that
    // write emits with writeLong.
    return name.get_serial_size() + password.get_serial_size() + sqid.get_serial_size()
        + email.get_serial_size() + 8; // + sizeof(long)
  }

  @Override
  public void write(DataOutputStream out, WorldID dest) throws IOException {
    // The header goes out first with the precomputed payload size. The fields then follow in the
    // same order their sizes are summed.
    Header header = new Header(Messages.TYPE_ACTION_CREATE, this.get_serial_size(), dest);
    header.write(out);
    name.write(out);
    password.write(out);
    sqid.write(out);
    email.write(out);
    out.writeLong(referer_id);
  }

}
