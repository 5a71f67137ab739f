package com.hp.sgmgr.utils;

/**
 * Simple class to hold two counts for computing totals, e.g., number of total
 * and running configurable resources.
 */
public class Totals
 implements Comparable
{
    private int x;
    private int y;

    /**
     * Get a Totals object to count total and running packages
     * @param total
     * @param running
     */
    public Totals (int total, int running)
    {
        // x holds the total and y holds the running count.
        x = total;
        y = running;
    }

    public int getX ()
    {
        return x;
    }
    public int getY ()
    {
        return y;
    }

    @Override
    public boolean equals (Object obj)
    {
        // Casts without checking, so a non-Totals argument throws.
        Totals t = (Totals)obj;
        return t.x == x  && t.y == y;
    }

    public int compareTo (Object obj)
    {
        Totals t = (Totals)obj;
        // Orders by running count first, then by total.
        return y != t.y ? (y - t.y) : (x - t.x);
    }

    /**
     * Simple implementation.  Since these configurable resources
     * should be small, the hash code shouldn't overflow.
     */
    @Override
    public int hashCode ()
    {
        // Consistent with equals: equal x and y always give the same sum and so the same hash.
        return (x + y) % 16;
    }
}
