/*
 * Records how one quorum server host looks from one node: a raw status text that is mapped to
 * Status on read, and a state string returned unchanged. The fields are public, so code can set
 * them directly as well as through the protected setters.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class QuorumServerOnNodeImpl implements QuorumServerOnNode
{
    public String qsHost;
    public String nodeId;
    public String status = "unknown";
    public String state;

    public QuorumServerOnNodeImpl()
    {
    }

    public QuorumServerOnNodeImpl(String qsHost, String nodeId)
    {
        this.qsHost = qsHost;
        this.nodeId = nodeId;
    }

    public String getQuorumServerHost()
    {
        return qsHost;
    }

    protected void setQuorumServerHost(String quorumServerHost)
    {
        this.qsHost = quorumServerHost;
    }

    public String getNodeId()
    {
        return nodeId;
    }

    protected void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }

    public Status getStatus()
    {
        // Only "unknown", "down" and "up" are listed, each at the index of its Status constant,
        // with Status.UNKNOWN as the fallback argument.
        return (Status) Utils.lookup
        (
            status,
            new String[] {"unknown", "down", "up"},
            new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
            Status.UNKNOWN
        );
    }

    protected void setStatus(String status)
    {
        this.status = status;
    }

    public String getState()
    {
        return state;
    }

    protected void setState(String state)
    {
        this.state = state;
    }
}
