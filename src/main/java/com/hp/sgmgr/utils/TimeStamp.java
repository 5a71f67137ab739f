/*
 * Holds a long time value that, when built against a previous stamp, is pushed up so the new stamp
 * is strictly later.
 */
package com.hp.sgmgr.utils;

/**
 * A time stamp that can be made strictly later than a previous one.
 */
public class TimeStamp
implements Comparable
{
    private long time;

    public TimeStamp (long time)
    {
        this (time, null);
    }

    public TimeStamp (long time, TimeStamp prev)
    {
        // With prev at 5 and time of 3 or 5, the stamp becomes 6; a null prev keeps time as given.
        if (prev != null  &&  prev.time >= time)
        {
            this.time = prev.time + 1;
        }
        else
        {
            this.time = time;
        }
    }

    @Override
    public int compareTo (Object obj)
    {
        TimeStamp ts = (TimeStamp)obj;
        return (time < ts.time) ? -1 : ((time > ts.time) ? 1 : 0);
    }

    @Override
    public String toString ()
    {
        return "TS[" + time + "]";
    }

    /**
     * Passes its own time with itself as prev, so the result is always this time plus one.
     */
    public TimeStamp inc ()
    {
        return new TimeStamp (time, this);
    }

    public long getValue ()
    {
        return time;
    }
}
