/*
 * Defines the status values as shared BasicEnum constants, each pairing a lowercase name with a
 * key of the form STATUS.<NAME> used to look up display text. The name goes to the BasicEnum
 * constructor, while the key stays in this class and is handed out by getLocalizeKey, so callers
 * that need localized text look that key up in their own Map instead of using the name.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Standard MC/SG status enum, used for {@link com.hp.sgmgr.model.util.OperationalState OperationalState}.
 */
public class Status extends BasicEnum
{
    // Status information
    public static final Status NA               = new Status ("na", "STATUS.NA");
    /**
     * Each key repeats the constant's name in upper case after "STATUS.", for example "start_wait"
     * pairs with "STATUS.START_WAIT".
     */
    public static final Status UNKNOWN          = new Status ("unknown", "STATUS.UNKNOWN");
    public static final Status DOWN             = new Status ("down", "STATUS.DOWN");
    public static final Status STARTING         = new Status ("starting", "STATUS.STARTING");
    public static final Status HALTING          = new Status ("halting", "STATUS.HALTING");
    public static final Status REFORMING        = new Status ("reforming", "STATUS.REFORMING");
    public static final Status UP               = new Status ("up", "STATUS.UP");
    public static final Status START_WAIT       = new Status ("start_wait", "STATUS.START_WAIT");
    public static final Status HALT_WAIT        = new Status ("halt_wait", "STATUS.HALT_WAIT");
    public static final Status FAIL_WAIT        = new Status ("fail_wait", "STATUS.FAIL_WAIT");
    public static final Status FAILING          = new Status ("failing", "STATUS.FAILING");
    public static final Status RELOCATE_WAIT    = new Status ("relocate_wait", "STATUS.RELOCATE_WAIT");
    public static final Status STOPPING         = new Status ("stopping", "STATUS.STOPPING");
    public static final Status ERROR            = new Status ("error", "STATUS.ERROR");
    public static final Status UNREACHABLE      = new Status ("unreachable", "STATUS.UNREACHABLE");
    public static final Status UNMONITORED      = new Status ("unmonitored", "STATUS.UNMONITORED");

    /**
     * Final and set once in the constructor, so a constant's key never changes after the class is
     * loaded.
     */
    private final String myLocalizationKey; // key in localization Map

    private Status (String name, String localizationKey)
    {
        super (name);
        myLocalizationKey = localizationKey;
    }

    /**
     * Returns a key that can be used to look up the status in a Map to provide the localized String.
     */
    public String getLocalizeKey ()
    {
        return myLocalizationKey;
    }
}
