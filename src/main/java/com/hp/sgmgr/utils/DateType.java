package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Standard MC/SG date types, used to index dates
 */
public class DateType extends BasicEnum
{
    /** The time this item was last "written" by us, e.g., a new Node */
    public static final DateType OPERATION_TIME      = new DateType ("operationTime");
    /** The time this item was last communicated by the agents */
    public static final DateType REFRESH_TIME        = new DateType ("refreshTime");
    /** The time that this cluster was formed, e.g., the last time nodes joined it */
    public static final DateType CLUSTER_FORMATION_TIME = new DateType ("clusterFormationTime");
    /** The time that this package started running, e.g., during an UP transition */
    public static final DateType PACKAGE_RUN_TIME       = new DateType ("packageRunTime");
    /** The time the S/W package was built */
    public static final DateType BUILD_TIME      = new DateType ("buildTime");

    /**
     * Private, so the five date types above are the only keys; dates are indexed by these
     * constants.
     */
    private DateType (String name)
    {
        super (name);
    }
}
