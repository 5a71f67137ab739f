/*
 * Models a cluster lock built on two volume groups, keeping for each node a physical-volume name
 * and a raw status string per group in four maps keyed by node name. The setters fill these maps,
 * isFullyConfigured checks them against the owning cluster's nodes, and the status getters turn
 * the stored strings into Status only when read. toClusterAscii writes only the two VG names,
 * while toSummaryString also lists every recorded PV. The mutable flag is checked only by
 * assertions in the public setters; the protected setSecondLockPVStatus does not check it.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LockDiskDualImpl extends ClusterLockImpl implements LockDiskDual
{
    /**
     * Starts true so a new lock can be filled in; the assertions that read it only fire when
     * assertions are enabled.
     */
    private boolean mutable = true;

    private String firstVGName;
    private String secondVGName;

    /**
     * Node name to first-group PV name; the status map beside it holds node name to raw status
     * text.
     */
    protected HashMap pvMapFirst = new HashMap();
    private HashMap pvMapSecond;
    protected HashMap pvStatusMapFirst = new HashMap();
    private HashMap pvStatusMapSecond;


    public LockDiskDualImpl(Cluster parent)
    {
        super(parent);
        pvMapSecond = new HashMap();
        pvStatusMapSecond = new HashMap();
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
        // With assertions off and no nodes, the loop never runs, so the result is true as soon as
        // both VG names are set.
        assert !nodes.isEmpty();
        if(firstVGName == null || firstVGName.equals(""))
            return false;

        if(secondVGName == null || secondVGName.equals(""))
            return false;
            
        // go through and check that each node has 2 lock disks
        for( Iterator e = nodes.iterator(); e.hasNext(); )
        {
            // Every node of the owning cluster needs a non-empty PV in both maps. Example: nodes
            // n1 and n2 where n2 has only a first PV returns false at the second-map check.
            NodeImpl node = (NodeImpl)e.next();
            String pv1 = (String)pvMapFirst.get(node.getName());
            // A node missing from the map and a node mapped to null or "" both count as not
            // configured.
            if(!pvMapFirst.containsKey(node.getName()))
                return false;
            if(pv1 == null || pv1.equals("") )
                return false;
            
            String pv2 = (String)pvMapSecond.get(node.getName());
            if(! pvMapSecond.containsKey(node.getName()))
                return false;
            if(pv2 == null || pv2.equals(""))
                return false;
        }
        
        return true;
    }
    
    public ClusterLock.TYPE getLockType()
    {
        return ClusterLock.TYPE.LOCK_DISK_DUAL;
    }

    protected String getLockTypeName()
    {
        return "Dual disk lock";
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
        return (String)pvMapFirst.get(nodeName);
    }

    public void setFirstLockPV(String nodeName, String pvName)
    {
        assert mutable;

        // The net effect is the same as a plain put: the node's previous PV is replaced.
        if (pvMapFirst.containsKey(nodeName))
        {
            pvMapFirst.remove(nodeName);
        }

        pvMapFirst.put(nodeName, pvName);
    }

    public Status getFirstLockPVStatus(String nodeName)
    {
        String statusStr = (String)pvStatusMapFirst.get(nodeName);

        // Passes the stored text with parallel name and Status arrays and UNKNOWN as the fallback;
        // a node with no recorded status passes null.
        return (Status)Utils.lookup(statusStr,
                new String[] {"unknown", "down", "up"},
                new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
                               Status.UNKNOWN);
    }

    public void setFirstLockPVStatus(String nodeName, String status)
    {
        assert mutable;

        if (pvStatusMapFirst.containsKey(nodeName))
        {
            pvStatusMapFirst.remove(nodeName);
        }

        pvStatusMapFirst.put(nodeName, status);
    }


// ------------
// Secondary VG

    public String getSecondVGName()
    {
        return secondVGName;
    }

    public void setSecondVGName(String newName)
    {
        assert mutable;
        secondVGName = newName;
    }


// ------------------
// Secondary physical disk

    public String getSecondLockPV(String nodeName)
    {
        return (String)pvMapSecond.get(nodeName);
    }

    public void setSecondLockPV(String nodeName, String pvName)
    {
        assert mutable;

        if (pvMapSecond.containsKey(nodeName))
        {
            pvMapSecond.remove(nodeName);
        }

        pvMapSecond.put(nodeName, pvName);
    }

    public Status getSecondLockPVStatus(String nodeName)
    {
        String statusStr = (String)pvStatusMapSecond.get(nodeName);

        return (Status)Utils.lookup(statusStr,
                new String[] {"unknown", "down", "up"},
                new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
                               Status.UNKNOWN);
    }

    /**
     * Unlike the first-group status setter, this one is protected and has no mutable assertion.
     */
    protected void setSecondLockPVStatus(String nodeName, String status)
    {
        if (pvStatusMapSecond.containsKey(nodeName))
        {
            pvStatusMapSecond.remove(nodeName);
        }

        pvStatusMapSecond.put(nodeName, status);
    }


// ----------

    protected String toClusterAscii()
    {
        // Per-node PVs are not written here; a VG name that is still null is appended as the text
        // "null".
        StringBuffer buf = new StringBuffer();

        buf.append("# Dual Cluster lock VGs\n");
        buf.append("FIRST_CLUSTER_LOCK_VG       ").append(firstVGName).append("\n");
        buf.append("SECOND_CLUSTER_LOCK_VG      ").append(secondVGName).append("\n");

        return buf.toString();
    }

    /**
     * Example: "1st lock VG (vgA) : n1 PV=p1 / 2nd lock VG (vgB) : n1 PV=p2"; nodes appear in each
     * map's iteration order, and the status strings are read but not printed.
     */
    protected String toSummaryString()
    {
        String resStr;

        resStr = "1st lock VG (" + firstVGName + ")";
        for (Iterator it = pvMapFirst.keySet().iterator(); it.hasNext(); )
        {
            String nodeName = (String)it.next();
            String pvName = (String)pvMapFirst.get(nodeName);
            String pvStatus = (String)pvStatusMapFirst.get(nodeName);
            resStr += " : " + nodeName + " PV=" + pvName;
        }

        resStr += " / 2nd lock VG (" + secondVGName + ")";
        for (Iterator it = pvMapSecond.keySet().iterator(); it.hasNext(); )
        {
            String nodeName = (String)it.next();
            String pvName = (String)pvMapSecond.get(nodeName);
            String pvStatus = (String)pvStatusMapSecond.get(nodeName);
            resStr += " : " + nodeName + " PV=" + pvName;
        }

        return resStr;
    }
}
