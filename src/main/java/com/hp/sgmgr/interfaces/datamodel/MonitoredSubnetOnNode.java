package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * Interface that defines the methods describing a subnet and the
 * status of this subnet on a configured node.
 */
public interface MonitoredSubnetOnNode
{
    /**
     * Status of the subnet on the single node returned by getNode.
     */
    public Status getStatus();
    public Node getNode();
}
