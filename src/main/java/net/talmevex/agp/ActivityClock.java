/*
 * Accumulates active time in microsecond ticks from repeated click() calls, counting a gap between
 * clicks only if it is shorter than the resolution. getDuration adds the still-open interval since
 * the last click. The total survives a Parcel round trip or a stream read, but the last click time
 * does not.
 */
package net.talmevex.agp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class ActivityClock extends Object implements Parcelable
{
    /**
     * 60,000,000 ticks at 1,000,000 per second, so gaps of a minute or more are dropped.
     */
    public static final long DEFAULT_RESOLUTION = 60000000;

    public static final Parcelable.Creator<ActivityClock> CREATOR = new Parcelable.Creator<ActivityClock>()
    {
        @Override
		public ActivityClock createFromParcel(Parcel in)
        {
            return new ActivityClock(in);
        }

        @Override
		public ActivityClock[] newArray(int size)
        {
            return new ActivityClock[size];
        }
    };

    private long resolution;
    private Date clicked;
    private long duration;

    public ActivityClock()
    {
        resolution = DEFAULT_RESOLUTION;
        clicked = null;
        duration = 0;
    }

    protected ActivityClock(long resolution)
    {
        this.resolution = resolution;
        clicked = null;
        duration = 0;
    }

    public ActivityClock(Parcel parcel)
    {
        resolution = parcel.readLong();
        clicked = null;
        duration = parcel.readLong();
    }

    public void click()
    {
        Date now = new Date();
		// The first click only starts the clock. With the default resolution, clicks 2 s apart add
		// 2,000,000, while clicks 90 s apart add nothing but restart the interval.
		if (clicked != null)
		{
			// Elapsed time in microseconds.
			long elapsed = (now.getTime() - clicked.getTime()) * Duration.TICKS_PER_MILLISECOND;
			if(elapsed < resolution)
				duration += elapsed;
		}
		clicked = now;
    }

    public long getDuration()
    {
        long duration;

        if(clicked == null)
            duration = this.duration;
        else
        {
            Date now = new Date();
            // The open interval here is not checked against the resolution.
            duration = this.duration + (now.getTime() - clicked.getTime()) * Duration.TICKS_PER_MILLISECOND;
        }

        return duration;
    }

    @Override
	public int get_serial_size()
    {
        return 8;
    }

    /**
     * Reads only the duration, 8 bytes, matching get_serial_size.
     */
    public void read(DataInputStream dis) throws IOException
    {
        duration = dis.readLong();
    }

    @Override
	public int describeContents()
    {
        return 0;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match the Parcel constructor, which reads resolution and then duration.
        dest.writeLong(resolution);
        dest.writeLong(duration);
    }
}
