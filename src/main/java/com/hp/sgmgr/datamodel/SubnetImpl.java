package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class models Subnet information for a Service Guard Cluster.
 */
public class SubnetImpl implements Subnet
{
    /** Pointer back to the owning Cluster */
    private Cluster cluster = null;

    /** Address of this network */
    private String address;

    /** Netmask of this network */
    private String netmask;

    /** Route associated with this network (if assigned) */
    private int routeId = -1;

    /** All IP Addresses assigned on this subnet */
    private Map ipaddresses;
    
    /** Usage - how is this subnet used? */
    private USAGE use = Subnet.USAGE.NOT_CONFIGURED;

    public SubnetImpl(Cluster cluster, String address)
    {
        this.cluster = cluster;
        // The address must not be null. It is lowercased, so the id and the address passed to NIC
        // lookups are always lower case.
        this.address = address.toLowerCase();
        ipaddresses = new HashMap();
    }

    public String getId()
    {
        return address;
    }

    /**
     * @return true if the subnet address is an IPv6 address
     */
    public boolean isIPv6() {
	    // Any colon marks the address as IPv6. Dotted IPv4 addresses never contain one.
	    return( (address != null) && 
                (! address.trim().equals("")) &&
	            ( address.indexOf(':') > -1 ) );
	}
    
    /**
     * @return true if the given subnet can be used for HEARTBEAT
     */
    public boolean isHeartbeatPossible(Node[] nodes) {

        // The subnet qualifies only if every checked node has at least one NIC attached to it. One
        // node without such a NIC makes the result false.
        boolean isPossible = true;
        
        // Don't bother checking IPv6 - we can never use it for HB
        if( (address == null) || (address.trim().equals(""))
            || (this.isIPv6()) )
            return false;
        
        // For each node, we need to see if this subnet is attached to 
        // that node.
        
        // Get nodes, if not passed. 
        Node[] checkNodes = null;
        // A null or empty array means every node of the cluster is checked. Without a cluster
        // there is nothing to check, so the result is false.
        if( (nodes == null) || (nodes.length == 0) ) {
            if( cluster == null )
                return false;
            checkNodes = ((ClusterImpl)cluster).getNodesArray();
            // If no nodes, we can not check for Heartbeat possibility
            if( checkNodes == null )
                return false;
        } else {
            checkNodes = nodes;
        }
                        
        boolean[] gotOne = new boolean[checkNodes.length];
        
        // Init temp array
        for( int n=0; n < checkNodes.length; n++ ) {
            gotOne[n] = false;
        }
        
        // For each node, do we have a NIC attached to this subnet?
        for( int n=0; n < checkNodes.length; n++ ) {
            // Nodes must be NodeImpl instances. A node with no interfaces at all ends the check
            // with false right away.
            Collection theseInterfaces =
                ((NodeImpl)checkNodes[n]).getComputerSystem().getNetworkInterfaces().values();
            // Any interfaces on the node?
            if( theseInterfaces == null || theseInterfaces.isEmpty() )
                return false;
            Iterator itNICs = theseInterfaces.iterator();
            while( itNICs.hasNext() ) {
                NetworkInterfaceImpl theNIC = (NetworkInterfaceImpl)itNICs.next();
                // One matching NIC is enough for the node. The loop still visits the rest without
                // stopping.
                if( theNIC.isSubnetAttached( address ) ) {
                    gotOne[n] = true;
                }                    
            }      
        }
        
        // Now, if -all- nodes have a NIC attached, it is Possible
        for( int n=0; n < checkNodes.length; n++ ) {
            // If the cluster returns an empty node array, this loop does not run and the result is
            // true.
            isPossible = isPossible && gotOne[n];
        }
        
        return isPossible; 
    }
     
    /**
    * Set usage of the Subnet without validation and without Recommendation
    */
   protected void initUsage(USAGE use) {
       // This bypasses the heartbeat check and leaves the NIC flags as they are.
       this.use = use;
   }

    /**
     * Usage of this subnet (see USAGE enum)
     *
     */
	public Subnet.USAGE getUsage() {
        return use;
	}

