/*
 * Caches decoded bitmaps by resource id in a process-wide static map. setContext must precede put,
 * which decodes only ids not yet cached; get returns null for uncached ids.
 */
package amoeba.blackjackbeta.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.TreeMap;

public class BitmapManager {
	private static Context context;
	private static TreeMap<Integer,Bitmap> cache = new TreeMap<Integer, Bitmap>();

	public static void setContext(Context context) {
		BitmapManager.context = context;
	}
	
	public static void put(int rid) {
		if (!cache.containsKey(rid)) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), rid);
			cache.put(rid, b);
		}
	}
	
	public static Bitmap get(int rid) {
		return cache.get(rid);
	}
	
	public static void remove(int rid) {
		Bitmap b = cache.remove(rid);
		// Recycling frees the pixels, so callers must not keep using a bitmap taken earlier.
		if (b != null) b.recycle();
	}
	
}
