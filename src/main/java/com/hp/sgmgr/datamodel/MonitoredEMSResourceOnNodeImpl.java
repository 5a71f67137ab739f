/*
 * Records an EMS resource's status on one node as a raw string set through setStatus. getStatus
 * translates it on every read by passing Utils.lookup parallel arrays of "unknown", "down" and
 * "up" with their Status values, plus UNKNOWN as the fallback. The text starts as "unknown".
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class MonitoredEMSResourceOnNodeImpl 
    implements MonitoredEMSResourceOnNode 
{
    private Node node;
    private String status = "unknown";

    public MonitoredEMSResourceOnNodeImpl(Node node) { this.node = node; }

    protected void setStatus(String str)     { this.status = str; }
    public Status getStatus()                
    {
        return (Status) Utils.lookup(status,
                                     new String[] {"unknown", "down", "up"},
                                     new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
                                     Status.UNKNOWN);
    }

    public Node getNode()                    { return this.node; }
};
