/*
 * Gathers profile fields through setters and writes them as an info-update request: a header, the
 * id, three single bytes, then four strings. Unlike Info, the numeric setters here accept any
 * value and always return true. The string setters return whatever the matching string field's set
 * returns. The sum in get_serial_size must agree with the order and widths used in write.
 */
package net.talmevex.agp.users.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.agp.users.Messages;

public class SetInfo extends Action {
  private long id;
  private byte sqid;
  private byte gender;
  private byte age;
  private Info.FavoriteGames favorite_games;
  private Info.FavoriteMusic favorite_music;
  private Info.Interests interests;
  private Info.Location location;

  /**
   * The string holders are created up front so get_serial_size and write never see null, even if a
   * string setter is never called. The numeric fields default to zero.
   */
  public SetInfo() {
    this.favorite_games = new Info.FavoriteGames();
    this.favorite_music = new Info.FavoriteMusic();
    this.interests      = new Info.Interests();
    this.location       = new Info.Location();
  }

  public boolean setUserID(long _id) {
    this.id = _id;
    return true;
  }

  public boolean setSqid(byte _sqid) {
    this.sqid = _sqid;
    return true;
  }

  public boolean setGender(byte _gender) {
    this.gender = _gender;
    return true;
  }

  public boolean setAge(byte _age) {
    this.age = _age;
    return true;
  }

  public boolean setFavoriteGames(String str) {
    return this.favorite_games.set(str);
  }

  public boolean setFavoriteMusic(String str) {
    return this.favorite_music.set(str);
  }

  public boolean setInterests(String str) {
    return this.interests.set(str);
  }

  public boolean setLocation(String str) {
    return this.location.set(str);
  }

  @Override
  public int get_serial_size() {
    // id (8) + sqid, gender, age (1 each)
    return favorite_games.get_serial_size() + 11 + favorite_music.get_serial_size()
        + interests.get_serial_size() + location.get_serial_size();
  }

  @Override
  public void write(DataOutputStream out, WorldID dest) throws IOException {
    Header header = new Header(Messages.TYPE_ACTION_SET_INFO, this.get_serial_size(), dest);
    header.write(out);
    // These follow the 11 fixed bytes counted in get_serial_size: 8 for the long id, then one byte
    // each for sqid, gender and age.
    out.writeLong(id);
    out.writeByte(sqid);
    out.writeByte(gender);
    out.writeByte(age);
    favorite_games.write(out);
    favorite_music.write(out);
    interests.write(out);
    location.write(out);
  }

}