    /**
	 * Set Usage --- the subnet could support many different types of usage. 
	 * This is where the usage is configured. The usage must be one of 
	 * possible values: FOR_HEARTBEAT, FOR_STATIONARY, NOT_CONFIGURED).
     * The method affects the isConfigured and primary properties of the
     * NICs on this subnet accordingly.
	 */
    public void setUsage(USAGE u) throws DatamodelException {
        
        // NOT_CONFIGURED to either usage configures the NICs and marks them primary. Moving to
        // FOR_HEARTBEAT requires every cluster node to be attached, otherwise a DatamodelException
        // with CANNOT_USE_SUBNET_FOR_HB is thrown and use is left unchanged. Going back to
        // NOT_CONFIGURED unconfigures the NICs and clears their standbys. Any request not listed
        // here is ignored.
        ValidationResultImpl vr = new ValidationResultImpl();       

        // If no change, do nothing
        if( use == u )
            return;
        
        // If it is NOT CONFIGURED, we have several options
        if( use == USAGE.NOT_CONFIGURED ) {
        
            if( u == USAGE.FOR_HEARTBEAT ) {
                // null makes the check cover all nodes of the cluster.
                if( isHeartbeatPossible( null ) ) {
                    use = USAGE.FOR_HEARTBEAT;
                    setNIsConfiguredAndPrimary( true, true );
                    return;
                } else {
                    vr.addFailureReason( ValidationFailure.REASON.CANNOT_USE_SUBNET_FOR_HB,
                                         new String[] {address}    );
                    throw new DatamodelException( "Subnet " + address + 
                                                  " is not attached to all nodes.", 
                                                  vr ); // TODO: NLS
                }
            }
            
            if( u == USAGE.FOR_STATIONARY ) {
                use = USAGE.FOR_STATIONARY;
                setNIsConfiguredAndPrimary( true, true );
                return;
            }
           
            // Any other usage: no change
            return;
        }

        if( use == USAGE.FOR_HEARTBEAT ) {
            if( u == USAGE.FOR_STATIONARY ) {
                // Only the usage flag changes here. The NICs keep the configuration they got for
                // heartbeat.
                use = USAGE.FOR_STATIONARY;
                return;
            } else if( u == USAGE.NOT_CONFIGURED ) {
                use = USAGE.NOT_CONFIGURED;
                setNIsConfiguredAndPrimary( false, false );
                return;
            } else {
                // We shouldn't reach here
                return;
            }         
        }
  
        if( use == USAGE.FOR_STATIONARY ) {
            if( u == USAGE.NOT_CONFIGURED ) {
                use = USAGE.NOT_CONFIGURED;
                setNIsConfiguredAndPrimary( false, false );
                return;
            } else if( u == USAGE.FOR_HEARTBEAT ) {
                // This is the same attachment check as from NOT_CONFIGURED. The NIC flags are set
                // again.
                if( isHeartbeatPossible( null ) ) {
                    use = USAGE.FOR_HEARTBEAT;
                    setNIsConfiguredAndPrimary( true, true );
                    return;
                } else {
                    vr.addFailureReason( ValidationFailure.REASON.CANNOT_USE_SUBNET_FOR_HB,
                                         new String[] {address}    );
                    throw new DatamodelException( "Subnet " + address + 
                                                  " is not attached to all nodes.", 
                                                  vr ); // TODO: NLS
                }
            } else {
                // We shouldn't reach here
                return;
            }
        }        
    }

    /**
     * This is a convenience method to set isConfigured and isPrimary on all
     * NIC objects on the Subnet.
     */
    private void setNIsConfiguredAndPrimary( boolean isConfigured,
                                             boolean isPrimary ) {
     
        // cluster must be non-null here, unlike in isHeartbeatPossible, which returns false for a
        // null cluster.
        Iterator itNodes = cluster.getNodes().values().iterator();
        
        // For every node
        while( itNodes.hasNext() ) {
            Node node = (Node)itNodes.next();
            Map nics = ((ComputerSystemImpl)node.getComputerSystem()).getNetworkInterfaces(address);
            Iterator itNics = nics.values().iterator();
            
            // On each node only the first NIC found on this subnet is configured, while every one
            // of them is marked primary. Which NIC counts as first depends on the iteration order
            // of the returned map.
            boolean first = true;
            // for each NIC attached to this subnet
            while( itNics.hasNext() ) {
                NetworkInterfaceImpl nic = (NetworkInterfaceImpl)itNics.next();
                
                // When the configuration is removed, the STANDBYs of
                // every NIC are cleared.
                if( (! isConfigured) && (! isPrimary) ) {
                    // Passing (false, false) unmarks every standby of each NIC on the subnet.
                    Map standbys = nic.getStandbys();
                    int standbysSize = (standbys == null) ? 0 : nic.getStandbys().size();
                    if( standbysSize > 0 ) {
                        // The loop iterates over a copy, so unmarkAsStandby can change the NIC's
                        // standby map without breaking this iteration.
                        Iterator itStandbys = new HashMap(standbys).values().iterator();
                        while( itStandbys.hasNext() ) {
                            NetworkInterfaceImpl theStandby = 
                                (NetworkInterfaceImpl)itStandbys.next();
                            theStandby.unmarkAsStandby();
                        }
                    }
                }
                
                if( (first == true) && (isConfigured == true) ) {
                    // Only the first NIC gets configured
                    first = false;
                    nic.setIsConfigured( isConfigured );
                } else if( isConfigured == false ) {
                    // Removing configuration: all of them get unset
                    nic.setIsConfigured( isConfigured );
                }
                // primary is only ever set to true here. Unconfiguring leaves it as it was.
                if( isPrimary == true ) {
                    nic.setPrimary( true );
                }                    
            }
        }        
    }

    /**
     * Subnet number
     */
    public String getAddress()
    {
        return address;
    }

    protected void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    /**
     * Netmask
     */
    public String getNetmask()
    {
        return netmask;
    }

    protected void setRouteId(int routeId)
    {
        this.routeId = routeId;
    }

    /**
     * Route ID; -1 if none is assigned
     */
    public int getRouteId()
    {
        return routeId;
    }

    /**
     * Collection of configured IP Addresses
     */
    public Map getIPAddresses()
    {
        // This is the live map, not a copy, and it starts empty.
        return ipaddresses;
    }
}
