/*
 * Named network interface on a computer system, with its hardware type, primary or standby use,
 * configured flag, and maps of its IP addresses and standbys. markAsStandby may be refused with a
 * DatamodelException, while unmarkAsStandby declares no exception.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface NetworkInterface extends NamedObject
{
    public static class TYPE extends BasicEnum
    {
        private TYPE( final String name )
        {
            super( name );
        }
        public final static TYPE UNKNOWN = new TYPE( "unknown" );
        public final static TYPE ETHERNET = new TYPE( "ethernet" );
        public final static TYPE TOKEN_RING = new TYPE( "token_ring" );
        public final static TYPE FDDI = new TYPE( "FDDI" );
        public final static TYPE INFINIBAND = new TYPE( "InfiniBand" );
    }

    /**
     * Gives a third value, NOT_APPLICABLE, beside primary and standby.
     */
    public static class USE extends BasicEnum
    {
        private USE( final String aName )
        {
            super( aName );
        }
        public final static USE NOT_APPLICABLE = new USE( "not-applicable" );
        public final static USE PRIMARY = new USE( "primary" );
        public final static USE STANDBY = new USE( "standby" );
    }



    public String getName();
    public String getId();
    public Status getStatus();
    /**
     * Returned as a plain int rather than a model object.
     */
    public int getBridgedNet();
    public TYPE getMacType();

    public void setIsConfigured( boolean configured );

    public boolean isConfigured();
    public boolean isPrimary();

    public boolean isStandby();
    public USE getUse();
    public void markAsStandby()
        throws DatamodelException;
    public void unmarkAsStandby();

    public String getPPA();
    public String getHardwarePath();

    public String getMACAddress();

    public ComputerSystem getComputerSystem();
    public Map getIPAddresses();
    public Map getStandbys();
    /**
     * Takes a candidate interface, which is checked against this one rather than being looked up
     * by name.
     */
    public boolean canNetworkInterfaceBeStandby( NetworkInterface aNetworkInterface );
}
