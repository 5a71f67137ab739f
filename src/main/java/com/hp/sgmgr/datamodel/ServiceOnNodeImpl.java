/*
 * Holds one service's status on one node, with restart counts and a restart policy. Code in the
 * same package sets them through protected setters, and getStatus maps the stored status text to a
 * Status.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class ServiceOnNodeImpl implements ServiceOnNode
{
    private Node node;                  // Node
    private String status = "unknown";  // Status
    private int restartsAttempted = 0;  // Restarts attempted
    /**
     * -1 is both the default and the value that every negative input is reduced to.
     */
    private int restartsAllowed = -1;   // Restarts allowed
    private RESTART_POLICY restartPolicy = RESTART_POLICY.UNKNOWN;

    public ServiceOnNodeImpl(Node node)
    {
        this.node = node;
    }

    protected void setStatus(String status)
    {
        this.status = status;
    }

    public Status getStatus()
    {
        // Only "unknown", "down" and "up" are mapped, index by index, with Status.UNKNOWN as the
        // fallback argument.
        return
        (Status) Utils.lookup
        (
            status,
            new String[] {"unknown", "down", "up"},
            new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP},
            Status.UNKNOWN
        );
    }

    protected void setRestartsAttempted(int restartsAttempted)
    {
        this.restartsAttempted = restartsAttempted;
    }

    public int getRestartsAttempted()
    {
        return restartsAttempted;
    }

    protected void setRestartsAllowed(int restartsAllowed)
    {
        // Any negative count collapses to -1; for example -5 is stored as -1, while 0 and 3 are
        // kept as given.
        if (restartsAllowed < 0)
        {
            restartsAllowed = -1;
        }

        this.restartsAllowed = restartsAllowed;
    }

    public int getRestartsAllowed()
    {
        return restartsAllowed;
    }

    protected void setRestartsPolicy(RESTART_POLICY restartPolicy)
    {
        this.restartPolicy = restartPolicy;
    }

    public RESTART_POLICY getRestartPolicy()
    {
        return restartPolicy;
    }

    public Node getNode()
    {
        return node;
    }
}
