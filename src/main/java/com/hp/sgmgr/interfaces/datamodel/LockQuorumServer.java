package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * Interface that defines specific access to quorum server lock configuration
 */
public interface LockQuorumServer extends ClusterLock
{
    public boolean isMutable();

    public String getQsHost();
    /**
     * Takes the host portion only. The address is set separately through setQsAddr.
     */
    public void setQsHost( String aHostPortion );

    public TimeDuration getPollingInterval();
    public void setPollingInterval( TimeDuration aPollingInterval );

    public TimeDuration getTimeoutExtension();
    public void setTimeoutExtension( TimeDuration aTimeoutExtension );

    /**
     * Returns the configured nodes of the cluster
     * which will be able to use this quorum server.
     */
    public Map getNodes();

    public Map getIpAddress();
    /**
     * addIpAddress may refuse an address with DatamodelException. removeIpAddress reports whether
     * anything was removed.
     */
    public QuorumServerIpAddress addIpAddress(String aAddress) throws DatamodelException;
    public boolean removeIpAddress( String aAddress );

	/**
	 * A single address string, kept apart from the map returned by getIpAddress.
	 */
	public String getQsAddr();

	public void setQsAddr(String aQsAddr);
}
