/*
 * Holds world-search parameters and serializes them after a header of kind 4 whose size comes from
 * get_serial_size. The write order is type, location option, longitude, latitude, and it must stay
 * in step with the fixed size.
 */
package net.talmevex.agp.amoebaverse.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;

/** Sends a request searching for a world using several various search
 *  parameters.
 *
 *  Packet Bytes:
 *      -[1]world_type
 *      -[1]location_option
 *      -[8]longitude
 *      -[8]latitude
 */
public class FindWorld extends Action {
    /**
     * These are the values meant for the location_option byte. The constructor stores any byte it
     * is given without checking it against them.
     */
    public static final byte LOCATION_OPTION_ANY = 0;
    public static final byte LOCATION_OPTION_PROXIMITY = 1;
    public static final byte LOCATION_OPTION_CITY = 2;
    public static final byte LOCATION_OPTION_REGION = 3;

    private byte worldtype;
    private byte location;
    private double longitude;
    private double latitude;

    public FindWorld(byte type, byte location_option, double longitude, double latitude) {
        worldtype = type;
        this.location = location_option;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int get_serial_size() {
        // The size is fixed: 1 type byte + 1 option byte + 8 + 8 for the two doubles = 18.
        return 18;
    }

    public void write(DataOutputStream out, WorldID dest) throws IOException {
        Header header = new Header((byte)4, get_serial_size(), dest);
        header.write(out);
        out.writeByte(worldtype);
        out.writeByte(location);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
    }
}
