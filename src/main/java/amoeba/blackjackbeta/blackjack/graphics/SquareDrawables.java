/*
 * Maps square ids to picture resources. The table holds 42 entries, ids 0 to 41 as SQUARE_ID_MIN
 * and SQUARE_ID_MAX state. getResource checks against the table's length, so any other id,
 * negative bytes included, falls back to the first picture. get_resource applies the same lookup
 * to the id a Square reports, and MessageHeader scales its picture against NATIVE_HEIGHT.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import amoeba.blackjackbeta.R;

import net.talmevex.agp.users.Square;

public class SquareDrawables {
    /**
     * Reference picture size in pixels before density scaling; MessageHeader divides the view
     * height by NATIVE_HEIGHT times density.
     */
    public static final int NATIVE_WIDTH                                        = 100;
    public static final int NATIVE_HEIGHT                                       = 97;
    
    
    public static final int SQUARE_ID_MIN                                       = 0;
    public static final int SQUARE_ID_MAX                                       = 41;
    
    
    /**
     * Position is the square id: 41 gives square_whale, while 42 or -1 give square_alien. New
     * pictures go at the end so existing ids keep their pictures.
     */
    private static final int[] resource_ids = new int[] {
        R.drawable.square_alien,
        R.drawable.square_green_squirrel,
        R.drawable.square_mummy,
        R.drawable.square_devil,
        R.drawable.square_penguin, 
        R.drawable.square_angel,
        R.drawable.square_pink_stripes,
        R.drawable.square_rocker,
        R.drawable.square_chick,
        R.drawable.square_bandage, 
        R.drawable.square_owl,
        R.drawable.square_piggy,
        R.drawable.square_redneck,
        R.drawable.square_ltblue,
        R.drawable.square_nerd_gold, 
        R.drawable.square_green_nerd,                
        R.drawable.square_polkadot,
        R.drawable.square_pirate,
        R.drawable.square_boothead,
        R.drawable.square_squirrel,
        R.drawable.square_purple_horns, 
        R.drawable.square_purple_monster,                     
        R.drawable.square_skull,
        R.drawable.square_yellow,
        R.drawable.square_madscientist,
        R.drawable.square_mean_kitty,
        R.drawable.square_bat, 
        R.drawable.square_brown_monster,
        R.drawable.square_bear,
        R.drawable.square_orange,
        R.drawable.square_orange_animal,
        R.drawable.square_princess,
        R.drawable.square_dog, 
        R.drawable.square_bee,                                                            
        R.drawable.square_vampire,
        R.drawable.square_ghost,
        R.drawable.square_bum,
        R.drawable.square_trucker,
        R.drawable.square_pumpkin,
        R.drawable.square_turtle, 
        R.drawable.square_war,
        R.drawable.square_whale
    };
    
    public static int getResource(byte square_id) {
        return (square_id < resource_ids.length && square_id >= 0)  ? resource_ids[square_id] : resource_ids[0];
    }
    
    Square square;
    
    public static int get_resource(Square square) {
        return getResource(square.get_id());
    }
}
