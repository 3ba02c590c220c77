/*
 * Keeps the current world and its blackjack table context in static fields, guarded by one lock.
 * connect disconnects any earlier table context, stores the world, builds a new table context from
 * the stored Context and the world's id, and swaps the cached background bitmap for the new map's.
 * connect passes on whatever Context set_context last stored, so set_context has to be called
 * first.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.BlackJackTableContext;
import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;
import amoeba.blackjackbeta.graphics.BitmapManager;

import android.content.Context;

import net.talmevex.agp.amoebaverse.objects.World;

public class WorldContext {
	
	//FIXME: assumes there is only one table context per world.. multi card room!
	private static Context context;
	private static World world; 
    private static Object LOCK = new Object();
    private static BlackJackTableContext table_context = null;
    /**
     * -1 means no background has been cached yet; otherwise it holds the background resource that
     * connect last put into BitmapManager, and the next connect removes it.
     */
    private static int lastMapId=-1;
    public static void set_context(Context context) {
    	WorldContext.context = context;
    }
    
    /**
     * Clears only the table context; world keeps its last value, so get_world still returns it
     * afterwards.
     */
    public static void disconnect() {
        synchronized(LOCK) {
            if(table_context != null) {
            	table_context.disconnect();
            }
            table_context = null;
        }
    }
    
    public static void connect(World world) {
        synchronized(LOCK) {
            // The earlier table is disconnected before it is replaced, so at most one table
            // context is live at a time.
            if(table_context != null)
                table_context.disconnect();
            
            WorldContext.world = world;
            table_context = new BlackJackTableContext(context, world.get_id().get());
            if(lastMapId!=-1){
            	BitmapManager.remove(lastMapId);
            }
            lastMapId=WorldDrawables.get_background_resource_id(world.get_map().get_id());
            BitmapManager.put(lastMapId);
            BitmapManager.put(R.drawable.table);
           
        }
    }
    
    public static BlackJackTableContext get_context() {
        synchronized(LOCK) {
            return table_context;
        }
    }
    
    public static World get_world() {
        synchronized(LOCK) {
            return world;
        }
    }
    
}
