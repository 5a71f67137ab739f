package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

/**
 * Interface that defines the methods describing a configured node.
 */
public interface Node
    extends NamedObject, StatusObject
{
    /**
     * The possible values for the node state.
     */
    public static class State extends BasicEnum
    {
        /**
         * The private constructor keeps the five values below as the only states.
         */
        private State( final String name )
        {
            super( name );
        }

        /**
         * UNKNOWN is kept apart from HALTED and FAILED, so a missing state is not read as a
         * stopped node.
         */
        public final static State UNKNOWN = new State( "unknown" );
        public final static State RUNNING = new State( "running" );
        public final static State HALTED = new State( "halted" );
        public final static State FAILED = new State( "failed" );
        public final static State REFORMING = new State( "reforming" );
    }


    /**
     * Shall return true if this is a mutable node inside a Cluster Sandbox.
     *
     * @return Mutability of this node.
     */
    public boolean isMutable();

    
    /**
     * Shall return the id of the node.
     *
     * @return Id of the node.
     */
    public String getId();


    /**
     * Shall return the cluster that this is a node of.
     *
     * @return The cluster.
     */
    public Cluster getCluster();


    /**
     * Shall return the name of the node.
     *
     * @return The name of the node.
     */
    public String getName();


    /**
     * Hardware side of the node, distinct from its cluster membership.
     */
    public ComputerSystem getComputerSystem();

    /**
     * Shall return the current status.
     *
     * @return Status of the object or <b>null</b> if this is a sandbox node.
     *
     * @see StatusObject#getStatus()
     */
    public Status getStatus();


    /**
     * The running state is separate from getStatus, which may be null for a sandbox node. Code
     * reading the state need not handle that null.
     */
    public State getState();


    /**
     * Shall return the severity of the current status of this node.
     * This a convenience method, may also return <b>null</b>.
     *
     * @return Summarized status of the object.
     */
    public Severity getSummaryStatus();


    /**
     * Shall return the Serviceguard version running on this node.
     *
     * @return The Serviceguard version.
     */
    public HPVersion getSGversion();

    
    /**
     * Shall return all packages that run on this node.
     *
     * @return A map of Package objects.
     */
    public Map getPackages();
    
    /**
     * The serial heartbeat device is settable, but its status is read only through
     * getSerialHeartbeatDeviceStatus.
     */
    public String getSerialHeartbeatDevice();
    public void setSerialHeartbeatDevice( String aSerialHeartbeatDevice );
    public Status getSerialHeartbeatDeviceStatus();
    
}
