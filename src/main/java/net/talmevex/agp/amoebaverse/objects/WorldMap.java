package net.talmevex.agp.amoebaverse.objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Represents a collection of data for a world vanity map
 *
 */
public class WorldMap {
	/**
	 * Legal ids are 0 to 15, one per entry in names and one per WORLD_MAP_* constant.
	 */
	public static final int MAP_ID_MIN = 0;
	public static final int MAP_ID_MAX = 15;
	
	
	public static final int WORLD_MAP_COULD_ID = 0;
	public static final int WORLD_MAP_COCKROACH_ID = 1;
	public static final int WORLD_MAP_PIG_ID = 2;
	public static final int WORLD_MAP_FISH_ID = 3;
	public static final int WORLD_MAP_TOMBSTONE_ID = 4;
	public static final int WORLD_MAP_TRASHCAN_ID = 5;
	public static final int WORLD_MAP_CROWD_ID = 6;
	public static final int WORLD_MAP_LIGHTNING_ID = 7;
	public static final int WORLD_MAP_PARAKEET_ID = 8;
	public static final int WORLD_MAP_FIRE_ID = 9;
	public static final int WORLD_MAP_PUMPKIN_ID = 10;
	public static final int WORLD_MAP_FRAME_ID = 11;
	public static final int WORLD_MAP_HIVE_ID = 12;
	public static final int WORLD_MAP_UNICORN_ID = 13;
	public static final int WORLD_MAP_JAIL_ID = 14;
	public static final int WORLD_MAP_BINARY_ID = 15;
	
	
	/**
	 * Indexed by map id, so the order must follow the WORLD_MAP_* constants and the length must
	 * stay MAP_ID_MAX + 1.
	 */
	private static final String[] names = {
	"Blue Skies",
	"Infested",
	"Pig Heaven",
	"Under the Sea",
	"Graveyard Shift",
	"Back Alley",
	"Match",
	"Bad Luck",
	"Walk in the Park",
	"Robots Attack!",
	"Full Moon",
	"Haunted",
	"BzzZZZzz",
	"I Love Unicorns",
	"The Big House",
	"Binary"
	};
	
	
	private byte mapid;
	
	/** Gets a default map. Defaults to Blue Skies
     */
	public WorldMap() {
	    // 0 is the id of names[0], "Blue Skies".
	    mapid = 0;
	}
	
	/** Constructs the world map with given id */
	public WorldMap(byte id) {
		// Unlike set_id() and the stream constructor, this constructor stores any byte unchecked.
		mapid = id;	
	}
	
	/** Constructs the world map from the given packet.
     *  @param in The DataInputStream containing the packet
     */
	public WorldMap(DataInputStream in) throws IOException {
		mapid = in.readByte();
		// Out-of-range or negative bytes from the stream become 0 instead of being rejected.
		if (mapid < MAP_ID_MIN || mapid > MAP_ID_MAX)
			mapid = 0;
	}
	
	/** Sets the map's ID to the specified value. If given value is illegal,
	 *  id is left unchanged.
	 * 
	 * @param i The new map ID
	 * @return true if new id is legal, false if given id is illegal
	 */
	public boolean set_id(byte i){
		// A rejected id leaves the current mapid untouched.
		if (i < MAP_ID_MIN || i > MAP_ID_MAX)
			return false;
		
		mapid = i;
		return true;
	}	
	
	/** Gets the ID of the world map. */
	public byte get_id() {return mapid;}
	
	/** Returns the world map's name */
	public String get_name() { return get_name(mapid); }
	
	/** Given a world map ID, this function returns the name of the named world map.
	*  If ID is illegal, default is returned. 
	*/
	public static String get_name(byte mapid) { 
		// The check also covers negative bytes, so names is never indexed out of bounds; bad ids
		// return names[0].
		return (mapid < 0 || mapid > MAP_ID_MAX) ? (names[0]) : (names[mapid]);
	}
	
	/**
	 * The id is always written as a single byte.
	 */
	public int get_serial_size() { return 1; }
	
	public void write (DataOutputStream out) throws IOException {
		out.writeByte(mapid);
	}
}
