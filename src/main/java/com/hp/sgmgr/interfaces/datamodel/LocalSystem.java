package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeStamp;

import java.util.Map;

/**
 * Local information about the system.
 */
public interface LocalSystem
{
    /**
     * Returns the time at when this object was created.
     *
     * @return The time stamp.
     */
    public TimeStamp getTimeStamp();


    /**
     * Returns the local node.
     *
     * @return The local node object.
     */
    public Node getLocalNode();


    /**
     * Returns information if a cluster is running on the node.
     *
     * @return If a cluster is running.
     */
    public boolean isClusterPresent();


    /**
     * Returns the cluster object if a cluster is running on the node.
     *
     * @return The cluster object.
     *
     * @exception NoClusterException The exception thrown, if no
     *                               cluster is running on this node.
     */
    public Cluster getCluster()
        throws NoClusterException;


    /**
     * Returns a map of all nodes that are not part of any cluster,
     * but are in the access policies list of one of the nodes
     * of the cluster the node is part of.
     *
     * @return THe map of unused nodes.
     */
    public Map getUnusedNodes();
    
    /**
     * Package administration is checked per package name. The other permission checks take no
     * argument.
     */
    public boolean isConfigAllowed();
    public boolean isFullAdminAllowed();
    public boolean isPkgAdminAllowed(String aPackageName);
    public boolean isMonitoringAllowed();
    /**
     * The same privilege type that PackageAccessPolicyEntry.ROLE.getPrivilege maps roles onto.
     */
    public AccessPolicyEntry.PRIVILEGE getPrivilege();
    public boolean isHPVM();
    public String getHPVMName();

    public String getName();
}
