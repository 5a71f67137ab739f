package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * Interface that defines the methods describing a configured subnet.
 */
public interface MonitoredSubnet
    extends SGObject
{
    /**
     * Shall return the id of the monitored subnet.
     *
     * @return The id of the subnet.
     */
    public String getId();
    
    
    /**
     * Shall return the package that the subnet is monitored in.
     *
     * @return The package the subnet is monitored in.
     */
    public SGPackage getPackage();

    
    /**
     * Shall return the subnet.
     * 
     * @return The subnet.
     */
    public Subnet getSubnet();

    
    /**
     * Returns, if the subnet is an interconnect subnet.
     *
     * @return If it is an interconnect subnet.
     */
    public boolean isInterconnectSubnet();
    
    
    /**
     * Sets, if the subnet is an interconnect subnet.
     *
     * @param aInterconnectSubnet The new information.
     */
    public void setInterconnectSubnet( boolean aInterconnectSubnet );

    
    /**
     * Shall return all information about the status on the single nodes.
     *
     * @return A map of the status of this resource on all nodes.
     */
	public Map getStatusOnNodes();
}
