package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Reason why we disable a menu item
 */
public  class DisabledReason
    extends BasicEnum
{
    /**
     * Private, so the constants below are the only instances. disable() turns one into display
     * text through helper.getLabel, and each later disable() replaces the previous reason.
     */
    private DisabledReason ( String s )
    {
        super( s );
    }

    /**
     * disabled because the cluster is down when it should be up
     */
    public static final DisabledReason CLUSTER_DOWN =
        new DisabledReason( "clusterDown" );

    /**
     * disabled because the cluster is up when it should be down
     */
    public static final DisabledReason CLUSTER_UP =
        new DisabledReason( "clusterUp" );

    /**
     * disabled because of rolling upgrade or mixed-rev cluster
     */
    public static final DisabledReason MIXED_REV =
        new DisabledReason("mixedRev");

    /**
     * disabled because the DSAU isn't configured
     */
    public static final DisabledReason NO_DSAU =
        new DisabledReason("nonConfiguredDSAU");

    /**
     * disabled because the consolidated log package is down
     */
    public static final DisabledReason CLOG_PKG_DOWN =
        new DisabledReason("clogPkgDown");

    /**
   	 * disabled because the consolidated log package not present
   	 */
    public static final DisabledReason NO_CLOG_PKG =
        new DisabledReason("clogNotPresent");

    /**
   	 * disabled because of user permissions
   	 */
    public static final DisabledReason NO_PERMISSIONS =
        new DisabledReason("noPermissions");

    /**
   	 * disabled because the user is already on the same page
   	 */
    public static final DisabledReason SAME_PAGE =
        new DisabledReason("samePage");

}
