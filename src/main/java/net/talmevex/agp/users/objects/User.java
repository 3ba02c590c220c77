/*
 * Represents a user as an id, username and square. It can be written to a binary stream or an
 * Android Parcel and sorted by id. Both forms write the id, then the square, then the username,
 * and the stream reader and parcel constructor expect that same order.
 */
package net.talmevex.agp.users.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.NetData;
import net.talmevex.agp.users.Square;
import net.talmevex.agp.users.UserName;

public class User extends NetData implements Parcelable, Comparable<User> {
  private long id;
  private UserName username;
  private Square square;

  public User(DataInputStream in) throws IOException {
    username = new UserName();
    square = new Square();
    read(in);
  }

  /**
   * The boolean result of set_id is ignored here, so the constructor cannot report a rejected
   * square id.
   */
  public User(long _id, String _username, byte _sqid) {
    this.id = _id;
    this.username = new UserName(_username);
    this.square = new Square();
    this.square.set_id(_sqid);
  }

  /**
   * Reads the id, then the square, then the username, matching the order writeToParcel writes
   * them.
   */
  public User(Parcel parcel) {
    this.id = parcel.readLong();
    this.square = new Square(parcel);
    this.username = new UserName(parcel);
  }

  public long getId() {
    return this.id;
  }

  public UserName getName() {
    return this.username;
  }

  public Square getSquare() {
    return this.square;
  }

  @Override
  public int get_serial_size() {
    return square.get_serial_size() + 8 + username.get_serial_size(); // 8 == sizeof(long)
  }

  @Override
  public void read(DataInputStream in) throws IOException {
    // Uses the same field order as write: 8 bytes of id, then square, then username.
    id = in.readLong();
    square.read(in);
    username.read(in);
  }

  @Override
  public void write(DataOutputStream out) throws IOException {
    out.writeLong(id);
    square.write(out);
    username.write(out);
  }

  @Override
  public String toString() {
    // The display text is the username alone, without id or square.
    return username.toString();
  }

  public int compareTo(User that) {
    // Uses explicit comparisons instead of subtraction, which avoids overflow when narrowing a
    // long difference to int. For example, this.id 5 against that.id 9 gives -1, so this sorts
    // first.
    return (that.id > this.id) ? -1 : (that.id < this.id) ? 1 : 0;
  }

  @Override
  public int describeContents() {
    return 0; // No FileDescriptors here :)
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    square.writeToParcel(dest, flags);
    username.writeToParcel(dest, flags);
  }

  public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
    // Lets Android recreate a User from a parcel by calling the parcel constructor.
    public User createFromParcel(Parcel in) {
      return new User(in);
    }

    public User[] newArray(int size) {
      return new User[size];
    }
  };

}
