package net.talmevex.agp.users;

import android.os.Parcel;
import android.os.Parcelable;

import net.talmevex.agp.NetString;

/**
 * A user's email address on the wire, up to 255 characters; empty when none was given.
 */
public class Email extends NetString {

    public static final int EMAIL_LENGTH_MAX = 255;

    public Email(String address) {
        super(address);
    }

    public Email(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<Email> CREATOR = new Parcelable.Creator<Email>()
    {
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };

    @Override
    public int max() {
        return EMAIL_LENGTH_MAX;
    }
}
