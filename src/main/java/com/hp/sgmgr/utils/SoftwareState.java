/*
 * Lists four software states as shared BasicEnum constants, each built from its lowercase name;
 * because the constructor is private, only these four instances are available to callers.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Standard software states.
 */
public class SoftwareState extends BasicEnum
{
    public static final SoftwareState NOT_SUPPORTED = new SoftwareState ("not_supported");
    public static final SoftwareState SUPPORTED     = new SoftwareState ("supported");
    public static final SoftwareState INSTALLED     = new SoftwareState ("installed");
    public static final SoftwareState CONFIGURED    = new SoftwareState ("configured");


    private SoftwareState (String name)
    {
        super (name);
    }
}
