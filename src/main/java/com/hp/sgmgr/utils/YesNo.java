/*
 * Maps yes, no, unknown and not applicable onto four shared BasicEnum constants, with static
 * helpers that convert booleans.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Standard yes/no/unknown/not applicable enum.
 */
public class YesNo extends BasicEnum
{
    public static final YesNo NOT_APPLICABLE = new YesNo ("not_applicable");
    public static final YesNo UNKNOWN        = new YesNo ("unknown");
    public static final YesNo NO             = new YesNo ("no");
    public static final YesNo YES            = new YesNo ("yes");

    private YesNo (String name)
    {
        super (name);
    }

    public static YesNo toYesNo (boolean yes)
    {
        return yes ? YES : NO;
    }

    /**
     * The unknown flag overrides yes, so toYesNoUnknown(true, true) returns UNKNOWN.
     */
    public static YesNo toYesNoUnknown (boolean yes, boolean unknown)
    {
        return unknown ? UNKNOWN : toYesNo (yes);
    }

    /**
     * Likewise na overrides yes, so toYesNoNA(false, true) gives NOT_APPLICABLE.
     */
    public static YesNo toYesNoNA (boolean yes, boolean na)
    {
        return na ? NOT_APPLICABLE : toYesNo (yes);
    }
}
