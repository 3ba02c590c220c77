/*
 * Writes a request for one user's info to a stream: a header tagged with the get-info message type
 * and the payload size, then the user id as the only payload.
 */
package net.talmevex.agp.users.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.UserID;
import net.talmevex.agp.users.Messages;

public class GetInfo extends Action {
  private UserID user_id;

  public GetInfo(UserID _user_id) {
    this.user_id = _user_id;
  }

  @Override
  public int get_serial_size() {
    return user_id.get_serial_size();
  }

  @Override
  public void write(DataOutputStream out, WorldID dest) throws IOException {
    // The size given to the header is just the user id's size, matching the single field written
    // after it.
    Header header = new Header(Messages.TYPE_ACTION_GET_INFO, this.get_serial_size(), dest);
    header.write(out);
    user_id.write(out);
  }

}
