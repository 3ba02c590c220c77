/*
 * Microsecond tick constants and an HH:MM:SS formatter built on them.
 */
package net.talmevex.agp;

public class Duration 
{
	public static final long TICKS_PER_MICROSECOND	= 1;
	public static final long TICKS_PER_MILLISECOND	= 1000 * TICKS_PER_MICROSECOND;
	public static final long TICKS_PER_SECOND 		= 1000 * TICKS_PER_MILLISECOND;
	public static final long TICKS_PER_MINUTE 		= 60 * TICKS_PER_SECOND;
	public static final long TICKS_PER_HOUR			= 60 * TICKS_PER_MINUTE;
	
	public static String toString(long microseconds)
	{
		// Hours do not wrap, so they can pass 24 or two digits, while minutes and seconds wrap at
		// 60. For example, 3,723,000,000 gives "01:02:03".
		long hours = microseconds / TICKS_PER_HOUR;
		long minutes = (microseconds / TICKS_PER_MINUTE) % 60;
		long seconds = (microseconds / TICKS_PER_SECOND) % 60;
		
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
