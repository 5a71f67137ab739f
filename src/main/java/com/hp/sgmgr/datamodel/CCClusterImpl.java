/*
 * Represents one cluster by name, holding its status, a map of its nodes and an optional link to
 * its CCClusterData. It can report whether it is the local system's cluster and can pick a node
 * that reports itself reachable.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCNode;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCCluster
 *
 */
public class CCClusterImpl extends NamedObjectImpl implements CCCluster {

    private Status status = Status.UNKNOWN;

    /**
     * Map handed out by getNodes and filled by callers; getReachableNode scans its values.
     */
    private Map nodeList;

    private Map reachableNodeList;

    private LocalSystem localSystem = null; 

    private CCClusterData clusterData = null;
    
    CCClusterImpl(String name, LocalSystem localSystem) {
        this.localSystem = localSystem; 
        this.name = name;
        this.id = name;
        this.nodeList = new HashMap();
        this.reachableNodeList = new HashMap();
        
    }

    public CCClusterData getCCCluserData() {
        return this.clusterData;
    }

    protected void setCCClusterData(CCClusterData data) {
        this.clusterData = data;
    }
    protected void setName(String name) {
        this.name = name;
    }

    public Status getStatus() {
        return this.status;
    }

    /**
     * Status is converted to the enum when it is set rather than when it is read. For example, the
     * string down is stored as Status.DOWN.
     */
    protected void setStatus(String status) {
         this.status =  (Status)Utils.lookup(status, new String[] {"unknown", 
                "up", "down", "error", "unreachable", "unmonitored"},
                new BasicEnum[]{Status.UNKNOWN, Status.UP,
                    Status.DOWN, Status.ERROR, Status.UNREACHABLE, Status.UNMONITORED},
                    Status.UNKNOWN);
    }
    
    public boolean isLocal() {
        // Compares cluster names. The local system and its cluster are both dereferenced here, so
        // both must be non-null.
        if (this.localSystem.getCluster().getName().equals (this.getName())) {
            return true;
        }
        return false;
    }

    public Map getNodes() {
        return this.nodeList;
    }
    public CCNode getReachableNode() {
        // Returns the first node whose isReachable is true, in HashMap iteration order. That order
        // is not fixed, so when several nodes are reachable, which one comes back is unspecified.
        // Returns null when no node is reachable or the map is empty.
        for(Iterator it=getNodes().values().iterator();it.hasNext();) {
            CCNode node = (CCNode)it.next();
            if (node.isReachable()) {
                return node;
            }
        }
        return null;
    }
}
