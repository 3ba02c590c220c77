/*
 * Holds one byte id in the range 0 to 41 and carries it either as a one-byte NetData record or as
 * a one-byte Parcel, so both paths use the same single value.
 */
package net.talmevex.agp.users;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.NetData;

public class Square extends NetData implements Parcelable {
    public static final int SQUARE_ID_MIN = 0;
    public static final int SQUARE_ID_MAX = 41;
    public static final int NATIVE_WIDTH = 100;
    public static final int NATIVE_HEIGHT = 97;

    private byte id;

    public Square() {
        // A new Square starts at the lowest valid id, 0.
        id = SQUARE_ID_MIN;
    }

    public Square(Parcel parcel) {
        // The byte is taken as read, without the range check that set_id applies.
        id = parcel.readByte();
    }

    public static final Parcelable.Creator<Square> CREATOR = new Parcelable.Creator<Square>()
    {
        public Square createFromParcel(Parcel in) {
            return new Square(in);
        }
        public Square[] newArray(int size) {
            return new Square[size];
        }
    };

    /**
     * Accepts only 0 to 41. For example, 41 is stored and returns true, while 42 or any negative
     * byte returns false and leaves id unchanged.
     */
    public boolean set_id(byte value) {
        boolean ret = false;
        if (value >= SQUARE_ID_MIN && value <= SQUARE_ID_MAX) {
            id = value;
            ret = true;
        }
        return ret;
    }

    public byte get_id() {
        return id;
    }

    @Override
    public int get_serial_size() {
        // One byte, matching the single writeByte in write.
        return 1;
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        id = (in.readByte());
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeByte(id);
    }

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        // Refills an existing Square from the same one-byte layout that writeToParcel produces.
        id = parcel.readByte();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(id);
    }

    /**
     * Behaves the same as set_id, including leaving id unchanged when it returns false.
     */
    public boolean setId(byte value) {
        boolean ret = false;
        if (value >= SQUARE_ID_MIN && value <= SQUARE_ID_MAX) {
            id = value;
            ret = true;
        }
        return ret;
    }

}
