package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.util.Date;
import java.util.Map;

/**
 * Combines naming and status with editable cluster configuration. Most TimeDuration setters and
 * setName() throw the checked DatamodelException, so callers must handle a rejected value.
 */
public interface Cluster extends NamedObject, StatusObject {

	/**
	 * Returns true when cluster is recreated from cmviewcl output
	 * or when {@link ClusterConfigSandbox} method for fetching cluster was called.
	 * @return
	 */
	public boolean isMutable();
	
	public LocalSystem getLocalSystem();
	
	public boolean isSGeRAC();
	
	public MetroCluster getMetroCluster();
	
	
	/**
	 * Creates a new continental cluster object if create==true and
	 * this is a node of the primary cluster. Otherwise it removes
	 * any future data
	 * @param create
	 * @return
	 */
	public ContinentalCluster 	getContinentalCluster(boolean create);
	
	public SoftwareExtension getXDC();
	
	public SoftwareExtension getCLXEVA();

	public SoftwareExtension getCLXXP();
	
	public boolean isHPUX();
	
	public boolean isLinux();
	
	public boolean isRollingUpgradeInProgress();
	
	public boolean isCLogConfigured();
	
	public boolean isCrossSubnetConfigured();
	
	public boolean isSiteAware();
	
	public void setSiteAware(boolean value);
	
	public String getName();

	/**
	 * Unlike setSiteAware() and setMaxConfiguredPackages(), this setter can fail with a checked
	 * exception.
	 */
	public void setName(String name) throws DatamodelException;

	public String getId();

	public Status getStatus();

	public String getState();

	public Severity getSummaryStatus();

	public TimeDuration getMaxReformationDuration();

	public Date getClusterFormationTime();

	public String getCoordinator();

	
	public int getMaxConfiguredPackages();

	/**
	 * TODO Provide min and max values
	 * 
	 * @param number
	 */
	public void setMaxConfiguredPackages(int number);

	/**
	 * TODO provide additional for method setter information (when
	 * changed takes effect - for instance on next start or now)
	 * 
	 * @return
	 */
	public TimeDuration getHeartbeatInterval();

	/**
	 * The TimeDuration setters for heartbeat, I/O timeout extension, node timeout, autostart and
	 * network polling all declare DatamodelException.
	 */
	public void setHeartbeatInterval(TimeDuration timeDuration) throws DatamodelException;

	/**
	 * TODO provide additional information regarding taking effect
	 * 
	 * @return
	 */
	public TimeDuration getIOTimeoutExtension();

	public void setIOTimeoutExtension(TimeDuration ioTimeoutExt) throws DatamodelException;

	/**
	 * TODO provide additional information regarding taking effect
	 * 
	 * @return
	 */
	public TimeDuration getNodeTimeout();

	public void setNodeTimeout(TimeDuration nodeTimeOut) throws DatamodelException;

	/**
	 * Autostart timeout.
	 * 
	 * @return
	 */
	public TimeDuration getAutostartTimeout();

	/**
	 * TODO provide additional information regarding taking effect
	 * 
	 * @param autostartTimeout
	 */
	public void setAutostartTimeout(TimeDuration autostartTimeout) throws DatamodelException;

	/**
	 * Returns interval between network polling.
	 * 
	 * @return
	 */
	public TimeDuration getNetworkPollingInterval();

	/**
	 * Sets interval for network polling.
	 * 
	 * @param networkPollingInterval
	 */
	public void setNetworkPollingInterval(TimeDuration networkPollingInterval) throws DatamodelException;
	
	/**
	 * Returns settings for network failure.
	 * 
	 */
	public NET_FAILURE getNetworkFailureDetectionMode();
	
	/**
	 * Set settings for network failure.
	 * 
	 */
	public void setNetworkFailureDetectionMode(NET_FAILURE nfmode);
	
	/**
	 * Key - Node name
	 * Value - {@link Node}
	 * 
	 * @return
	 */
	public Map getNodes();

	/**
	 * Array of nodes. The list is ordered.
	 * @return
	 */
	public Node[] getNodesArray();
	
