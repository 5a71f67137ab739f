/*
 * Holds one cluster node's id, name, cluster link and packages map, plus status, state, summary
 * status, version and serial heartbeat device status kept as raw text. Getters translate that text
 * into enums or an HPVersion on every call. The constructor also builds the node's
 * ComputerSystemImpl, passing itself. Parsed values come in through protected setters, and only
 * the public serial heartbeat setter asserts the mutable flag.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class NodeImpl extends NamedObjectImpl 
                            implements Node {

    /**
     * Consulted only by the assertion in setSerialHeartbeatDevice; nothing else here reads it.
     */
    private boolean mutable = true;
    
    private ClusterImpl cluster = null;
    private String status = "unknown"; // Status
    private String summaryStatus = "unknown";
    /**
     * Stays null until setState is called, and getState passes it to the lookup as is.
     */
    private String state; // Node.State
    private ComputerSystemImpl home = null; 
    private String sgversion; 

    private String serialHBDevice = null; // serial hb device file name
    private String serialHBDeviceStatus = "unknown"; // Status

    /**
     * Created lazily by getPackages.
     */
    private Map packages = null;

    public NodeImpl(String nodeId) {
        this.id = nodeId;    
        // The computer system receives this node at creation, so each node owns exactly one
        // ComputerSystemImpl from the start.
        this.home = new ComputerSystemImpl(this);
    }
 
    protected void setMutable(boolean mutable) {
    	this.mutable = mutable;
    }
    
    public boolean isMutable() {
    	return this.mutable;
    }
    
    protected void setId(String id) {
    	this.id = id;
    }
    
    protected void setCluster(ClusterImpl cluster) {
        this.cluster = cluster;
    }
    
    public Cluster getCluster() {
        return cluster;
    }
        
    public ComputerSystem getComputerSystem() {
        return this.home;
    }
    
    protected void setName(String name) {
        this.name = name;
    }
    
    /**
     * Node status has five names, including the transitional "starting" and "halting"; the last
     * argument is Status.UNKNOWN.
     */
    public Status getStatus() {
        return (Status)Utils.lookup(this.status,new String[] { "unknown", "down", "starting", "halting", "up" },
                                                new BasicEnum[] { Status.UNKNOWN, Status.DOWN,
                                                                  Status.STARTING, Status.HALTING, Status.UP },
                                                Status.UNKNOWN);
    }

    protected void setStatus(String status) {
        this.status = status;        
    }
    
    protected void setState(String state) {
        this.state = state;
    }
    
    /**
     * Maps state text such as "reforming" to State.REFORMING, with State.UNKNOWN as the last
     * argument.
     */
    public State getState() {
        return (State)Utils.lookup(state,new String[] { "unknown", "halted", "failed", "reforming", "running" },
                                         new BasicEnum[] { State.UNKNOWN, State.HALTED,
                                                           State.FAILED, State.REFORMING, State.RUNNING },
                                         State.UNKNOWN);
    }

    protected void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }
    
    /**
     * Summary status maps to a Severity, for example "degraded" to Severity.DEGRADED.
     */
    public Severity getSummaryStatus() {
        return (Severity)Utils.lookup(summaryStatus,new String[] { "unknown", "ok", "critical", "degraded" },
                                                    new BasicEnum[] { Severity.UNKNOWN, Severity.OK, Severity.CRITICAL, Severity.DEGRADED }, 
                                                    Severity.UNKNOWN);    
    }
    
    protected void setSGversion(String sgversion) {
        this.sgversion = sgversion;
    }
    
    /**
     * Builds a new HPVersion on each call. A version that was never set uses the no-argument
     * constructor.
     */
    public HPVersion getSGversion() {
    	if(sgversion != null) {
    		return new HPVersion(sgversion);
    	}
    	// version unknown: fall back to a default version.
    	return new HPVersion();
    }
    
    /**
     * The map is created on first call and the same live map is returned afterwards.
     */
    public Map getPackages() {
    	if(this.packages == null)
    		this.packages = new HashMap();
        return this.packages;    
    }
      
    public void setSerialHeartbeatDevice(String serialHBDevice) {
    	// The mutable guard holds only when assertions are enabled.
    	assert this.mutable;
        this.serialHBDevice = serialHBDevice;
    }
    
    public String getSerialHeartbeatDevice() {
        return this.serialHBDevice;
    }

    protected void setSerialHeartbeatDeviceStatus(String serialHBDeviceStatus) {
        this.serialHBDeviceStatus = serialHBDeviceStatus;
    }
    
    /**
     * Unlike the other lookups here, this call passes no final UNKNOWN argument, so unmatched text
     * is handled by that overload of Utils.lookup.
     */
    public Status getSerialHeartbeatDeviceStatus() {
        return (Status)Utils.lookup(this.serialHBDeviceStatus, new String[] { "unknown", "down", "up" },
                                                               new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.UP });
    }
    
    
}
