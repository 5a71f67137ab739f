/*
 * Models a cluster lock on one volume group, keeping for each node a physical-volume name and a
 * raw status string in two maps keyed by node name. isFullyConfigured requires a non-empty VG name
 * and a non-empty PV for every node in the owning cluster. Status text becomes a Status only when
 * read, and the mutable flag is asserted by the public setters but not by the protected status
 * setter.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LockDiskSingleImpl extends ClusterLockImpl implements LockDiskSingle
{
    private boolean mutable = true;

    private String firstVGName;
    protected HashMap pvMap = new HashMap();
    protected HashMap pvStatusMap = new HashMap();


    public LockDiskSingleImpl(Cluster parent)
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
        // With assertions off and no nodes, a set VG name alone is enough for true.
        assert !nodes.isEmpty();
        if(firstVGName == null || firstVGName.equals(""))
            return false;
            
        // go through and check that each node has 1 lock disk
        for( Iterator e = nodes.iterator(); e.hasNext(); )
        {
            // Example: nodes n1 and n2 where n2 maps to "" returns false; a node with no entry at
            // all fails the same way.
            NodeImpl node = (NodeImpl)e.next();
            String pv1 = (String)pvMap.get(node.getName());
            if( ! pvMap.containsKey(node.getName()))
                return false;
            if(pv1 == null || pv1.equals("") )
                return false;                
        }
        
        return true;
    }
    public ClusterLock.TYPE getLockType()
    {
        return ClusterLock.TYPE.LOCK_DISK_SINGLE;
    }

    protected String getLockTypeName()
    {
        return "Single disk lock";
    }


// ----------
// Primary VG

    public String getFirstVGName()
    {
        return firstVGName;
    }

    public void setFirstVGName(String newName)
    {
        assert mutable;
        firstVGName = newName;
    }


// ------------------
// Primary physical disk

    public String getFirstLockPV(String nodeName)
    {
        return (String)pvMap.get(nodeName);
    }

    public void setFirstLockPV(String nodeName, String pvName)
    {
        assert mutable;

        // The net effect equals a plain put: any earlier PV for the node is replaced.
        if (pvMap.containsKey(nodeName))
        {
            pvMap.remove(nodeName);
        }

        pvMap.put(nodeName, pvName);
    }

    public Status getFirstLockPVStatus(String nodeName)
    {
        String statusStr = (String)pvStatusMap.get(nodeName);

        // The stored text is passed with parallel name and Status arrays and UNKNOWN as the
        // fallback; a node without a status passes null.
        return (Status)Utils.lookup(statusStr,
                new String[] {"unknown", "down", "up"},
                new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
                               Status.UNKNOWN);
    }

    protected void setFirstLockPVStatus(String nodeName, String status)
    {
        if (pvStatusMap.containsKey(nodeName))
        {
            pvStatusMap.remove(nodeName);
        }

        pvStatusMap.put(nodeName, status);
    }


// ----------

    protected String toClusterAscii()
    {
        // Only the VG name is written, not the per-node PVs; a null name appears as "null".
        StringBuffer buf = new StringBuffer();

        buf.append("# Single Cluster lock VG\n");
        buf.append("FIRST_CLUSTER_LOCK_VG       ").append(firstVGName).append("\n");

        return buf.toString();
    }

    /**
     * Example: "1st lock VG (vgA) : n1 PV=p1 : n2 PV=p2", in the map's iteration order; the status
     * is read but not printed.
     */
    protected String toSummaryString()
    {
        String resStr;

        resStr = "1st lock VG (" + firstVGName + ")";
        for (Iterator it = pvMap.keySet().iterator(); it.hasNext(); )
        {
            String nodeName = (String)it.next();
            String pvName = (String)pvMap.get(nodeName);
            String pvStatus = (String)pvStatusMap.get(nodeName);
            resStr += " : " + nodeName + " PV=" + pvName;
        }

        return resStr;
    }
}
