/*
 * Describes one game room, built either by reading from a stream or from values given locally. The
 * stream order is id, type, name, map, then three one-byte user counts, and get_serial_size sums
 * the same fields. The local constructors set all counts to zero unless they are given. When no
 * map id is passed, the map takes its default id of 0.
 */
package net.talmevex.agp.amoebaverse.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.WorldID;

/** Represents a gameroom in the AmoebaVerse system. 
 *
 */
public class World extends net.talmevex.agp.Object {
    public static final byte TYPE_BLACKJACK = 0;
    public static final byte TYPE_POKER = 1;

    private byte type;
    private WorldID id;
    private WorldName name;
    private WorldMap map;
    private byte users_playing;  //users playing in the world
    private byte users_total;    //total users in the world
    private byte users_max;      //maximum users in the world

    /** Constructs the world from the given packet.
     *  @param in The DataInputStream containing the packet
     */
    public World(DataInputStream in) throws IOException {
        // This read order must match the sender's layout. Note that the id comes before the type,
        // unlike the order of the field declarations.
        id = new WorldID(in);
        type = in.readByte();
        name = new WorldName(in);
        // WorldMap replaces an out-of-range map id read from the stream with 0.
        map = new WorldMap(in);
        // Counts are read as signed bytes, so values above 127 come out negative.
        users_playing = in.readByte();
        users_total = in.readByte();
        users_max = in.readByte();
    }
    
    public World(byte type, int id, String name) {
        this.type = type;
        this.id = new WorldID(id);
        this.name = new WorldName(name);
        this.map = new WorldMap();
        this.users_playing = 0;
        this.users_total = 0;
        this.users_max = 0;
    }
    
    public World(byte type, int id, String name, byte mapid) {
        this.type = type;
        this.id = new WorldID(id);
        this.name = new WorldName(name);
        this.map = new WorldMap(mapid);
        this.users_playing = 0;
        this.users_total = 0;
        this.users_max = 0;
    }
    
    public World(byte type, int id, String name,
        byte mapid, byte playing, byte total, byte max) {
        this.type = type;
        this.id = new WorldID(id);
        this.name = new WorldName(name);
        this.map = new WorldMap(mapid);
        this.users_playing = playing;
        this.users_total = total;
        this.users_max = max;
    }
    
    /// Getters

    public WorldID get_id() { return id; }  
    public byte get_type() { return type; }
    public String get_name() { return name.toString(); }
    public WorldMap get_map() { return map; }
    public byte get_users_playing() { return users_playing; }
    public byte get_users_total() { return users_total; }
    public byte get_users_max() { return users_max; }
    
    public int get_serial_size() {
        // The first 1 is the type byte and the three trailing 1s are the user-count bytes.
        return (id.get_serial_size() + 1 +
            name.get_serial_size() + map.get_serial_size() + 1 + 1 + 1);
    }
}
