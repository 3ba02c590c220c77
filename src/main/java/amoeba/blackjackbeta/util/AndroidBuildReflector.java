package amoeba.blackjackbeta.util;

import android.os.Build;

/**
 * Loading android.os.Build happens when this class initialises, so a failure surfaces there.
 */
public class AndroidBuildReflector
{
	static
	{
		try
		{
			Class.forName("android.os.Build");
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Calling this only forces the static block above to run.
	 */
	public static void check()
	{
		// do nothing if we're here its cleared.
	}
	
	public static int getVersionCode()
	{
		return Build.VERSION.SDK_INT;
	}
}
