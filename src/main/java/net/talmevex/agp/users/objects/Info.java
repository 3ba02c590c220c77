/*
 * Holds a user's profile (id, square, join time, gender, age and four length-capped strings) and
 * moves it between three forms. The binary stream form uses read and write, the Android Parcel
 * form uses writeToParcel and the parcel constructor, and in-memory setters validate their input.
 * Every form handles the fields in the same order: id, square, joined, gender, age, games, music,
 * interests, location. Each constructor creates the nested objects before anything fills them, so
 * reads and writes never meet a null field.
 */
package net.talmevex.agp.users.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.NetData;
import net.talmevex.agp.NetString;
import net.talmevex.agp.PosixTime;
import net.talmevex.agp.users.Square;

public class Info extends NetData implements Parcelable {
  private long id = 0;
  private Square square;
  private PosixTime joined;
  private byte gender = 0;
  private byte age = 0;
  private FavoriteGames favorite_games;
  private FavoriteMusic favorite_music;
  private Interests interests;
  private Location location;

  /**
   * Each nested class only overrides max, giving its string field its own length cap: for example
   * 255 for games, music and interests but 16 for location.
   */
  public static class Joined extends NetString { public int max() { return 32; } }
  public static class FavoriteGames extends NetString { public int max() { return 255; } }
  public static class FavoriteMusic extends NetString { public int max() { return 255; } }
  public static class Interests extends NetString { public int max() { return 255; } }
  public static class Location extends NetString { public int max() { return 16; } }

  public Info() {
    square = new Square();
    joined = new PosixTime();
    favorite_games = new FavoriteGames();
    favorite_music = new FavoriteMusic();
    interests = new Interests();
    location = new Location();
  }

  /**
   * Reads fields in the exact order writeToParcel writes them. The joined field is built straight
   * from the parcel instead of being created empty first like the others.
   */
  public Info(Parcel parcel) {
    square = new Square();
    favorite_games = new FavoriteGames();
    favorite_music = new FavoriteMusic();
    interests = new Interests();
    location = new Location();

    id = parcel.readLong();
    square.readFromParcel(parcel);
    joined = new PosixTime(parcel);
    gender = parcel.readByte();
    age = parcel.readByte();
    favorite_games.readFromParcel(parcel);
    favorite_music.readFromParcel(parcel);
    interests.readFromParcel(parcel);
    location.readFromParcel(parcel);
  }

  /**
   * read fills the nested objects in place, so they must exist before it is called.
   */
  public Info(DataInputStream in) throws IOException {
    square = new Square();
    joined = new PosixTime();
    favorite_games = new FavoriteGames();
    favorite_music = new FavoriteMusic();
    interests = new Interests();
    location = new Location();
    this.read(in);
  }

  public boolean setId(long _id) {
    // Ids below 1000 are rejected and the stored id stays unchanged. For example, 999 returns
    // false and 1000 is stored.
    if(_id < 1000L)
      return false;

    id = _id;
    return true;
  }

  public void set_square(Square _square) {
    this.square = _square;
  }

  public boolean set_square(byte _id) {
    return this.square.set_id(_id);
  }

  public boolean set_gender(byte _gender) {
    // Only the values 0, 1 and 2 are accepted.
    if(_gender < 0 || _gender > 2)
      return false;

    this.gender = _gender;
    return true;
  }

  public boolean set_age(byte _age) {
    // A byte can never exceed 127, so in practice this only rejects negative ages; for example, -1
    // returns false.
    if(_age < 0 || _age > 127)
      return false;

    this.age = _age;
    return true;
  }

  public boolean set_favorite_music(String str) {
    return this.favorite_music.set(str);
  }

  public boolean set_favorite_games(String str) {
    return this.favorite_games.set(str);
  }

  public boolean set_interests(String str) {
    return this.interests.set(str);
  }

  public boolean set_location(String str) {
    return this.location.set(str);
  }

  public long getId() {
    return id;
  }

  public Square get_square() {
    return square;
  }

  public String get_joined() {
    return joined.getString();
  }

  public byte get_gender() {
    return gender;
  }

  public byte get_age() {
    return age;
  }

  public FavoriteGames get_games() {
    return favorite_games;
  }

  public FavoriteMusic get_music() {
    return favorite_music;
  }

  public Interests get_interests() {
    return interests;
  }

  public Location get_location() {
    return location;
  }

  @Override
  public int get_serial_size() {
    // Counts 8 bytes for the long id and 1 each for gender and age, plus the variable sizes of the
    // nested objects. The terms are listed in a different order than write, but the total is the
    // same.
    return square.get_serial_size() + 8 + joined.get_serial_size() + 1 + 1
        + favorite_games.get_serial_size() + favorite_music.get_serial_size()
        + interests.get_serial_size() + location.get_serial_size();
  }

  @Override
  public void read(DataInputStream in) throws IOException {
    // The stream carries no field tags, so this order must mirror write exactly.
    id = in.readLong();
    square.read(in);
    joined.read(in);
    gender = in.readByte();
    age = in.readByte();
    favorite_games.read(in);
    favorite_music.read(in);
    interests.read(in);
    location.read(in);
  }

  @Override
  public void write(DataOutputStream out) throws IOException {
    out.writeLong(id);
    square.write(out);
    joined.write(out);
    out.writeByte(gender);
    out.writeByte(age);
    favorite_games.write(out);
    favorite_music.write(out);
    interests.write(out);
    location.write(out);
  }

  @Override
  public int describeContents() {
    return 0; // No FileDescriptors here :)
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // This order must mirror the Parcel constructor field by field.
    out.writeLong(id);
    square.writeToParcel(out, flags);
    joined.writeToParcel(out, flags);
    out.writeByte(gender);
    out.writeByte(age);
    favorite_games.writeToParcel(out, flags);
    favorite_music.writeToParcel(out, flags);
    interests.writeToParcel(out, flags);
    location.writeToParcel(out, flags);
  }

  /**
   * Android uses this to rebuild Info objects from a Parcel; it delegates to the parcel
   * constructor.
   */
  public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
    public Info createFromParcel(Parcel in) {
      return new Info(in);
    }

    public Info[] newArray(int size) {
      return new Info[size];
    }
  };

}
