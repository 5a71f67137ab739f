/*
 * Represents a cluster with no lock: it passes null to ClusterLockImpl, always reports itself
 * fully configured, and adds only a commented-out line to the cluster ASCII output.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockNotSet;

public class LockNotSetImpl
    extends ClusterLockImpl
    implements LockNotSet
{
    public LockNotSetImpl() { super(null); }

    public ClusterLock.TYPE getLockType()              { return ClusterLock.TYPE.LOCK_NOT_SET; }
    public boolean isFullyConfigured()                 { return true; }

    protected String toClusterAscii()                  { return "# No cluster lock configured"; } 
    protected String getLockTypeName()                 { return "Lock Not Set"; }
    protected String toSummaryString()                 { return "No lock set"; }
};
