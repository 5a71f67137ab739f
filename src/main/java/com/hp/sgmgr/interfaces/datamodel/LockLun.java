/*
 * Cluster lock on a LUN set per node name. Status takes the device name, not the node name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface LockLun extends ClusterLock
{

    public boolean isMutable();
    public String getLockLun( String nodeName);
    public void setLockLun( String nodeName, String pvName );
    public Status getLockLunStatus( String pvName );

}
