/*
 * Cluster lock on one volume group, with a lock physical volume per node name. Status is looked up
 * by volume name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockDiskSingle extends ClusterLock
{

    public boolean isMutable();

    public String getFirstVGName();
    public void setFirstVGName( String vgName );

    public String getFirstLockPV( String nodeName );
    public void setFirstLockPV( String nodeName, String pvName );
    public Status getFirstLockPVStatus( String pvName );

}
