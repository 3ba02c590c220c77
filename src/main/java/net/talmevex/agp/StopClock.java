/*
 * Accumulates elapsed time between clicks: the first click starts timing, and each later click
 * adds the time since the previous click and restarts from that moment. getDuration adds the
 * still-running interval without changing state. A Parcel carries only that total, so a restored
 * clock has no start point until it is clicked again.
 */
package net.talmevex.agp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class StopClock extends Object implements Parcelable {

	private long duration;
	private Date clicked;
	
	public StopClock(){
		clicked = null;
		duration = 0;
	}
	
	public StopClock(Parcel parcel){
		duration = parcel.readLong();
	}
	
	// duration is accumulated in Duration ticks, which are microseconds
	public void click(){
		Date now = new Date();
		if(clicked != null){
			// For clicks 5 ms apart this adds 5 * Duration.TICKS_PER_MILLISECOND.
			duration += (now.getTime() - clicked.getTime())*Duration.TICKS_PER_MILLISECOND;
		}
		clicked = now;
	}
	
	public long getDuration(){
		if(clicked == null){
			return duration;
		}
		Date now = new Date();
		long delta = (now.getTime() - clicked.getTime())*Duration.TICKS_PER_MILLISECOND;
		return duration + delta;
	}

	@Override
	public int get_serial_size() {
		return 8;
	}

	public void read(DataInputStream in) throws IOException {
		// Replaces the total but leaves the last click time as it was.
		duration = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the total including the interval still running.
		dest.writeLong(getDuration());
	}
	
    public static final Parcelable.Creator<StopClock> CREATOR = new Parcelable.Creator<StopClock>() {
        public StopClock createFromParcel(Parcel in) {
            return new StopClock(in);
        }

        public StopClock[] newArray(int size) {
            return new StopClock[size];
        }
    };

}
