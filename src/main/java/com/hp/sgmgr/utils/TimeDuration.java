package com.hp.sgmgr.utils;

/** Represents a duration which is displayed and transmitted as seconds,
 * which is internally held as microseconds.
 */
public class TimeDuration
implements Comparable
{
    /*************************************************************************/
    public static final TimeDuration UNLIMITED   = new TimeDuration (-1);
    /**
     * Negative values are sentinels. All negatives compare equal, so UNSPECIFIED equals UNLIMITED
     * and both report isUnlimited.
     */
    public static final TimeDuration UNSPECIFIED = new TimeDuration (-2);

    /*************************************************************************/
    private long time; // positive or negative, in micro secs

    public TimeDuration (long time)
    {
        this.time = time;
    }

    // "roundSeconds"       
    //       Truncates the time to [digits] decimal places of seconds.
    // in -  digits:  how many digits (int)
    public TimeDuration roundSeconds (int digits)
    {
        assert digits >= 0;  // can be zero but not negative
        
        // For example, digits 1 gives a scale of 100000, so 2,345,678 µs becomes 2,300,000 µs (2.3
        // s).
        long scaleFactor = 1000000L;
        for (int i = 0; i < digits; i++)
        {
            scaleFactor /= 10;
        }
        // scale down by throwing off bottom digits
        // then rescale back up so that conversion to seconds is straightforward
        return (time < 0) ? this : new TimeDuration ((time / scaleFactor) * scaleFactor);
    }

    public long getMilliseconds ()
    {
        // Integer division truncates toward zero, e.g. 1,999 µs gives 1 ms.
        return time / 1000;
    }

    public long getSeconds ()
    {
        // Negatives pass through unscaled, so -1 and -2 stay recognizable as seconds. Positives
        // truncate: 2,999,999 µs gives 2.
        return (time < 0) ? time : (time / (1000*1000)); // str. integer division, no rounding
    }

    public int getWholeSeconds ()
    {
        // Narrowing cast from long to int.
        return (int)getSeconds ();
    }

    @Override
    public int compareTo (Object obj)
    {
        TimeDuration td = (TimeDuration)obj;
        // Any negative ranks above every non-negative duration, as unlimited.
        if (time < 0)
        {
            return (td.time < 0) ? 0 : 1;
        }
        if (td.time < 0)
        {
            return -1;
        }
        return (time < td.time) ? -1 : ((time > td.time) ? 1 : 0);
    }

    /** Returns the time in whole seconds
     */
    @Override
    public String toString ()
    {
        return "" + getSeconds ();
    }

    /** Returns the time as a whole number of seconds, truncating if necessary
     */
    public String toWholeSecondsString ()
    {
        return "" + getWholeSeconds ();
    }

    /** @return true if the time is negative, i.e., there is no limit
     */
    public boolean isUnlimited ()
    {
        return time < 0;
    }

    // @return the time as microseconds
    public long getMicroseconds ()
    {
        return time;
    }

    @Override
    public boolean equals (Object obj)
    {
        return obj instanceof TimeDuration && compareTo (obj) == 0;
    }

    @Override
    public int hashCode ()
    {
        // All negatives compare equal, so they share one hash.
        return (time < 0) ? -1 : (int)(time ^ (time >>> 32));
    }
}
