/*
 * Records one IP address string on a network interface, along with its subnet and whether the
 * cluster configuration uses it. The address string also serves as the id.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Subnet;

public class IPAddressImpl implements IPAddress {
    
    private String ipAddress;
    
    private Subnet subnet;
    
    private NetworkInterface ni;
    
    /**
     * Starts false until setIsConfigured changes it.
     */
    private boolean cfgedInCluster = false;
    
    
    public IPAddressImpl(NetworkInterface ni, 
                         String ipAddress) {
        this.ni = ni;
        this.ipAddress = ipAddress;
    }


    public String getId() {
        return ipAddress;
    }


    public String getAddress() {
        return ipAddress;
    }

    
    protected void setSubnet(Subnet subnet) {
        this.subnet = subnet;
    }

    
    public Subnet getSubnet() {
        return subnet;
    }

    
    public NetworkInterface getNetworkInterface() {
        return ni;
    }
    
    
    public void setIsConfigured(boolean newIsCfg) {
        cfgedInCluster = newIsCfg;
    }
    
    
    public boolean isConfigured() {
        return cfgedInCluster;
    }
    
    
    public boolean isIPv6() {
        return (ipAddress.indexOf(":") >= 0) ? true : false;
    }

}
