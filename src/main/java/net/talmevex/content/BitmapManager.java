/*
 * Keeps decoded resource bitmaps in a static map keyed by resource id, shared across the whole
 * process.
 */
package net.talmevex.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.TreeMap;

public class BitmapManager {
	private static Context context;
	private static TreeMap<Integer, Bitmap> cache = new TreeMap<Integer, Bitmap>();

	static public void setContext(Context context) {
		BitmapManager.context = context;
	}

	/**
	 * setContext must be called first, since decoding uses the stored context's resources; an id
	 * already present is not decoded again.
	 */
	static public void put(int rid) {
		if(!cache.containsKey(rid)) {
			Bitmap bitmap = BitmapFactory.decodeResource(BitmapManager.context.getResources(), rid);
			cache.put(rid, bitmap);
		}
	}
	
	static public Bitmap get(int rid) {
		return cache.get(rid);
	}
	
	/**
	 * Recycles the bitmap it removes, so a caller must not keep drawing a reference obtained
	 * earlier from get.
	 */
	static public void remove(int rid) {
		Bitmap bitmap = cache.remove(rid);
		if(bitmap != null) bitmap.recycle();
	}
}
