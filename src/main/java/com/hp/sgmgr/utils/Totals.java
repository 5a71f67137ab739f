package com.hp.sgmgr.utils;

/**
 * Simple class to hold two counts for computing totals, e.g., number of total
 * and running configurable resources.
 */
public class Totals
 implements Comparable
{
    private int total;
    private int running;

    /**
     * Get a Totals object to count total and running packages
     * @param total
     * @param running
     */
    public Totals (int total, int running)
    {
        // total holds the total and running holds the running count.
        this.total = total;
        this.running = running;
    }

    public int getX ()
    {
        return total;
    }
    public int getY ()
    {
        return running;
    }

    @Override
    public boolean equals (Object obj)
    {
        // Casts without checking, so a non-Totals argument throws.
        Totals t = (Totals)obj;
        return t.total == total  && t.running == running;
    }

    public int compareTo (Object obj)
    {
        Totals t = (Totals)obj;
        // Orders by running count first, then by total.
        return running != t.running ? (running - t.running) : (total - t.total);
    }

    /**
     * Simple implementation.  Since these configurable resources
     * should be small, the hash code shouldn't overflow.
     */
    @Override
    public int hashCode ()
    {
        // Consistent with equals: equal total and running always give the same sum and so the same hash.
        return (total + running) % 16;
    }
}
