/*
 * Reads a search reply from a stream as a hit-count byte followed by that many user ids, and
 * exposes the first id.
 */
package net.talmevex.agp.users.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.users.UserID;

public class SearchResults {
  private byte hits;
  private UserID[] ids;

  public SearchResults(DataInputStream in) throws IOException {
    this.hits = in.readByte();

    // With zero hits the id array stays null, which get_user_id checks for.
    if(this.hits == 0)
      return;

    this.ids = new UserID[this.hits];
    for(int i = 0; i < this.hits; i++)
      this.ids[i] = new UserID(in);
  }

  /**
   * Returns 0 when there were no hits; otherwise it returns only the first id, even when more were
   * read.
   */
  public long get_user_id() {
    if(this.ids == null)
      return 0L;

    if(this.ids[0] == null)
      return 0L;

    return this.ids[0].get();
  }

}
