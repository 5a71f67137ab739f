/*
 * Holds the state of one package on one node: status text, last start and halt times,
 * availability, switching, node type and order. Datamodel code in the same package fills it
 * through the protected setters. The public getters turn the stored strings and numbers into
 * Status, TYPE, boolean and Date values. Times arrive in seconds and are kept in milliseconds, and
 * a stored zero means no time is known.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;

public class PackageOnNodeImpl implements PackageOnNode
{
    private SGPackageImpl sgPkg = null;     // Package
    private NodeImpl node = null;           // Node
    /**
     * Raw status text that getStatus maps on each call, so the default "unknown" reads as
     * Status.UNKNOWN.
     */
    private String status = "unknown";      // Status
    private long lastRunTime = 0;           // Last time package started on <node>
    private long lastHaltTime = 0;          // Last time package halted on <node>
    private boolean available = false;      // Available to run on <node> ?
    private String switching = "enabled";   // Package switching enabled on <node>?
    private String type = "primary";        // Primary or alternate node for package?
    private int order = 1;

    public PackageOnNodeImpl()
    {
    }

    /**
     * getPackageId and getNodeId dereference these two fields, so they need this constructor with
     * non-null arguments; after the empty constructor both fields stay null.
     */
    public PackageOnNodeImpl(SGPackageImpl sgPkg, NodeImpl node)
    {
        this.sgPkg = sgPkg;
        this.node = node;
    }

    public SGPackage getPackage()
    {
        return sgPkg;
    }

    public Node getNode()
    {
        return node;
    }

    protected void setStatus(String status)
    {
        this.status = status;
    }

    public Status getStatus()
    {
        // Each string sits at the same index as its Status constant, so both arrays must keep
        // matching order; Status.UNKNOWN is passed as the fallback argument.
        return (Status) Utils.lookup
        (
            status,
            new String[]
            {
                "unknown",
                "down",
                "starting",
                "halting",
                "up",
                "start_wait",
                "halt_wait",
                "fail_wait",
                "failing"
            },
            new BasicEnum[]
            {
                Status.UNKNOWN,
                Status.DOWN,
                Status.STARTING,
                Status.HALTING,
                Status.UP,
                Status.START_WAIT,
                Status.HALT_WAIT,
                Status.FAIL_WAIT,
                Status.FAILING
            },
            Status.UNKNOWN
        );
    }

    protected void setLastRunTime(long seconds)
    {
        // Seconds become the milliseconds that Date expects; for example 90 is stored as 90000.
        lastRunTime = (seconds * 1000);
    }

    public Date getLastRunTime()
    {
        // Zero, which is the default, or a negative value means no start was recorded, and null is
        // returned.
        if (lastRunTime <= 0)
        {
            return null;
        }

        return new Date(lastRunTime);
    }

    protected void setLastHaltTime(long seconds)
    {
        lastHaltTime = (seconds * 1000);
    }

    public Date getLastHaltTime()
    {
        if (lastHaltTime <= 0)
        {
            return null;
        }

        return new Date(lastHaltTime);
    }

    protected void setAvailable(boolean available)
    {
        this.available = available;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public String getPackageId()
    {
        return sgPkg.getName();
    }

    public String getNodeId()
    {
        return node.getId();
    }

    protected void setSwitching(String switching)
    {
        this.switching = switching;
    }

    public boolean isSwitchingEnabled()
    {
        // Exact, case-sensitive match: only "enabled" counts, so "Enabled" or "disabled" both give
        // false.
        return switching.equals("enabled");
    }

    protected void setType(String type)
    {
        this.type = type;
    }

    public TYPE getType()
    {
        // Compared case-insensitively, so "PRIMARY" gives PRIMARY; any other text, such as
        // "alternate", gives ALTERNATE.
        return type.toLowerCase().equals("primary") ? TYPE.PRIMARY : TYPE.ALTERNATE;
    }

    protected void setOrder(Integer order)
    {
        // Unboxes the Integer, so a null argument throws NullPointerException.
        this.order = order.intValue();
    }

    public int getOrder()
    {
        return order;
    }
}
