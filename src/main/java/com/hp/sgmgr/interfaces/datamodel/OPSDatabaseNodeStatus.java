package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

/**
 * Interface that defines the methods describing an configured node status.
 */
public interface OPSDatabaseNodeStatus
{
    /**
     * Shall return the current status.
     *
     * @return Status of the OPS database on this node.
     */
    public Status getStatus();

    
    /**
     * Shall return the OPS database the node status belongs to.
     *
     * @return The OPS database the node status belongs to.
     */
    public OPSDatabase getOPSDatabase();

    
    /**
     * Shall return the instance name used on this node.
     *
     * @return The instance name used on this node.
     */
    public String getInstanceName();

    
    /**
     * Shall return the node the status was configured for or received from.
     *
     * @return The node the status was configured for or received from.
     */
    public String getNode();
}
