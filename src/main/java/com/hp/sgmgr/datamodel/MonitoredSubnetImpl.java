/*
 * Links a package to a subnet it monitors and takes its id from the subnet address. It also keeps
 * an interconnect flag, which starts false, and a per-node status map that callers fill through
 * the live getter.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;

import java.util.HashMap;
import java.util.Map;

public class MonitoredSubnetImpl
    implements MonitoredSubnet
{
    private Subnet subnet;
    private boolean isInterconnect;
    private SGPackageImpl pkg;
    private Map statusOnNodes;

    /**
     * The package is cast to SGPackageImpl here, so passing any other SGPackage implementation
     * throws ClassCastException at construction.
     */
    public MonitoredSubnetImpl(SGPackage sgp, Subnet subnet)
    {
        this.subnet = subnet;
        this.pkg = (SGPackageImpl) sgp;
        this.statusOnNodes = new HashMap();
    }

    public String getId()                { return this.subnet.getAddress(); }
    public SGPackage getPackage()        { return this.pkg; } 
    public Subnet getSubnet()            { return this.subnet; }

    public boolean isInterconnectSubnet() { return this.isInterconnect; }
    public void setInterconnectSubnet(boolean isInterconnect) { this.isInterconnect = isInterconnect; }

    public Map getStatusOnNodes() { return this.statusOnNodes; }
};
