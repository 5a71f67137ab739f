/*
 * Defines a fixed set of six event levels as shared BasicEnum constants, each passing its
 * lowercase name to the BasicEnum constructor.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * An event level. Used with CC events and transitions.
 */
public class CCEventLevelType extends BasicEnum
{
    public static final CCEventLevelType UNKNOWN     = new CCEventLevelType ("unknown");
    public static final CCEventLevelType NORMAL      = new CCEventLevelType ("normal");
    public static final CCEventLevelType ERROR       = new CCEventLevelType ("error");
    public static final CCEventLevelType UNMONITORED = new CCEventLevelType ("unmonitored");
    public static final CCEventLevelType ALERT       = new CCEventLevelType ("alert");
    public static final CCEventLevelType ALARM       = new CCEventLevelType ("alarm");

    /**
     * Private, so code outside this class cannot create further levels beyond the six constants
     * above.
     */
    private CCEventLevelType (String name)
    {
        super (name);
    }
}
