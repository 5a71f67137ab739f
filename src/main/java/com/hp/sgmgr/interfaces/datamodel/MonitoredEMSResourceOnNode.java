package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * Defines the configuration and status data of a monitored EMS resource
 * on a single node in the cluster.
 */
public interface MonitoredEMSResourceOnNode
{
    /**
     * Status of the resource on the single node returned by getNode.
     */
    public Status getStatus();
    public Node getNode();
}
