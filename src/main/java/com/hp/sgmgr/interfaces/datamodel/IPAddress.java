package com.hp.sgmgr.interfaces.datamodel;

public interface IPAddress
    extends SGObject
{
    public String getAddress();
    public Subnet getSubnet();
    public NetworkInterface getNetworkInterface();
    public boolean isConfigured();
    /**
     * Only the configured flag is settable here. Address, subnet and interface are read-only.
     */
    public void setIsConfigured( boolean isConfigured );
    
    /**
     * Returns <code>true</code> if this IP address is an IPV6 address, 
     * <code>false</code> otherwise.
     * @return <code>true</code> if this IP address is an IPV6 address, 
     * <code>false</code> otherwise.
     */
    public boolean isIPv6();
}
