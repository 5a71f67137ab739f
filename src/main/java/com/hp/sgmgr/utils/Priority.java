package com.hp.sgmgr.utils;

/** Priority knows how priorities are rated.
 * Higher numbers means higher priorities: 100 > 1,
 * "no priority" = priority 0,
 * "unspecified"  = priority -1
 */
public class Priority
implements Comparable
{
    /*************************************************************************/
    // These are special units
    public static final Priority NOPRIORITY  = new Priority (0);
    public static final Priority UNSPECIFIED = new Priority (-1);

    /*************************************************************************/
    private int priority;

    /**
     * Any int is accepted. 0 and -1 match NOPRIORITY and UNSPECIFIED, so UNSPECIFIED orders below
     * no priority.
     */
    public Priority (int priority)
    {
        this.priority = priority;
    }

    public int getValue ()
    {
        return priority;
    }

    @Override
    public int compareTo (Object obj)
    {
        return priority - ((Priority)obj).priority;
    }

    @Override
    public boolean equals (Object obj)
    {
        // Equality by value, so new Priority(0) equals NOPRIORITY. Anything that is not a
        // Priority is unequal.
        return obj instanceof Priority && compareTo (obj) == 0;
    }
}
