/*
 * Holds the in-memory model of one cluster: timing parameters, status strings, nodes, packages,
 * subnets, access-policy roles, volume groups and one prebuilt lock object per lock type. Parsers
 * fill it through the protected setters while the mutable flag is on, and public setters assert
 * that flag and reject bad values with a DatamodelException carrying a ValidationResult. Storage
 * and OPS database data are fetched lazily through the command helper and parsed back into this
 * object on first request, with a flag so later calls skip the query. Add-on product states come
 * from the platform, data-source checks and per-package flags, and toClusterAscii turns the model
 * back into cluster ASCII text.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.MetroCluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClusterImpl extends NamedObjectImpl implements Cluster {

	/**
	 * Cleared and restored around each parser pass, and cascaded to every package by setMutable;
	 * the public setters only assert it, so the check runs only when JVM assertions are enabled.
	 */
	private boolean mutable = true;
	private LocalSystem owner;
	/**
	 * Raw status words as parsed; getStatus and getSummaryStatus map them to enums on each read,
	 * and any word they do not know falls back to UNKNOWN.
	 */
	private String status = "unknown";
	private String state = "unknown";
	private String summaryStatus = "unknown";
	private String coordinator = "unknown";

	/**
	 * TimeDuration values here are in microseconds, so 1000000 is one second, as getMicroseconds
	 * in toClusterAscii confirms.
	 */
	private TimeDuration heartbeatInterval = new TimeDuration(1000000); // 1 sec
	private TimeDuration nodeTimeout = new TimeDuration(2000000); // 2 sec
	private TimeDuration ioTimeoutExtension = new TimeDuration(0); // none by default
    private TimeDuration autostartTimeout = new TimeDuration(600000000); // 600 sec
	private TimeDuration networkPollingInterval = new TimeDuration(2000000); // 2
																				// sec

	private long maxReformationDuration = 0;
    /**
     * Stored in milliseconds; setClusterFormationTime converts from seconds, and 0 means not
     * known.
     */
    private long clusterFormationTime = 0;

	private int maxConfiguredPackages = 150; // max max

	/**
	 * Nodes keyed by node name: getNode looks up by name, and getNodeNamesArray returns the key
	 * set.
	 */
	private Map nodes;
	/**
	 * Packages keyed by package name, which is how isCLogConfigured finds the entry named "clog".
	 */
	private Map packages;
	private Map subnets;
	private Map clusterAccessPolicies;
	private Map opsDbs;
	private Cluster.NET_FAILURE networkFailureDetectionMode = Cluster.NET_FAILURE.INONLY_OR_INOUT;

	private Cluster.FAILOVER_OPTIMIZATION failoverOptimization = Cluster.FAILOVER_OPTIMIZATION.NOT_AVAILABLE;

	/**
	 * One lock object per ClusterLock.TYPE, built by initializeClusterLocks; switching the lock
	 * type only changes currentClusterLock, so data held in the other lock objects is kept until
	 * reset.
	 */
	private HashMap locks;
	private ClusterLock.TYPE currentClusterLock = ClusterLock.TYPE.LOCK_NOT_SET;

	private Map dependencies;

	/**
	 * Volume groups found by storage parsing, keyed by name; an entry becomes part of the cluster
	 * only through addVolumeGroup, which attaches it to this cluster.
	 */
	private Map VGs;

	/**
	 * Lazy-load flags for getVolumeGroups and getOPSDatabases; reset clears them so the next
	 * request queries again.
	 */
	protected boolean storageQueried = false;
	protected boolean opsDbQueried = false;

    private boolean serialHBFlag = false;

	private CommandEngineIF cmdEngine;
	private PlatformConfig platform;

	private MetroCluster metrocluster;
	private ContinentalClusterImpl continentalcluster;

    private boolean isSiteAware = false;

	public ClusterImpl(LocalSystem owner) {
		this.owner = owner;
		// The owner must be a LocalSystemImpl, or this cast fails; the command engine and platform
		// are captured once here and used by every later query.
		this.cmdEngine = ((LocalSystemImpl)this.owner).getDatamodelModule().getCommandEngine();
		this.platform = ((LocalSystemImpl)this.owner).getDatamodelModule().getPlatform();
		this.nodes = new HashMap();
		this.packages = new HashMap();
		this.clusterAccessPolicies = new HashMap();
		this.subnets = new HashMap();
		this.dependencies = new HashMap();
		this.opsDbs = new HashMap();
		this.VGs = new HashMap();
		this.metrocluster = new MetroClusterImpl();
		this.continentalcluster = new ContinentalClusterImpl();
		// The continental-cluster state depends only on the platform at this point;
		// getContinentalCluster raises it to INSTALLED or CONFIGURED later.
		this.continentalcluster.setName( null );

		if (!platform.isHPUX())
			this.continentalcluster.setSoftwareState(SoftwareState.NOT_SUPPORTED);
		else
			this.continentalcluster.setSoftwareState(SoftwareState.SUPPORTED);

		this.locks = new HashMap();
		// Locks are built last because the disk and LUN lock constructors receive this cluster as
		// a back-reference.
		initializeClusterLocks();
	}

	/*
	 * Resets datamodel to pre-configured state.
	 */
	public synchronized void reset() {
		// Restores the same defaults the field initialisers and constructor set, but clears the
		// existing maps in place instead of creating new ones, so callers holding a map from
		// getNodes or getPackages see it emptied.
		this.mutable = true;

		this.name = "undefined";
		this.status = "unknown";
		this.state = "unknown";
		this.summaryStatus = "unknown";
		this.coordinator = "unknown";

		this.heartbeatInterval = new TimeDuration(1000000); // 1 sec
		this.ioTimeoutExtension = new TimeDuration(0); // none by default
		this.nodeTimeout = new TimeDuration(2000000); // 2 sec
        this.autostartTimeout = new TimeDuration(600000000); // 600 sec
		this.networkPollingInterval = new TimeDuration(2000000); // 2 sec
		this.metrocluster = new MetroClusterImpl();
		this.continentalcluster = new ContinentalClusterImpl();

		this.maxReformationDuration = 0;
        this.clusterFormationTime = 0;

		this.maxConfiguredPackages = 150; // max max

		this.nodes.clear();
		this.packages.clear();
		this.subnets.clear();
		this.clusterAccessPolicies.clear();

		this.networkFailureDetectionMode = Cluster.NET_FAILURE.INONLY_OR_INOUT;
		this.failoverOptimization = Cluster.FAILOVER_OPTIMIZATION.NOT_AVAILABLE;

		this.dependencies.clear();
		this.opsDbs.clear();
		this.VGs.clear();

		this.storageQueried = false;
		this.opsDbQueried = false;

		this.serialHBFlag = false;
		// Rebuilds every lock object, dropping any lock PV or LUN data, and sets the current type
		// back to LOCK_NOT_SET.
		initializeClusterLocks();

	}

	/**
	 * Clears the map before filling it so reset can call this repeatedly; exactly five entries
	 * result, one for each type that is put.
	 */
	private synchronized void initializeClusterLocks() {
		this.locks.clear();
		this.locks.put(ClusterLock.TYPE.LOCK_NOT_SET, new LockNotSetImpl());
		this.locks.put(ClusterLock.TYPE.LOCK_QUORUM_SERVER, new LockQuorumServerImpl());
		this.locks.put(ClusterLock.TYPE.LOCK_DISK_SINGLE, new LockDiskSingleImpl(this));
		this.locks.put(ClusterLock.TYPE.LOCK_DISK_DUAL, new LockDiskDualImpl(this));
		this.locks.put(ClusterLock.TYPE.LOCK_LUN, new LockLunImpl(this));
		this.currentClusterLock = ClusterLock.TYPE.LOCK_NOT_SET;
	}

	/**
	 * Cascades the flag to the packages present now; packages added later keep whatever flag they
	 * were created with.
	 */
	protected void setMutable(boolean mutable) {
		this.mutable = mutable;
		for (SGPackageImpl pkg : (Collection<SGPackageImpl>) this.packages
				.values()) {
			pkg.setMutable(mutable);
		}
	}

	public boolean isMutable() {
		return this.mutable;
	}

	public LocalSystem getLocalSystem() {
		return this.owner;
	}

	public void setName(String name) throws DatamodelException {
		// The name is validated by checkName, which stops at the first bad character, so the
		// exception carries a single failure reason.
		assert (this.mutable);
		ValidationResultImpl result = (ValidationResultImpl) ClusterImpl
				.checkName(name);
		if (!result.isValid()) {
			throw new DatamodelException("Cluster name " + name + " is invalid",
					result);
		}
		this.name = name;
	}

	protected void setId(String id) {
		this.id = id;
	}

	/**
	 * True only on HP-UX and only when every node reports SGeRAC installed; with three nodes of
	 * which two have it, installedCount 2 != size 3 gives false, and an empty node map also gives
	 * false.
	 */
	public boolean isSGeRAC() {
		if (!platform.isHPUX())
			return false;

		int installedCount = 0;
		final Collection collection = this.nodes.values();
		final int size = collection.size();

		for (NodeImpl node: (Collection<NodeImpl>)collection) {
			if (node.getComputerSystem().isSGERACinstalled())
				installedCount++;
		}
		return (size > 0 && installedCount == size);
	}

	/*
	 * This api is used to populate the software state and storage types for
	 * metrocluster
	 */
	public MetroCluster getMetroCluster() {
		// The shared metrocluster object is rewritten on every call, and its state only climbs:
		// NOT_SUPPORTED off HP-UX, otherwise SUPPORTED, then INSTALLED if data replication is
		// installed, then CONFIGURED once any package has it enabled.
		if (!platform.isHPUX()) {
			metrocluster.setSoftwareState(SoftwareState.NOT_SUPPORTED);
		} else {
			metrocluster.setSoftwareState(SoftwareState.SUPPORTED);

			if (cmdEngine.getDataSource().isDataReplicationInstalled()) {
				metrocluster.setSoftwareState(SoftwareState.INSTALLED);

				// Storage types are probed only when replication software is installed, so a
				// SUPPORTED result keeps whatever storage list it held before.
				metrocluster.setStorageType(this.getStorageTypes());

				if (this.getPackages() != null && !this.getPackages().isEmpty()) {
					Iterator iterator = this.getPackages().values()
							.iterator();
					while (iterator.hasNext()) {
						SGPackageImpl pkg = (SGPackageImpl) iterator.next();
						if (pkg.isDataRepliationEnabled()) {
							metrocluster.setSoftwareState(SoftwareState.CONFIGURED);
							break;
						}
					}
				}
			}
		}
		return metrocluster;
	}

	/*
	 * This api is used to get the storage types supported in the metrocluster.
	 * 1. EMC-SRDF 2. HP-CAEVA 3. HP-CAXP
	 */
	protected List getStorageTypes() {
		// The list follows the order of the checks below, EMC_SRDF then HP_CAXP then HP_CAEVA, and
		// is empty when the data source reports none.
		List list = new ArrayList();
		if (cmdEngine.getDataSource().isStorageEmcSrdrAvailable()) {
			list.add(MetroCluster.StorageType.EMC_SRDF);
		}
		if (cmdEngine.getDataSource().isStorageHpCaxpAvailable()) {
			list.add(MetroCluster.StorageType.HP_CAXP);
		}
		if (cmdEngine.getDataSource().isStorageHpCaevaAvailable()) {
			list.add(MetroCluster.StorageType.HP_CAEVA);
		}
		return list;
	}

	/*
	 * This function is used to populate the CC attributes
	 * 
	 * 1). Installed / not installed / configured 2). detailed
	 * (ccInfo,zone,quorum..etc)
	 * 
	 */
	public ContinentalCluster getContinentalCluster(boolean detailed) {
		// Once populated, later calls return the cached object with no query, whatever the
		// detailed flag is.
		if (!this.continentalcluster.isPopulated()) {
			// basic check whether CC is available
			if (cmdEngine.getDataSource().isContinentalClustersInstalled()) {
				this.continentalcluster.setSoftwareState(SoftwareState.INSTALLED);

				try {
					getCCData(this.continentalcluster, detailed);
					// Only a non-detailed fetch marks the data populated, so detailed calls query
					// again every time; the flag is set even when getCCData returned false because
					// no data came back.
					if (!detailed)
						this.continentalcluster.setPopulatedFlag(true);

				} catch (Exception e) {
					// Every failure, including the DatamodelException from getCCData and the
					// RuntimeException it throws on a parse error, reaches the caller as an
					// unchecked RuntimeException.
					throw (new RuntimeException(
							"Failed to get Continental cluster data ", e));

				}
			}
		}
		return this.continentalcluster;
	}

	/*
	 * This api is used to get the XDC info
	 */
	public SoftwareExtension getXDC() {
		// A new object is built on each call, so the state always reflects the current packages
		// and data source.
		SoftwareExtension softwareExt = new SoftwareExtensionImpl(
				SoftwareExtension.TYPE.XDC);

		// The opposite test to getMetroCluster: XDC is reported unsupported on HP-UX and evaluated
		// on other platforms.
		if (platform.isHPUX()) {
			softwareExt.setSoftwareState(SoftwareState.NOT_SUPPORTED);
			return softwareExt;
		}

		if (!cmdEngine.getDataSource().isXDCInstalled()) {
			softwareExt.setSoftwareState(SoftwareState.SUPPORTED);
			return softwareExt;
		}

		// xdc is installed
		softwareExt.setSoftwareState(SoftwareState.INSTALLED);
		// Any single package using XDC moves the state from INSTALLED to CONFIGURED; the loop
		// stops at the first one.
		Iterator iterator = this.packages.values().iterator();
		while (iterator.hasNext()) {
			SGPackage pkg = (SGPackage) iterator.next();
			if (pkg.usesXDC()) {
				softwareExt.setSoftwareState(SoftwareState.CONFIGURED);
				break;
			}
		}
		return softwareExt;
	}

	/*
	 * This api is used to get the CLXEVA info
	 */
	public SoftwareExtension getCLXEVA() {
		// Same three-step check as getXDC, applied to CLXEVA and the packages' usesCLXEVA flag.
		SoftwareExtension softwareExt = new SoftwareExtensionImpl(SoftwareExtension.TYPE.CLXEVA);

		if (platform.isHPUX()) {
			softwareExt.setSoftwareState(SoftwareState.NOT_SUPPORTED);
			return softwareExt;
		}

		if (!cmdEngine.getDataSource().isCLXEVAInstalled()) {
			softwareExt.setSoftwareState(SoftwareState.SUPPORTED);
			return softwareExt;
		}

		// CLXEVA is installed
		softwareExt.setSoftwareState(SoftwareState.INSTALLED);
		Iterator iterator = this.packages.values().iterator();
		while (iterator.hasNext()) {
			SGPackage pkg = (SGPackage) iterator.next();
			if (pkg.usesCLXEVA()) {
				softwareExt.setSoftwareState(SoftwareState.CONFIGURED);
				break;
			}
		}
		return softwareExt;
	}

	/*
	 * This api is used to get the CLXXP info
	 */
	public SoftwareExtension getCLXXP() {
		// Same three-step check as getXDC, applied to CLXXP and the packages' usesCLXXP flag.
		SoftwareExtension softwareExt = new SoftwareExtensionImpl(
				SoftwareExtension.TYPE.CLXXP);

		if (platform.isHPUX()) {
			softwareExt.setSoftwareState(SoftwareState.NOT_SUPPORTED);
			return softwareExt;
		}

		if (!cmdEngine.getDataSource().isCLXXPInstalled()) {
			softwareExt.setSoftwareState(SoftwareState.SUPPORTED);
			return softwareExt;
		}

		// CLXXP is installed
		softwareExt.setSoftwareState(SoftwareState.INSTALLED);
		
		Iterator iterator = this.packages.values().iterator();
		while (iterator.hasNext()) {
			SGPackage pkg = (SGPackage) iterator.next();
			if (pkg.usesCLXXP()) {
				softwareExt.setSoftwareState(SoftwareState.CONFIGURED);
				break;
			}
		}
		return softwareExt;
	}

	public boolean isHPUX() {
 		return this.platform.isHPUX();
	}

	public boolean isLinux() {
		return this.platform.isLinux();
	}

	public boolean isRollingUpgradeInProgress() {
		// The first node with a known status and version sets the baseline, and any later node
		// whose version differs flags an upgrade.
		HPVersion lastVersion = null;
		boolean upgrade = false;
		final Collection collection = this.nodes.values();

		// A cluster of zero or one node can never have mixed versions.
		if (collection.size() <= 1)
			return false;

		for (NodeImpl node: (Collection<NodeImpl>)collection) {
			// Nodes with UNKNOWN status or an "unknown" version are skipped, so versions A,
			// unknown, A give false while A, A, B give true.
			if (node.getStatus() != Status.UNKNOWN)
				if (!node.getSGversion().toString().equals("unknown")) {
					if (lastVersion == null)
						lastVersion = node.getSGversion();
					else if (!lastVersion.equals(node.getSGversion()))
						upgrade = true;
				}
		}
		return upgrade;
	}

	public boolean isCLogConfigured() {
		// A package named "clog" answers quickly; otherwise the sandbox is initialised and queried
		// on every call.
		if (this.packages.get("clog") != null)
			return true;
		else { // let's confirm it

			CLogSandbox cLogSandbox = ((LocalSystemImpl) this.owner)
					.getDatamodelModule().getCLogSandbox();
			cLogSandbox.initialize();
			return cLogSandbox.getCLogData().isCLogConfigured();
		}
	}

	public boolean isCrossSubnetConfigured() {
		// Compares every subnet with every other subnet. A pair counts when the first has a route
		// id other than -1, their addresses differ and their route ids match, so two subnets
		// sharing route id 3 give true, while a subnet paired with itself never counts.
		Iterator subnetIter1 = getSubnets().values().iterator();
		while (subnetIter1.hasNext()) {
			Subnet subnet1 = (Subnet) subnetIter1.next();
			Iterator subnetIter2 = getSubnets().values().iterator();
			while (subnetIter2.hasNext()) {
				Subnet subnet2 = (Subnet) subnetIter2.next();
				if ((subnet1.getRouteId() != -1)
						&& (!subnet1.getAddress().equals(subnet2.getAddress()))
						&& (subnet1.getRouteId() == subnet2.getRouteId())) {
					return true;
				}
			}
		}
		return false;
	}

    public boolean isSiteAware()
    {
        return this.isSiteAware;
    }

    public void setSiteAware(boolean isSiteAware)
    {
        this.isSiteAware = isSiteAware;
    }

	protected void setStatus(String status) {
		this.status = status;
	}

	public Status getStatus() {
		// The two arrays pair by position, so "reforming" maps to REFORMING; UNKNOWN is passed as
		// the fallback.
		return (Status) Utils.lookup(status, new String[] { "unknown", "down",
				"starting", "reforming", "up" }, new BasicEnum[] {
				Status.UNKNOWN, Status.DOWN, Status.STARTING, Status.REFORMING,
				Status.UP }, Status.UNKNOWN);
	}

	protected void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	protected void setSummaryStatus(String summaryStatus) {
		this.summaryStatus = summaryStatus;
	}

	public Severity getSummaryStatus() {
		// Only the four words listed map to a severity; everything else becomes UNKNOWN.
		Severity retval = (Severity) Utils.lookup(this.summaryStatus,
				new String[] { "unknown", "ok", "critical", "degraded" },
				new BasicEnum[] { Severity.UNKNOWN, Severity.OK,
						Severity.CRITICAL, Severity.DEGRADED }, Severity.UNKNOWN);
		/*
		 * An OK cluster reports INFO if any of its packages reports INFO.
		 */
		if (retval == Severity.OK){
			// Only an OK cluster is downgraded: the first package reporting INFO returns INFO at
			// once, while CRITICAL and DEGRADED are returned as they are.
			Iterator iterator = this.packages.values().iterator();
			while (iterator.hasNext()) {
			    SGPackage pkg = (SGPackage) iterator.next();
			    if (pkg.getSummaryStatus() == Severity.INFO) return Severity.INFO;
			}
		}
		return retval;
	}

	protected void setMaxReformationDuration(long maxReformationDuration) {
		this.maxReformationDuration = maxReformationDuration;
	}

	public TimeDuration getMaxReformationDuration() {
		// A new TimeDuration is built on each read from the raw long the parser stored.
		return new TimeDuration(this.maxReformationDuration);
	}

	// Time is given in seconds
	protected void setClusterFormationTime(long clusterFormationTime) {
        // Converts seconds to the milliseconds java.util.Date expects; 1000 seconds becomes
        // 1000000 ms.
        this.clusterFormationTime = clusterFormationTime * 1000;
    }

	public Date getClusterFormationTime() {
		// Zero or negative means the formation time was never set, and the caller gets null rather
		// than the epoch.
		if (clusterFormationTime <= 0) {
			return null;
		}

		return new Date(this.clusterFormationTime);
    }

	protected void setCoordinator(String coordinator) {
		this.coordinator = coordinator;
	}

	public String getCoordinator() {
		return this.coordinator;
	}

	/**
	 * Parser-side overload: it takes raw microseconds and does no mutability assert or sign check,
	 * unlike the public TimeDuration setter below.
	 */
	protected void setHeartbeatInterval(long heartbeatInterval) {
		this.heartbeatInterval = new TimeDuration(heartbeatInterval);
	}

	public void setHeartbeatInterval(TimeDuration heartbeatInterval)
			throws DatamodelException {
		assert (this.mutable);
		// Only negative values are rejected; zero passes even though the failure reason is named
		// NUMERIC_MUST_BE_POSITIVE.
		if (heartbeatInterval.getMicroseconds() < 0) {
			ValidationResultImpl result = new ValidationResultImpl();
			result
					.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
			throw new DatamodelException(
					"Heartbeat interval must be non-negative", result);
		}
		this.heartbeatInterval = heartbeatInterval;
	}

	public TimeDuration getHeartbeatInterval() {
		return this.heartbeatInterval;
	}

	/**
	 * Parser-side overload with no validation; the public overload below rejects negative values.
	 */
	protected void setIOTimeoutExtension(long ioTimeoutExtension) {
		this.ioTimeoutExtension = new TimeDuration(ioTimeoutExtension);
	}

	public void setIOTimeoutExtension(TimeDuration ioTimeoutExtension) throws DatamodelException {
		assert (this.mutable);
		// Zero is accepted and is also the default, meaning no extension.
		if (ioTimeoutExtension.getMicroseconds() < 0) 
		{
			ValidationResultImpl result = new ValidationResultImpl();
			result.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
			throw new DatamodelException("IO Timeout extension must be non-negative", result);
		}
		this.ioTimeoutExtension = ioTimeoutExtension;
	}

	public TimeDuration getIOTimeoutExtension() {
		return this.ioTimeoutExtension;
	}

	/**
	 * Parser-side overload with no validation; see the public TimeDuration version for the checks.
	 */
	protected void setNodeTimeout(long nodeTimeout) {
		this.nodeTimeout = new TimeDuration(nodeTimeout);
	}

	public void setNodeTimeout(TimeDuration nodeTimeout)
			throws DatamodelException {
		assert (this.mutable);
		// Only negative values fail; a zero node timeout is accepted here.
		if (nodeTimeout.getMicroseconds() < 0) {
			ValidationResultImpl result = new ValidationResultImpl();
			result
					.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
			throw new DatamodelException("Node timeout must be non-negative",
					result);
		}
		this.nodeTimeout = nodeTimeout;
	}

	public TimeDuration getNodeTimeout() {
		return this.nodeTimeout;
	}

    /**
     * Parser-side overload taking raw microseconds, unchecked.
     */
    protected void setAutostartTimeout(long autostartTimeout)
    {
        this.autostartTimeout = new TimeDuration(autostartTimeout);
    }

    public void setAutostartTimeout( TimeDuration autostartTimeout ) throws DatamodelException {
        assert ( this.mutable );
        // Only negative values fail; zero is allowed.
        if ( autostartTimeout.getMicroseconds() < 0 ) {
            ValidationResultImpl result = new ValidationResultImpl();
            result.addFailureReason( ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE );
            throw new DatamodelException( "Autostart timeout must be non-negative", result );
        }
        this.autostartTimeout = autostartTimeout;
    }

    public TimeDuration getAutostartTimeout()
    {
        return this.autostartTimeout;
    }

	/**
	 * Parser-side overload taking raw microseconds, unchecked.
	 */
	protected void setNetworkPollingInterval(long networkPollingInterval) {
		this.networkPollingInterval = new TimeDuration(networkPollingInterval);
	}

	public void setNetworkPollingInterval(TimeDuration networkPollingInterval)
			throws DatamodelException {
		assert (this.mutable);
		// Only negative values fail; zero is allowed.
		if (networkPollingInterval.getMicroseconds() < 0) {
			ValidationResultImpl result = new ValidationResultImpl();
			result
					.addFailureReason(ValidationFailure.REASON.NUMERIC_MUST_BE_POSITIVE);
			throw new DatamodelException(
					"Network Polling interval must be non-negative", result);
		}
		this.networkPollingInterval = networkPollingInterval;
	}

	public TimeDuration getNetworkPollingInterval() {
		return this.networkPollingInterval;
	}

	public void setMaxConfiguredPackages(int npkgs) {
		// No range check is made on the package count; only the mutability assert guards this
		// setter.
		assert (this.mutable);
		this.maxConfiguredPackages = npkgs;
	}

	public int getMaxConfiguredPackages() {
		return this.maxConfiguredPackages;
	}

	public Map getNodes() {
		// Returns the live map, so changes made by a caller change the model directly.
		return this.nodes;
	}

	public Node[] getNodesArray() {
		// An empty cluster gives null rather than an empty array, so callers must check for null.
		Node[] retval = null;

		if (this.nodes != null && this.nodes.size() > 0) {
			Node[] nodeArray = new Node[this.nodes.size()];
			retval = (Node[]) this.nodes.values().toArray(nodeArray);
		}
		return retval;
	}

	public String[] getNodeNamesArray() {
		String[] names = null;
		// Node names come from the map keys; like getNodesArray, an empty map gives null.
		if (nodes != null && nodes.size() > 0) {
			names = new String[nodes.size()];
		}
		if (names == null) {
			return null;
		}
		return (String[]) nodes.keySet().toArray(names);
	}

	/* returns a string containing node names separated by space. */
	public String getNodeList() {
		// Joins node names with single spaces in HashMap iteration order; the trailing space added
		// after the last name is trimmed, and no nodes gives "".
		if (this.nodes != null && this.nodes.size() != 0) {
			String retval = "";
			Iterator iterator = this.nodes.values().iterator();
			while (iterator.hasNext()) {
				retval += ((Node) iterator.next()).getName() + " ";

			}
			return retval.trim();
		}
		return "";

	}

	public Node getNode(String nodeName) {
		return (Node) this.nodes.get(nodeName);
	}

	public Map getSubnets() {
		return this.subnets;
	}

	public Map getPackages() {
		return this.packages;
	}

	public SGPackage getPackage(String name) {
		return (SGPackage) this.packages.get(name);
	}

	/**
	 * The method indicates whether serial heartbeat is configured in cluster
	 * ascii file
	 */
    public void setSerialHeartbeatConfigured(boolean serialHBFlag){
        assert (this.mutable);
        this.serialHBFlag = serialHBFlag;
	}

	public boolean isSerialHeartbeatConfigured(){
		return this.serialHBFlag;
	}

    /**
     * Returns the lock object for the current type; while no lock has been chosen this is the
     * LockNotSetImpl instance.
     */
    public ClusterLock getClusterLock() { return (ClusterLock) this.locks.get(this.currentClusterLock); }

    public void setClusterLock(ClusterLock.TYPE currentClusterLockType) {
		assert (this.mutable);
		// Only selects which prebuilt lock object is active; the lock's own data is set on that
		// object, not here.
		this.currentClusterLock = currentClusterLockType;
	}

	public synchronized Map getOPSDatabases() throws DatamodelException {
		// Queried once, and only for SGeRAC clusters; on other clusters the map stays empty.
		if (!this.opsDbQueried && this.isSGeRAC()) {
			// The flag is set before the fetch, so if appending fails the next call does not retry
			// and returns whatever was parsed.
			setOPSdBQueriedFlag();
			appendOracleDBInstanceData();
		}
		return this.opsDbs;
	}

	private synchronized void setOPSdBQueriedFlag() {
		this.opsDbQueried = true;
	}

	/**
	 * This method appends OracledbInstance data fetched from cluster
	 * attributes
	 * 
	 * @throws DatamodelException
	 */
	protected synchronized void appendOracleDBInstanceData()
			throws DatamodelException {

		CmdHelper cmdHelper = ((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdHelper();
		((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdLineParser();

		// A null reader means no OPS data was produced, and the model is left as it is.
		BufferedReader oracledbInstanceReader = cmdHelper.addOPSDatabaseData(this);
		if (oracledbInstanceReader != null) {
			// Mutability is opened only for the parse, because OPSDatabaseImpl.parse writes
			// through the setters that assert it, and it is closed again afterwards.
			this.setMutable(true); // allows the parser to modify the datamodel
			try {
				OPSDatabaseImpl.parse(oracledbInstanceReader, this);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't parse OPS data ", e);
			}
			this.setMutable(false);
		}

	}

	/**
	 * This method fetches CC attributes for known clusters
	 */
	protected synchronized boolean getCCData(
			ContinentalClusterImpl continentalcluster, boolean detailed)
			throws DatamodelException {
		CmdHelper cmdHelper = ((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdHelper();
		CmdLineParser cmdParser = ((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdLineParser();

		// get the CC data for the known clusters in the CC
		BufferedReader reader = cmdHelper.getCCData(detailed);
		if (reader == null)
			return false;

		this.setMutable(true); // allows the parser to modify the datamodel
		try {
			// The parser fills the passed continental-cluster object, and the mutable flag is
			// opened around it for the same reason as in appendStorageData.
			cmdParser.parseCC(reader, continentalcluster, detailed);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't parse Continental cluster data ", e);
		}
		this.setMutable(false);
		// Reaching this point means data was parsed, which is what marks the product CONFIGURED
		// rather than merely INSTALLED.
		continentalcluster.setSoftwareState(SoftwareState.CONFIGURED);

		return true;

	}

	/**
	 * Marks the storage data as queried.
	 */
	protected synchronized void setStorageQueriedFlag() {
		this.storageQueried = true;
	}

	protected synchronized void appendStorageData() {
		CmdHelper cmdHelper = ((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdHelper();
		CmdLineParser cmdParser = ((LocalSystemImpl) this.getLocalSystem())
				.getDatamodelModule().getCmdLineParser();

		// Storage information
		BufferedReader reader = cmdHelper.addClusterStorage(this);
		if (reader != null) {
			this.setMutable(true); // allows the parser to modify the datamodel
			try {
				// The false argument is passed to the shared cluster parser for this storage-only
				// pass.
				cmdParser.parse(reader, this, false);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't parse storage data ", e);
			}
			this.setMutable(false);
		}

	}

	public synchronized Map getVolumeGroups() {
		// The data is appended before the flag is set, so if parsing throws the flag stays false
		// and the next call queries again.
		if (!this.storageQueried) {
			appendStorageData();
			setStorageQueriedFlag();
		}
		return this.VGs;
	}

	public VolumeGroup addVolumeGroup(String vgName,
			ConnectedVolumeGroup.MODE cfgActivationMode)
			throws DatamodelException {
		assert (this.mutable);
		// Only the two activation modes are accepted, and only when assertions are enabled.
		assert (cfgActivationMode == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE || cfgActivationMode == ConnectedVolumeGroup.MODE.ACTIVE_SHARED);
		// Reads VGs directly rather than through getVolumeGroups, so storage must already have
		// been loaded or every name is reported as not found.
		VolumeGroupImpl newVol = (VolumeGroupImpl) this.VGs.get(vgName);

		// throw an exception if this name doesn't match an instance of volume
		// group
		if (newVol == null) {
			ValidationResultImpl cf = new ValidationResultImpl();
			cf
					.addFailureReason(
							ValidationFailure.REASON.CANNOT_ADD_VG_SPECIFIED,
							new String[] { vgName });
			throw (new DatamodelException("VG : " + vgName
					+ " wasn't found!", cf));
		}

		// return this if we already added it to the cluster
		if (newVol.isClusterAware()) {
			return newVol;
		}

		newVol.setCluster(this);
		// record the configured activation mode
		newVol.setCfgActivationMode(cfgActivationMode);
		return newVol;

	}

	public boolean removeVolumeGroup(String name) {
		assert (this.mutable);

		// The entry stays in VGs so it can be added again; removal only detaches it from the
		// cluster, and any known name returns true even if it was never attached.
		VolumeGroupImpl vol = (VolumeGroupImpl) this.VGs.get(name);
		if (vol == null) {
			return false;
		} else {
			vol.setCluster(null);
			return true;
		}
	}

	public Map getAccessPolicyEntries() {
		return this.clusterAccessPolicies;
	}

	public int getAccessPolicyEntriesCount() {
		return this.clusterAccessPolicies.size();
	}

	public ClusterAccessPolicyEntry addClusterAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostname,
			String username, ClusterAccessPolicyEntry.ROLE role)
			throws DatamodelException {
		assert (this.mutable);
		// Host type, host name and user are checked before the entry id is built, so invalid
		// attributes never reach the map.
		ValidationResultImpl result = (ValidationResultImpl) AccessPolicyEntryImpl
				.checkRole(hostType, hostname, username);
		if (!result.isValid()) {
			throw new DatamodelException(
					"Invalid access policy attributes were specified.", result);
		}

		// The id combines all four attributes, so two entries differing only in role are distinct
		// and may both exist.
		String entryId = ClusterAccessPolicyEntryImpl
				.mkClusterAccessPolicyEntryId(hostType, hostname, username,
						role);

		ClusterAccessPolicyEntry entry = (ClusterAccessPolicyEntryImpl) this.clusterAccessPolicies
				.get(entryId);
		if (entry != null) {
			ValidationResultImpl cf = new ValidationResultImpl();
			cf.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_ACCESS_POLICY);
			throw (new DatamodelException(
					"Cannot add duplicate cluster access policy entry: "
							+ entryId, cf));
		}

		entry = new ClusterAccessPolicyEntryImpl(entryId, this, hostType,
				hostname, username, role);

		this.clusterAccessPolicies.put(entryId, entry);

		return entry;
	}

	public boolean removeClusterAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostname,
			String username, ClusterAccessPolicyEntry.ROLE role) {
		assert (this.mutable);
		String entryId = ClusterAccessPolicyEntryImpl
				.mkClusterAccessPolicyEntryId(hostType, hostname, username,
						role);
		// Removal uses the same id construction, so all four attributes must match the ones used
		// when the entry was added.
		ClusterAccessPolicyEntry entry = (ClusterAccessPolicyEntryImpl) this.clusterAccessPolicies
				.get(entryId);
		if (entry == null) {
			return false;
		}
		this.clusterAccessPolicies.remove(entryId);
		return true;

	}

	public boolean isFasterFailoverAvailable() {
		// Any option other than NOT_AVAILABLE, including NONE, counts as available.
		if (this.failoverOptimization == Cluster.FAILOVER_OPTIMIZATION.NOT_AVAILABLE)
			return false;
		return true;

	}

	public void setFailoverOptimization(FAILOVER_OPTIMIZATION option) {
		assert (this.mutable);
		this.failoverOptimization = option;
	}

	public Cluster.FAILOVER_OPTIMIZATION getFailoverOptimization() {
		return this.failoverOptimization;
	}

	public void setNetworkFailureDetectionMode(Cluster.NET_FAILURE mode) {
		assert (this.mutable);
		this.networkFailureDetectionMode = mode;
	}

	public Cluster.NET_FAILURE getNetworkFailureDetectionMode() {
		return this.networkFailureDetectionMode;
	}

	public Map getPackageDependencies() {
		return this.dependencies;
	}

	public String toClusterAscii() {
		// Builds the file in fixed order: header, name, lock, per-node interfaces and lock
		// devices, timing parameters, roles, then on HP-UX the volume groups.
		StringBuffer result = new StringBuffer();

		result.append("# Auto-generated Cluster Ascii file #\n");
		result
				.append("# Generated on "
						+ TimeHelper.getCurrentDateAndTime(
								System.currentTimeMillis(), Locale
										.getDefault()) + "\n");
        result.append("CLUSTER_NAME                " + this.name + "\n");

		// Cluster Locks
        result.append(((ClusterLockImpl) this.locks.get(this.currentClusterLock)).toClusterAscii() + "\n");

		// Nodes & network interfaces
		result.append("# Node details & network interfaces....\n");
		for (NodeImpl node: (Collection<NodeImpl>) this.nodes.values()) {
			result.append("NODE_NAME                   " + node.getName() + "\n");
			ArrayList interfaces = new ArrayList(node.getComputerSystem().getNetworkInterfaces().values());
			// Interfaces are sorted so the output order is stable from one run to the next;
			// NetworkInterfaceImpl must be Comparable for this sort.
			Collections.sort(interfaces);

			for (NetworkInterfaceImpl r : (ArrayList<NetworkInterfaceImpl>) interfaces) {
				// Unconfigured interfaces are left out entirely, including their NETWORK_INTERFACE
				// line.
				if (!r.isConfigured())
					continue;
				result.append("  NETWORK_INTERFACE         " + r.getName()
						+ "\n");

				// The interface line is written, but its IP lines are skipped when it is not
				// primary and has no addresses.
				if (!(r.isPrimary() || (r.getIPAddresses().size() > 0))) {
					continue;
				}

				for (IPAddressImpl ip: (Collection<IPAddressImpl>) r.getIPAddresses().values()) {
					if (!ip.isConfigured())
						continue;
					// Only configured addresses on heartbeat or stationary subnets are written,
					// each with the keyword that matches its subnet usage.
					if (ip.getSubnet().getUsage() == Subnet.USAGE.FOR_HEARTBEAT)
						result.append("    HEARTBEAT_IP            "
								+ ip.getAddress() + "\n");
					if (ip.getSubnet().getUsage() == Subnet.USAGE.FOR_STATIONARY)
						result.append("    STATIONARY_IP           "
								+ ip.getAddress() + "\n");
				}
			}

			// Disk lock PVs and the serial device are per-node HP-UX keywords, looked up by node
			// name in the lock objects.
			if (this.platform.isHPUX()) {
				if (this.currentClusterLock == ClusterLock.TYPE.LOCK_DISK_SINGLE)
					result.append("  FIRST_CLUSTER_LOCK_PV     "
							+ ((LockDiskSingle)this.locks.get(ClusterLock.TYPE.LOCK_DISK_SINGLE)).getFirstLockPV(node.getName()) + "\n") ;

				if (this.currentClusterLock == ClusterLock.TYPE.LOCK_DISK_DUAL) {
					result.append("  FIRST_CLUSTER_LOCK_PV     "
							+ ((LockDiskDual)this.locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getFirstLockPV(node.getName()) + "\n") ;
					result.append("  SECOND_CLUSTER_LOCK_PV    "
							+ ((LockDiskDual)this.locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getSecondLockPV(node.getName()) + "\n") ;
				}
                // The serial device line appears only when the serial heartbeat flag is set, and
                // only on HP-UX.
                if (this.isSerialHeartbeatConfigured())
                    result.append("  SERIAL_DEVICE_FILE        " + node.getSerialHeartbeatDevice() + "\n");
            }
            // Cluster LUN lock
            if (this.currentClusterLock == ClusterLock.TYPE.LOCK_LUN)
                result.append("  CLUSTER_LOCK_LUN     "
                        + ((LockLun) this.locks.get(ClusterLock.TYPE.LOCK_LUN)).getLockLun(node.getName()) + "\n");
		}


		// The timing values are written in microseconds, so the default heartbeat appears as
		// 1000000.
		result.append("\n# Cluster Parameters...\n");
		result.append("HEARTBEAT_INTERVAL          "
				+ this.heartbeatInterval.getMicroseconds() + "\n");
		result.append("NODE_TIMEOUT                "
				+ this.nodeTimeout.getMicroseconds() + "\n");
		result.append("AUTO_START_TIMEOUT          "
				+ this.autostartTimeout.getMicroseconds() + "\n");
		result.append("NETWORK_POLLING_INTERVAL    "
				+ this.networkPollingInterval.getMicroseconds() + "\n");

		if (this.platform.isHPUX()) {
			// Every option except TWO_NODE, NOT_AVAILABLE included, is written with the NONE
			// token. Neither token line ends in a newline, so the next line starts with one.
			if (this.failoverOptimization == Cluster.FAILOVER_OPTIMIZATION.TWO_NODE)
				result.append("FAILOVER_OPTIMIZATION       "
						+ Cluster.FAILOVER_OPTIMIZATION.TWO_NODE
								.getAsciiFileToken());
			else
				result.append("FAILOVER_OPTIMIZATION       "
						+ Cluster.FAILOVER_OPTIMIZATION.NONE
								.getAsciiFileToken());
			result.append("\nNETWORK_FAILURE_DETECTION   "
					+ this.networkFailureDetectionMode.getAsciiFileToken());
		}
		result.append("\nMAX_CONFIGURED_PACKAGES     "
				+ this.maxConfiguredPackages + "\n");

		// The header counts entries, and entries are separated by blank lines with none after the
		// last.
		result.append("\n# " + this.getAccessPolicyEntriesCount()
				+ " roles defined\n");
		Iterator iterator = this.clusterAccessPolicies.values().iterator();
		while (iterator.hasNext()) {
			ClusterAccessPolicyEntryImpl entry = (ClusterAccessPolicyEntryImpl) iterator
					.next();
			result
					.append("USER_NAME                   "
							+ entry.getUserName() + "\n");
			result.append("USER_HOST                   "
					+ AccessPolicyEntryImpl.hostTypeToString(entry
							.getHostType(), entry.getHostName()) + "\n");
			result.append("USER_ROLE                   "
					+ entry.getRole().getAsciiFileToken() + "\n");
			if (iterator.hasNext())
				result.append("\n");
		}


		if (this.platform.isHPUX()) {
			result.append("\n# Cluster-aware LVM Volume Groups\n");
			int count = 0;
			String firstVgName = null;
			String secondVgName = null;
			// Uses VGs as loaded; when storage has not been queried the map is empty and the
			// section reads "None configured".
			final Collection collection = this.VGs.values();

			// Lock volume groups are written whatever their activation mode or cluster attachment,
			// and they are not added to count, which counts only the other exclusive groups.
			if (this.currentClusterLock == ClusterLock.TYPE.LOCK_DISK_SINGLE)
				firstVgName = ((LockDiskSingle)this.locks.get(ClusterLock.TYPE.LOCK_DISK_SINGLE)).getFirstVGName();
			else if (this.currentClusterLock == ClusterLock.TYPE.LOCK_DISK_DUAL) {
				firstVgName = ((LockDiskDual)this.locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getFirstVGName();
				secondVgName = ((LockDiskDual)this.locks.get(ClusterLock.TYPE.LOCK_DISK_DUAL)).getSecondVGName();
			}

			for (VolumeGroupImpl vg: (Collection<VolumeGroupImpl>)collection) {
			    if (firstVgName != null && vg.getName().equals(firstVgName)) {
			        result.append("VOLUME_GROUP                " + firstVgName + "\n");
			        continue;
                }
			    if (secondVgName != null && vg.getName().equals(secondVgName)) {
			        result.append("VOLUME_GROUP                " + secondVgName + "\n");
			        continue;
                }
                // Other groups appear here only when attached to the cluster and configured for
                // exclusive activation.
                if ((vg.isClusterAware())
                        && (vg.getCfgActivationMode() == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE))
                {
                    count++;
                    result.append("VOLUME_GROUP                "
                            + vg.getName() + "\n");
                }
			}
			if (count == 0)
				result.append("# None configured\n");

			result
					.append("\n# Cluster-aware OPS (shared) LVM Volume Groups\n");
			count = 0;
			for (VolumeGroupImpl vg: (Collection<VolumeGroupImpl>)this.VGs.values()) {
                // Shared-mode groups are listed from their configured mode alone, without the
                // cluster-aware test used in the exclusive list.
                if (vg.getCfgActivationMode() == ConnectedVolumeGroup.MODE.ACTIVE_SHARED)
                {
                    count++;
                    result.append("OPS_VOLUME_GROUP            "
                            + vg.getName() + "\n");
                }
			}
			if (count == 0)
				result.append("# None configured\n");

		}

		return result.toString();	// returns the cluster Ascii file
	}

	public static ValidationResult checkName( String name ) {
        ValidationResultImpl result = new ValidationResultImpl();
        // Null and "" get the same reason, and the method returns before any character checks.
        if (( name == null ) || ( name.equals( "" ))) {
            result.addFailureReason( ValidationFailure.REASON.NAME_IS_NULL_OR_EMPTY );
            return result;
        }

        char[] charray = name.toCharArray();
        char c;

        // Returns at the first problem, so each result holds at most one reason; "-abc" fails on
        // its first character, and "a b" fails at the space.
        for ( int i = 0; i < name.length(); i++ )
        {
            c = charray[ i ];
            // '-', '.' and '_' are allowed only inside the name; a one-character name such as "_"
            // is both first and last, so it fails here.
            if (( ( i == 0 ) || ( i == name.length() - 1 ))
                            && ( ( c == '-')
                                || ( c == '.')
                                || ( c == '_') ))
            {
                result.addFailureReason( ValidationFailure.REASON.NAME_START_END_CHARS_BAD );
                return result;
            }

            // First lets see if it is a slash.
            if (c == '/')
            {
                result.addFailureReason(ValidationFailure.REASON.NAME_CANT_HAVE_SLASH);
                return result;
            }

            // Anything at or below the space character, which covers spaces and control
            // characters, is rejected, as are backslash and '*'.
            if (( c <= ' ' )
                            || ( c == '\\' )
                            || ( c == '*') )
            {
                result.addFailureReason( ValidationFailure.REASON.NAME_HAS_BAD_CHARS );
                return result;
            }
        }

        return result;
    }

	/**
	 * Validates a path name, in the sense of /a/b/c, where the resource /a/b/c
	 * will be created at the end of the path. If requiredPart is not null, then
	 * the input path *must* contain requiredPart
	 */
	public static ValidationResult checkPath(String path, String requiredPart) 
	{
		// Unlike checkName, this collects every failure, so "a b" gets both the leading-slash
		// reason and the bad-character reason.
		ValidationResultImpl result = new ValidationResultImpl();
		if (path == null || path.equals("")) {
			result.addFailureReason(ValidationFailure.REASON.PATH_IS_NULL_OR_EMPTY);
			return result;
		}
			
		if (!path.startsWith("/")) {
			result.addFailureReason(ValidationFailure.REASON.PATH_MUST_START_WITH_SLASH,new String[] { path });
		}
		
		// The required part may appear anywhere in the path; "/opt/x" with required part "opt"
		// passes.
		if (requiredPart != null && path.indexOf(requiredPart) == -1) {
			result.addFailureReason(ValidationFailure.REASON.PATH_DOES_NOT_CONTAIN, new String[] { path, requiredPart });
		}

		// Spaces and tabs are tested after trimming, so "/a/b " passes while "/a b" fails; each
		// indexOf test here requires a position greater than 0, so the character must appear after
		// the first one.
		if (path.indexOf("\\") > 0 ||
		    path.trim().indexOf(" ") > 0 ||
		    path.trim().indexOf("\t") > 0 ||
		    path.matches("[()]") ||
		    path.indexOf("*") > 0 ||
		    path.indexOf("(") > 0 ||
		    path.indexOf(")") > 0) {
		
			result.addFailureReason(ValidationFailure.REASON.PATH_CONTAINS_BAD_CHAR, new String[] { path });
		}
		
		return result;
	}

}
