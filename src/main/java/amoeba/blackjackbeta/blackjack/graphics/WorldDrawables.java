/*
 * Looks up a world map's icon, background and display name by map id. Three parallel tables share
 * one index, and each getter returns entry 0 for ids outside MAP_ID_MIN to MAP_ID_MAX.
 * WorldContext.connect uses the background lookup to cache the current map's background. The
 * WORLD_MAP_ constants give each id a name.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import amoeba.blackjackbeta.R;

public class WorldDrawables {
	public static final int MAP_ID_MIN				= 0;
	/**
	 * The getters check against these bounds, not the table lengths, so a new map needs MAP_ID_MAX
	 * raised as well as an entry in all three tables, or its id falls back to 0.
	 */
	public static final int MAP_ID_MAX				= 15;
	public static final int WORLD_MAP_COULD_ID      = 0;
	public static final int WORLD_MAP_COCKROACH_ID  = 1;
	public static final int WORLD_MAP_PIG_ID        = 2;
	public static final int WORLD_MAP_FISH_ID       = 3;
	public static final int WORLD_MAP_TOMBSTONE_ID  = 4;
	public static final int WORLD_MAP_TRASHCAN_ID   = 5;
	public static final int WORLD_MAP_CROWD_ID      = 6;
	public static final int WORLD_MAP_LIGHTNING_ID  = 7;
	public static final int WORLD_MAP_PARAKEET_ID   = 8;
	public static final int WORLD_MAP_FIRE_ID       = 9;
	public static final int WORLD_MAP_PUMPKIN_ID    = 10;
	public static final int WORLD_MAP_FRAME_ID      = 11;
	public static final int WORLD_MAP_HIVE_ID       = 12;
	public static final int WORLD_MAP_UNICORN_ID    = 13;
	public static final int WORLD_MAP_JAIL_ID       = 14;
	public static final int WORLD_MAP_BINARY_ID     = 15;
	
	
	/**
	 * icon_ids, background_ids and names must keep the same order: id 10 gives world_icon_pumpkin,
	 * world_background_pumpkin and "Full Moon", while 16 or -1 give the cloud icon, the sky
	 * background and "Blue Skies".
	 */
	private static final int[] icon_ids = new int[] {
	    R.drawable.world_icon_cloud,
	    R.drawable.world_icon_cockroach,
	    R.drawable.world_icon_pig,
	    R.drawable.world_icon_fish,
	    R.drawable.world_icon_tombstone,
	    R.drawable.world_icon_trashcan,
	    R.drawable.world_icon_crowd,
	    R.drawable.world_icon_lightning,
	    R.drawable.world_icon_parakeet,
	    R.drawable.world_icon_fire,
	    R.drawable.world_icon_pumpkin,
	    R.drawable.world_icon_frame,
	    R.drawable.world_icon_hive,
	    R.drawable.world_icon_unicorn,
	    R.drawable.world_icon_jail,
	    R.drawable.world_icon_binary,
	};
	
	private static final int[] background_ids 	= new int[] {
	    R.drawable.world_background_sky,
	    R.drawable.world_background_cockroaches,
	    R.drawable.world_background_pigs,
	    R.drawable.world_background_undersea,
	    R.drawable.world_background_graveyard,
	    R.drawable.world_background_alley,
	    R.drawable.world_background_crowd,
	    R.drawable.world_background_window,
	    R.drawable.world_background_park,
	    R.drawable.world_background_robot,
	    R.drawable.world_background_pumpkin,
	    R.drawable.world_background_frames,
	    R.drawable.world_background_hive,
	    R.drawable.world_background_unicorn,
	    R.drawable.world_background_jail,
	    R.drawable.world_background_binary,
	};
	
	private static final String[] names = new String[] {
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
		"Binary",
	};
	
	public static int get_background_resource_id(byte mapid) {
	    return mapid < MAP_ID_MIN || mapid > MAP_ID_MAX ? background_ids[0] : background_ids[mapid];
	}
	
	public static int get_icon_resource_id(byte mapid) {
		return mapid < MAP_ID_MIN || mapid > MAP_ID_MAX ? icon_ids[0] : icon_ids[mapid];
	}
	
	public static String get_name(byte mapid) {
		return mapid < MAP_ID_MIN || mapid > MAP_ID_MAX ? names[0] : names[mapid];
	}
}
