package net.talmevex.agp.amoebaverse.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.amoebaverse.objects.WorldName;

/** Allows client to create a game world.
 *
 *  Packet Bytes:
 *      -[1]game_type
 *      -[WorldName]Name
 *      -[1]map_id -- vanity map for the game
 *      -[1]flags -- necessary to enable GPS features
 *      -[8]longitude
 *      -[8]latitude
 */
public class CreateWorld extends Action {
    /**
     * Wire values for the single flags byte; only these two are ever written.
     */
    private static final byte GPS_DISABLED = 0;
    private static final byte GPS_ENABLED = 1;
    byte map;
	byte type;
    WorldName name;
    byte gps_flags;
    double longitude;
    double latitude;
    
    /** Creates an action used to broadcast a new world
     *
     * @param type One of the TYPE_* constants from amoebaverse.objects.World
     * @param name world name
     * @param map Id of world vanity map
     * @param use_gps set to true to enable GPS features, false to bypass
     * @param longitude current position of player
     * @param latitude current position of player
     */
    public CreateWorld(byte type, String name, byte map, boolean use_gps, double longitude, double latitude) {
    	// Fields are stored as given, with no range check on type or map.
    	this.map = map;
    	this.type = type;
        this.name = new WorldName(name);
        // Maps the boolean to 1 or 0 so the flag fits the one-byte field.
        if(use_gps)
            gps_flags = GPS_ENABLED;
        else
            gps_flags = GPS_DISABLED;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Example: name size + type(1) + map(1) + flags(1) + longitude(8) + latitude(8) = name size +
     * 19.
     */
    public int get_serial_size() {
        return (name.get_serial_size()+1+1+1+8+8);
    }
    
    public void write(DataOutputStream out, WorldID dest) throws IOException {
        // The header is written first, with the body size, before any body bytes.
        Header header = new Header((byte)3, get_serial_size(), dest);
        header.write(out);
        // Write order must match the packet layout: type, name, map, flags, longitude, latitude.
        out.writeByte(type);
        name.write(out);
        out.writeByte(map);
		out.writeByte(gps_flags);
		// Longitude goes before latitude, the reverse of the usual lat/long order.
		out.writeDouble(longitude);
        out.writeDouble(latitude);
    }
}
