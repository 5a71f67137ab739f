/*
 * Models one LAN interface on a host: raw status and MAC-type text that getters map to enums, a
 * map of the interface's IP addresses, and a map of standby interfaces. The id joins the host name
 * and interface name with a colon. setIsConfigured derives the configured flag from the usage of
 * the subnets the interface's IP addresses sit on, and clears the flag on sibling interfaces that
 * share a subnet. markAsStandby and unmarkAsStandby find the siblings through the owning computer
 * system, and add this interface to, or remove it from, the standbys map of a primary sibling on
 * the same bridged net.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * This class represents a single network interface
 * on a single node. 
 */
public class NetworkInterfaceImpl extends NamedObjectImpl 
									implements NetworkInterface {									

    /**
     * Interface name given at construction; getName returns it unchanged.
     */
    private String lanName = null;
    /**
     * Raw status text; getStatus maps "unknown", "down" and "up" to Status values on each call.
     */
    private String status = "unknown";
    /**
     * Bridged network number, where -1 means not set; markAsStandby and
     * canNetworkInterfaceBeStandbyInWords never pair interfaces whose number is -1.
     */
    private int bridgedNet = -1;
  	private String hwPath = null;
    private String macAddress = null;
    private boolean isConfigured = false;
    private boolean primary = false;
    private boolean standby = false;
    /**
     * Raw MAC type text, matched case-insensitively by getMacType.
     */
    private String type = null;
    private String ppa = null;
    private ComputerSystemImpl home = null;
    /**
     * IP addresses on this interface; the values are cast to IPAddressImpl wherever they are
     * walked.
     */
    private Map addresses = null;
    /**
     * On a primary interface, holds its standby interfaces keyed by their id; markAsStandby
     * empties it when this interface itself becomes a standby.
     */
    private Map standbys = null;

    protected NetworkInterfaceImpl(ComputerSystemImpl home, String name) {
        this.home = home;
        this.lanName = name;
        // For example, host "nodeA" and name "lan0" give "nodeA:lan0"; unmarkAsStandby looks up
        // and removes this value in a primary's standbys map.
        this.id = new StringBuffer().append(home.getHostName()).append(":").append(name).toString();
        this.addresses = new HashMap();
        this.standbys = new HashMap();
    }
   
    public synchronized String getName() {
    	return lanName;
    }
    
    protected synchronized void setStatus(String status) {
    	this.status = status;
    }
    
    /**
     * Maps the stored text through parallel arrays of names and enum values, with Status.UNKNOWN
     * passed as the last argument.
     */
    public synchronized Status getStatus() {
    	return (Status)Utils.lookup(status, new String[] {"unknown", "down", "up"},
    								new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.UP },
									Status.UNKNOWN);
    }
    
    protected synchronized void setBridgedNet(int bridgedNet) {
    	this.bridgedNet = bridgedNet;
    }
    
    public synchronized int getBridgedNet() {
    	return this.bridgedNet;
    }
    
    protected synchronized void setMacType(String type) {
    	this.type = type;
    }
    
    /**
     * Each lowercased comparison is a separate if, but the four names differ, so at most one
     * matches. For example, "Ethernet" gives ETHERNET, while null or "atm" gives UNKNOWN.
     */
    public synchronized TYPE getMacType() {
        TYPE theType = TYPE.UNKNOWN;
        
        if(this.type == null) return theType;
       
        if(this.type.toLowerCase().equals("ethernet")) {
            theType = TYPE.ETHERNET;
        }
        
        if(this.type.toLowerCase().equals("token ring")) {
            theType = TYPE.TOKEN_RING;
        }
        
        if(this.type.toLowerCase().equals("fddi")) {
            theType = TYPE.FDDI;
        }
        
        if(this.type.toLowerCase().equals("infiniband")) {
            theType = TYPE.INFINIBAND;
        }
    	
    	return theType;
    }
    
    /**
     * With true, IPs on heartbeat or stationary subnets are marked configured, and every sibling
     * that shares a non-null subnet has its flag cleared. With false, the flag is recomputed
     * rather than cleared, so it may end up true.
     */
    public synchronized void setIsConfigured(boolean isConfigured) {
        this.isConfigured = isConfigured;
        
        if(this.isConfigured)
            markHeartbeatOrMonitoredIPs();
        
        // The cast holds because getAttachedSubnets builds an ArrayList.
        ArrayList attachedSubnets = (ArrayList)getAttachedSubnets();
        
        // we may also need to remove the
        // heartbeat flags for any NetworkInterface
        // that is to be configured but some other
        // NetworkInterface has already been configured
        // on the same subnet.
        if(isConfigured) {
            // With no IP addresses there are no subnets to share, so no sibling is touched.
            if(attachedSubnets.isEmpty())
                return;
            // check the other network interfaces
            for(Iterator i = home.getNetworkInterfaces().values().iterator();i.hasNext();) {
                NetworkInterfaceImpl otherNetIf = (NetworkInterfaceImpl)i.next();
                
                // Skips itself, since it shares every one of its own subnets and would otherwise
                // clear its own flag.
                if(otherNetIf == this) continue;
                
                ArrayList attachedSubnets2 = (ArrayList)otherNetIf.getAttachedSubnets();
                
                if(attachedSubnets2.isEmpty()) continue;
                
                for(int ii=0;ii<attachedSubnets.size();ii++) {
                	// Null entries come from IPs without a subnet and are skipped, so two
                	// interfaces with unassigned IPs do not clear each other. The sibling's field
                	// is set directly, not through its setIsConfigured, which keeps its undo logic
                	// from running.
                	if(attachedSubnets.get(ii) != null && attachedSubnets2.contains(attachedSubnets.get(ii)))
                		otherNetIf.isConfigured = false;
                }
            }
        } else // if the operation is undoConfigure
        {
            boolean missIPConfigured = false;
            // if this network interface has at least one configured subnet
            // and at least one configured IP address, it must stay
            // in the cluster configuration.
            for(int i=0;i < attachedSubnets.size();i++) 
                if( attachedSubnets.get(i) != null && ((Subnet)attachedSubnets.get(i)).getUsage() != Subnet.USAGE.NOT_CONFIGURED && isIPConfiguredOnNI())
                    missIPConfigured = true;
                            
            // For example, one IP on a heartbeat subnet that is marked configured keeps the flag
            // true. With only NOT_CONFIGURED subnets, or no configured IP, the flag becomes false.
            this.isConfigured = missIPConfigured;
        }
    }
    
    /*
     * This method returns true if at least one IP address 
     * on this network interface is configured. 
     * It returns false if there is none.  
     */
    private boolean isIPConfiguredOnNI()
    {
    	// Uses the live address map. It takes no lock itself but is reached from the synchronized
    	// setIsConfigured.
    	Iterator iter = getIPAddresses().values().iterator();
    	while(iter.hasNext())
    	{
    		IPAddress ipObj = (IPAddress)iter.next();
    		if(ipObj.isConfigured())
    			return true;
    	}
    	
    	return false;
    }
    
    /**
     * Only sets flags and never clears them. IPs on subnets with any other usage, or with no
     * subnet, keep their current flag.
     */
    private synchronized void markHeartbeatOrMonitoredIPs() {
        for(Iterator i = addresses.values().iterator();i.hasNext();) {
            IPAddressImpl ip = (IPAddressImpl)i.next();
            if(ip.getSubnet() == null) continue;
            if(ip.getSubnet().getUsage() == Subnet.USAGE.FOR_HEARTBEAT ||
               ip.getSubnet().getUsage() == Subnet.USAGE.FOR_STATIONARY )
                ip.setIsConfigured(true);
        }
    }
    
    public synchronized boolean isConfigured() {
    	return this.isConfigured;
    }
        
    /**
     * An unconfigured interface reports NOT_APPLICABLE even if its primary or standby flag is set.
     * Primary is checked before standby.
     */
    public synchronized USE getUse() {
        if(!this.isConfigured)
            return USE.NOT_APPLICABLE;
        if(primary)
            return USE.PRIMARY;
        if(standby)
            return USE.STANDBY;
        return USE.NOT_APPLICABLE;
    }
    
    protected synchronized void setPrimary(boolean primary) {    	
    	// Setting primary to true requires standby to be false. This is checked only when
    	// assertions are enabled; setting it to false is always allowed.
    	assert(!primary || (primary && !standby));
        this.primary = primary;
    }
    
    public synchronized boolean isPrimary() {
        return this.primary;				
    }
    
    public synchronized boolean isStandby() {        
        return this.standby;
    }    
    
    /**
     * Throws if this interface is primary or already has IP addresses. Otherwise it registers
     * itself with every primary sibling on the same, initialized bridged net. If no such primary
     * exists, nothing changes and no exception is thrown.
     */
    public synchronized void markAsStandby() throws DatamodelException {
        // can't be both primary and standby
        ValidationResultImpl vr = new ValidationResultImpl();
        // The failure reason rides in the exception's ValidationResultImpl so that callers can
        // inspect it.
        if(this.primary) {
            vr.addFailureReason(ValidationFailure.REASON.NETWORK_INTERFACE_IS_PRIMARY);
            throw new DatamodelException("This network interface is already designated primary",vr);
        }
        // can't be standby if it already has an IP address
        if(!this.addresses.isEmpty()) {
            vr.addFailureReason(ValidationFailure.REASON.NETWORK_INTERFACE_HAS_IPS);
            throw new DatamodelException("This network interface has IP addresses on it",vr);
        }
        // we must find a primary network interface on the same
        // computer system for the same bridged net
        int count = 0;        
        for(Iterator i = this.home.getNetworkInterfaces().values().iterator();i.hasNext();) {
            NetworkInterfaceImpl otherNetIf = (NetworkInterfaceImpl)i.next();
            if(otherNetIf == this) continue;
            if(otherNetIf.isPrimary()) {
                // A -1 on both sides would compare equal, so the explicit check keeps
                // uninitialized interfaces from pairing.
                if(otherNetIf.bridgedNet == this.bridgedNet && this.bridgedNet != -1) {
                	count++;
                    // Each matching primary stores this interface under getId(). The
                    // setIsConfigured(true) call follows; with no addresses it only sets the flag,
                    // since no subnets are attached.
                    CmdLineParser.lookupStoreObject(otherNetIf.getStandbys(), getId(), this);
                    setIsConfigured(true);
                }
            }
        }
        if(count > 0) {
            this.standby = true;
            // A standby must not itself carry standbys, so any it had are dropped.
            this.standbys.clear();//discard this interface's own standbys.
        }        
    }
    
    /**
     * A no-op unless marked standby. Primaries that hold this id drop it, and
     * setIsConfigured(false) recomputes the flag, which ends false while the interface has no IP
     * addresses. The standby flag is then cleared whether or not any primary held it.
     */
    public synchronized void unmarkAsStandby() {
    	if(!this.standby) return;
        // need to remove us from the other network interfaces' standbys map
        for(Iterator i = this.home.getNetworkInterfaces().values().iterator();i.hasNext();) {
            NetworkInterfaceImpl otherNetIf = (NetworkInterfaceImpl)i.next();
            if(otherNetIf == this) continue;
            if(otherNetIf.isStandby()) continue;
            if(otherNetIf.isPrimary()) {
                if(otherNetIf.getStandbys().containsKey(this.id)) {
                    otherNetIf.getStandbys().remove(this.id);
                    this.setIsConfigured(false);
                }
            }
        }
        this.standby = false;
    }
    
    public synchronized String getHardwarePath() { 
    	return this.hwPath;
    }
    
    protected synchronized void setHardwarePath(String hwPath) {
    	this.hwPath = hwPath;
    }
    
    public synchronized String getPPA() {
    	return this.ppa;
    }
    
    protected synchronized void setPPA(String ppa) {
    	this.ppa = ppa;
    }
    
    public synchronized String getMACAddress() {
    	return this.macAddress;
    }
    
    protected void setMACAddress(String macAddress) {    
        this.macAddress = macAddress;
    }
      
    public synchronized ComputerSystem getComputerSystem() {
    	return home;    	    
    }
                
    /**
     * Returns the live map, so callers' changes apply directly to this interface.
     */
    public synchronized Map getIPAddresses() {
    	return this.addresses;    	
    }
    
    /**
     * Returns the live map; markAsStandby and unmarkAsStandby edit a primary's standbys through
     * this getter.
     */
    public synchronized Map getStandbys() {
        return this.standbys;
    }
    
    /**
     * True only when the worded check returns exactly "yes"; any other text is a reason for
     * refusal.
     */
    public synchronized boolean canNetworkInterfaceBeStandby(NetworkInterface networkInterface) {
        return canNetworkInterfaceBeStandbyInWords(networkInterface).equals("yes");
    }
    
    /**
     * Checks run in order: same object, same computer system by identity, same bridged net,
     * initialized bridged net, and then no IPs on the candidate. For example, a candidate on the
     * same host and bridged net 2 with no IPs gives "yes", while both at -1 gives "cannot tell".
     * Neither side's primary or standby flag is consulted.
     */
    private String canNetworkInterfaceBeStandbyInWords(NetworkInterface networkInterface) {
        assert(networkInterface != null);
        if(this == networkInterface) return "specified network interface is this network interface.";
        if(networkInterface.getComputerSystem() != this.home)
            return "specified network interface does not belong to the same computer system.";
        if(networkInterface.getBridgedNet() != this.bridgedNet)
            return "specified network interface is not on the same bridged network.";
        if(this.bridgedNet == -1)
            return "cannot tell since bridged network identifiers are uninitialized.";
        if(networkInterface.getIPAddresses() == null || networkInterface.getIPAddresses().isEmpty())
            return "yes";
        return "specified network interface has at least one IP address.";        
    }
    
    /**
     * Matches the subnet address string exactly; null or empty input gives false, and IPs without
     * a subnet are skipped.
     */
    protected synchronized boolean isSubnetAttached(String address) {
    	if(address == null || address.equals("")) return false;
    	for(Iterator i = this.addresses.values().iterator();i.hasNext();) {
    		IPAddressImpl ip = (IPAddressImpl)i.next();
    		if(ip.getSubnet() == null) continue;
    		if(ip.getSubnet().getAddress().equals(address))
    			return true;
    	}
    	return false;
    }
    
    /**
     * Builds a new list with one entry per IP in map order, so it may hold nulls for IPs without a
     * subnet and repeats when several IPs share a subnet.
     */
    protected synchronized List getAttachedSubnets() {
    	ArrayList subnets = new ArrayList();
    	for(Iterator i = this.addresses.values().iterator();i.hasNext();) {
    		IPAddressImpl ip = (IPAddressImpl)i.next();    		
    		subnets.add(ip.getSubnet());
    	}
    	return subnets;
    }

}
