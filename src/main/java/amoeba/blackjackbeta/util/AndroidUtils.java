package amoeba.blackjackbeta.util;

public class AndroidUtils
{
	private static boolean haveAndroidOSBuild = false;
	
	/*
	 * Static constructor. Need to be safe when android.os.Build is missing, so
	 * the check is done in another class whose loading error is caught here.
	 */
	static
	{
		try
		{
			AndroidBuildReflector.check();
			// If we get here we're safe to use Android's android.os.Build.
			haveAndroidOSBuild = true;
		}
		catch (Throwable e)
		{
			// Throwable is caught because a failed class load arrives as an Error, not an
			// Exception.
			haveAndroidOSBuild = false;
		}
	}
	
	public static boolean isAndroidVersionCupcake()
	{
		// Treat any build without an android.os.Build as old.
		return !haveAndroidOSBuild;
	}
	
	public static int getAndroidOSBuildVersionCode()
	{
	    if (haveAndroidOSBuild)
	    {
	    	return AndroidBuildReflector.getVersionCode();
	    }
	    else
	    {
	    	// Returned exactly when isAndroidVersionCupcake() is true.
	    	return 3;
	    }
	}
}
