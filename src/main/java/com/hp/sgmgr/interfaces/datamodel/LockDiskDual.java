/*
 * Cluster lock on two volume groups, each with a lock physical volume set per node name. Status
 * lookups take the physical volume name, not a node name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockDiskDual extends ClusterLock
{

    public boolean isMutable();

    public String getFirstVGName();
    public void setFirstVGName( String vgName );

    public String getSecondVGName();
    public void setSecondVGName( String vgName );

    public String getFirstLockPV( String nodeName );
    public void setFirstLockPV( String nodeName, String pvName );
    public Status getFirstLockPVStatus( String pvName );
    public String getSecondLockPV( String nodeName );
    public void setSecondLockPV( String nodeName, String pvName );
    public Status getSecondLockPVStatus( String pvName );
}
