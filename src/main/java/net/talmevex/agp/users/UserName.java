/*
 * Carries a user name through Parcels, as IUserSearch.search does, and reports 16 from max() as
 * its length limit.
 */
package net.talmevex.agp.users;

import android.os.Parcel;
import android.os.Parcelable;

import net.talmevex.agp.NetString;

/**
 * A user's name on the wire, up to 16 characters.
 */
public class UserName extends NetString {

    public static final int NAME_LENGTH_MAX = 16;

    public UserName() {
        super();
    }

    public UserName(String name) {
        super(name);
    }

    public UserName(Parcel parcel) {
        super(parcel);
    }

    /**
     * IUserSearch.Stub uses this to rebuild the name from the parcel once the presence flag is
     * nonzero.
     */
    public static final Parcelable.Creator<UserName> CREATOR = new Parcelable.Creator<UserName>()
    {
        public UserName createFromParcel(Parcel in) {
            return new UserName(in);
        }
        public UserName[] newArray(int size) {
            return new UserName[size];
        }
    };

    @Override
    public int max() {
        return NAME_LENGTH_MAX;
    }
}
