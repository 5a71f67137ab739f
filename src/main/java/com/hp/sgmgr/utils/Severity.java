package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * An alarm severity levels. Critical/Degraded/Unknown are are alarm levels. Info is an event level.
 * "Ok" is  part of both alarm and event levels.
 *
 */
public class Severity extends BasicEnum
{
    public static final Severity CRITICAL = new Severity ("critical");
    public static final Severity DEGRADED = new Severity ("degraded");
    public static final Severity UNKNOWN  = new Severity ("unknown");
    public static final Severity INFO     = new Severity ("info");
    public static final Severity OK       = new Severity ("ok");

    /**
     * Private, so only the five severities above exist; OK is shared by alarm and event levels.
     */
    private Severity (String name)
    {
        super (name);
    }
}