	/**
	 * Array of node names. The list is ordered the same way as 
	 * the array returned from {@link #getNodesArray()} method.
	 * @return
	 */
	public String[] getNodeNamesArray();
	
	/**
	 * Uses the node name as its key, the same key as getNodes().
	 */
	public Node getNode(String nodeName);
	
	public Map getSubnets();

	/**
	 * Key - package name
	 * Value - {@link SGPackage}
	 * 
	 * @return
	 */
	public Map getPackages();
	
	/**
	 * Uses the package name as its key, the same key as getPackages().
	 */
	public SGPackage getPackage(String packageName);
	
	public boolean isSerialHeartbeatConfigured();

	/**
	 * Set only in cluster configuration params.
	 * @param configured
	 */
	public void setSerialHeartbeatConfigured(boolean configured);

	public ClusterLock getClusterLock();

	/**
	 * Sets only the lock kind. Whether the lock has the rest of its configuration is reported
	 * separately by getClusterLock().isFullyConfigured().
	 */
	public void setClusterLock(ClusterLock.TYPE lockType);

	/**
	 * Returns list of OPS/RAC databases that are using this cluster. In case of
	 * Linux CFS it can return only one package. In case of MetroCluster, only
	 * those packages that are local (running or configured to run on this
	 * cluster) can be returned.
	 * 
	 * @return
	 */
	public Map getOPSDatabases() throws DatamodelException;

	public Map getVolumeGroups();

	/**
	 * Adds volume group into cluster
	 * @param name
	 * @throws DatamodelException
	 */
	public VolumeGroup addVolumeGroup(String name, ConnectedVolumeGroup.MODE mode) throws DatamodelException;
	
	/**
	 * Removes volume group from cluster
	 * @param name
	 * @return
	 */
	public boolean removeVolumeGroup(String name);
	
	/**
	 * Key - Array (AccessPolicyEntry)
	 * Value - {@link ClusterAccessPolicyEntry}
	 * @return
	 */
	public Map getAccessPolicyEntries();
	
	public int getAccessPolicyEntriesCount();
	
	/**
	 * An entry is identified by host type, user name, host name and role.
	 * removeClusterAccessPolicyEntry takes the same four values. The user name may be
	 * AccessPolicyEntry.ANY_USER.
	 */
	public ClusterAccessPolicyEntry addClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String userName,
			String hostName, ClusterAccessPolicyEntry.ROLE role) throws DatamodelException;
	
	public boolean removeClusterAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String userName,
			String hostName, ClusterAccessPolicyEntry.ROLE role);
	
	public FAILOVER_OPTIMIZATION getFailoverOptimization();
	
	public void setFailoverOptimization(FAILOVER_OPTIMIZATION optimization);
	
	public boolean isFasterFailoverAvailable();
	
	public Map getPackageDependencies();
	
	public String toClusterAscii();
	
	/**
	 * The private constructor keeps NOT_AVAILABLE, NONE and TWO_NODE as the only values.
	 * TWO_NODE's name is "2node" and its display name is "TWO_NODE".
	 */
	public static class FAILOVER_OPTIMIZATION extends DatamodelEnum {
		
		public static final FAILOVER_OPTIMIZATION NOT_AVAILABLE = new FAILOVER_OPTIMIZATION(
				"not_available","NOT_AVAILABLE");
		public static final FAILOVER_OPTIMIZATION NONE = new FAILOVER_OPTIMIZATION(
				"none","NONE");
		public static final FAILOVER_OPTIMIZATION TWO_NODE = new FAILOVER_OPTIMIZATION(
				"2node","TWO_NODE");
		
		private FAILOVER_OPTIMIZATION(String name, String displayName) {
			super(name, displayName);
		}
		
		
	}
	
	/**
	 * Only two modes exist. Each display name is the upper-case form of its name.
	 */
	public static class NET_FAILURE extends DatamodelEnum {
		
		public static final NET_FAILURE INONLY_OR_INOUT = new NET_FAILURE(
				"inonly_or_inout","INONLY_OR_INOUT");
		public static final NET_FAILURE INOUT = new NET_FAILURE( 
				"inout","INOUT");
		
		private NET_FAILURE(String name, String displayName) {
			super(name, displayName);
		}
	}
	
}
