/*
 * Writes a user search request to a stream: a header with the search message type and the payload
 * size, then the name as the whole payload.
 */
package net.talmevex.agp.users.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.Messages;

public class Search extends Action {
  private UserName name;

  public Search(UserName _name) {
    this.name = _name;
  }

  @Override
  public int get_serial_size() {
    return name.get_serial_size();
  }

  @Override
  public void write(DataOutputStream out, WorldID dest) throws IOException {
    // The header size equals the name's serial size, since the name is the only field written
    // after the header.
    Header header = new Header(Messages.TYPE_ACTION_SEARCH, this.get_serial_size(), dest);
    header.write(out);
    name.write(out);
  }

}
