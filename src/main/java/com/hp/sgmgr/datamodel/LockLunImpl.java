/*
 * Models a cluster lock that uses a lock LUN per node instead of a volume group, storing each
 * node's LUN name and raw status string in two maps keyed by node name. isFullyConfigured requires
 * a non-empty LUN for every node of the owning cluster. Status text is turned into a Status only
 * on read, and the mutable flag is asserted by setLockLun but not by the protected status setter.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LockLunImpl extends ClusterLockImpl implements LockLun
{
    private boolean mutable = true;

    // mapping nodeName to lock LUN name
    protected HashMap lockLunMap = new HashMap();
    // mapping nodeName to lock LUN status
    protected HashMap lockLunStatusMap = new HashMap();


    public LockLunImpl(Cluster parent)
    {
        super(parent);
    }


    protected void setMutable(boolean mutable)
    {
        this.mutable = mutable;
    }

    public boolean isMutable()
    {
        return mutable;
    }

    public boolean isFullyConfigured()
    {
        Collection nodes = owner.getNodes().values();
        // With assertions off and no nodes, the loop never runs and the lock counts as fully
        // configured.
        assert !nodes.isEmpty();

        // go through and check that each node has a lock LUN
        for( Iterator e = nodes.iterator(); e.hasNext(); )
        {
            final NodeImpl node = (NodeImpl)e.next();
            final String lun = (String)lockLunMap.get(node.getName());
            // A node absent from the map or mapped to null or "" makes the whole lock not fully
            // configured.
            if( ! lockLunMap.containsKey(node.getName()))
                return false;
            if(lun == null || lun.equals("") )
                return false;
        }

        return true;
    }

    public ClusterLock.TYPE getLockType()
    {
        return ClusterLock.TYPE.LOCK_LUN;
    }

    protected String getLockTypeName()
    {
        return "Lock lun";
    }


// ----------
// Lock LUN

    public String getLockLun(String nodeName)
    {
        return (String)lockLunMap.get(nodeName);
    }

    public void setLockLun(String nodeName, String lunName)
    {
        assert mutable;

        // The net effect equals a plain put: an earlier LUN for the node is replaced.
        if (lockLunMap.containsKey(nodeName))
        {
            lockLunMap.remove(nodeName);
        }

        lockLunMap.put(nodeName, lunName);
    }

    public Status getLockLunStatus(String nodeName)
    {
        String statusStr = (String)lockLunStatusMap.get(nodeName);

        // The stored text goes in with parallel name and Status arrays and UNKNOWN as the
        // fallback; a node without a recorded status passes null.
        return (Status)Utils.lookup(statusStr,
                new String[] {"unknown", "down", "up"},
                new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
                               Status.UNKNOWN);
    }


// ----------

    protected void setLockLunStatus(String nodeName, String status)
    {
        if (lockLunStatusMap.containsKey(nodeName))
        {
            lockLunStatusMap.remove(nodeName);
        }

        lockLunStatusMap.put(nodeName, status);
    }


// ----------

    protected String toClusterAscii()
    {
        StringBuffer buf = new StringBuffer();
        // Only a header comment line is produced; no per-node LUN entries are written here.
        buf.append("# Lock LUN Disk to define the device on a per node basis. \n");

        return buf.toString();
    }

    protected String toSummaryString()
    {
        String resStr;

        // The parentheses stay empty because there is no VG name; each node then adds " : <node>
        // locklun = <lun>" in map iteration order, and the status is read but not printed.
        resStr = "Lock LUN ()";
        for (Iterator it = lockLunMap.keySet().iterator(); it.hasNext(); )
        {
            final String nodeName = (String)it.next();
            final String lunName = (String)lockLunMap.get(nodeName);
            final String lunStatus = (String)lockLunStatusMap.get(nodeName);
            resStr += " : " + nodeName + " locklun = " + lunName;
        }

        return resStr;
    }
}
