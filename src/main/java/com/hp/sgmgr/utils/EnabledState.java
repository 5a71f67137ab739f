/*
 * Models an enabled state as four shared BasicEnum constants, with static helpers that turn
 * boolean flags into one of them; the two-flag helpers fall back to the single-flag one.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Standard SGPP enabled states.
 */
public class EnabledState extends BasicEnum
{
    public static final EnabledState NOT_APPLICABLE = new EnabledState ("not_applicable");
    public static final EnabledState UNKNOWN        = new EnabledState ("unknown");
    public static final EnabledState DISABLED       = new EnabledState ("disabled");
    public static final EnabledState ENABLED        = new EnabledState ("enabled");



    private EnabledState (String name)
    {
        super (name);
    }

    public static EnabledState toEnabledState (boolean enabled)
    {
        return enabled ? ENABLED : DISABLED;
    }

    /**
     * The unknown flag wins, so toEnabledStateUnknown(true, true) gives UNKNOWN; enabled only
     * matters when unknown is false.
     */
    public static EnabledState toEnabledStateUnknown (boolean enabled, boolean unknown)
    {
        return unknown ? UNKNOWN : toEnabledState (enabled);
    }

    /**
     * Likewise na wins: toEnabledStateNA(true, true) gives NOT_APPLICABLE.
     */
    public static EnabledState toEnabledStateNA (boolean enabled, boolean na)
    {
        return na ? NOT_APPLICABLE : toEnabledState (enabled);
    }
}
