/*
 * Holds the editable configuration and the reported runtime status of one cluster package, and
 * renders it as the text of a package ASCII configuration file. The constructor ties the package
 * to its cluster and reads the platform settings. The add methods check a name or path through
 * ClusterImpl, reject duplicates by throwing DatamodelException with a ValidationResultImpl, and
 * then store entries in per-package HashMaps keyed by derived ids. Dependencies are also recorded
 * in the cluster-wide dependency map and in the dependee package's incoming map. toPackageAscii
 * turns this state into keyword lines, and toSGeRACPackageAscii briefly overwrites the name and
 * node list to produce one such file per node before restoring them.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.datamodel.OrderedNode;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is an implementation of the SGPackage interface.
 */
public class SGPackageImpl extends NamedObjectImpl implements SGPackage
{
	/**
	 * Most setters guard on this flag only through assert, so the check runs only when the JVM has
	 * assertions enabled; otherwise a package marked immutable can still be changed.
	 */
	protected boolean mutable = true;

	/**
	 * Name given at construction; it never changes afterwards and is the name used to build access
	 * policy entry ids.
	 */
	private String datamodelName = null;
	/**
	 * Set only by setName, after validation; when non-null it takes precedence over datamodelName
	 * in getName, getId and the generated file.
	 */
	private String cfgedName = null;

	private Cluster cluster = null;

	/**
	 * Raw status, state and summary strings from the protected setters; the getters translate them
	 * into enums, and any string they do not list becomes UNKNOWN.
	 */
	private String status = "down";
	private String state = "unknown";
	private String summaryStatus = "unknown";
	
    /**
     * Compared against node ids in getCurrentNode; the default matches a node only if one actually
     * has the id "unknown".
     */
    private String currentNode = "unknown";

	private boolean           highlyAvailable = false;
	/**
	 * Drives several derived answers: FAILOVER places nodes by their order number and emits policy
	 * lines, and SYSTEM_MULTI_NODE forces the autorun and all-nodes getters to report true.
	 */
	private TYPE              packageType = TYPE.FAILOVER;
	private boolean           sgeracTemplate = false;
	private boolean           isUPCC = false;        
	private boolean           specifyDiffScripts = false;
	private SGPackageControlScript runScript = null;
	private TimeDuration      runScriptTimeout = TimeDuration.UNLIMITED;
	private SGPackageControlScript haltScript = null;
	private TimeDuration      haltScriptTimeout = TimeDuration.UNLIMITED;
	private TimeDuration      successorHaltTimeout = TimeDuration.UNLIMITED;
	private Priority          priority = Priority.NOPRIORITY;
	private boolean           specifyDiffScriptLog = false;
	private String            scriptLogPath = null;
	private boolean           autorun = true;
	/**
	 * initialAutorun is what toPackageAscii writes as AUTO_RUN, while autorun is the separate
	 * value set through the protected setAutorun and read by isAutoRunEnabled.
	 */
	private boolean           initialAutorun = true;
	private boolean           failFast = false;
	private boolean           cfgedAllNodes = false;
	private boolean           dataReplicationEnabled = false;
	/**
	 * Configured node names, built lazily from nodes by getConfiguredNodes or replaced by
	 * setConfiguredNodes; once non-null it is returned as is and not rebuilt when nodes later
	 * changes.
	 */
	private String[]          cfgNodes = null;  /* Package configuration */
	/**
	 * Built once by getClstrNodesPkgConfiguration with one entry per cluster node; later changes
	 * to nodes or cluster membership are not reflected.
	 */
	private OrderedNode[]       clstrNdsPkgCfg = null; /* Package Configuration */
	private boolean           lanFailover = true;

	private FAILOVER_POLICY failoverPolicy = FAILOVER_POLICY.CONFIGURED_NODE;
	private FAILBACK_POLICY failbackPolicy = FAILBACK_POLICY.MANUAL;

	/**
	 * Each map has its own key: access policies by entry id, dependencies by dependency id
	 * (incoming ones use the same id as the depending package's outgoing entry), services by
	 * service id, subnets by IP string, EMS resources by trimmed path and environment variables by
	 * name.
	 */
	private Map accessPolicies;
	private Map outgoingDependencies;
	private boolean isDependent = false;
	private Map incomingDependencies;
	private boolean isDependee = false;
	/**
	 * Stays null until getNodes creates it; entries are looked up by cluster node name in
	 * getClstrNodesPkgConfiguration.
	 */
	private Map nodes = null;

	private Map services;
	private Map monitoredSubnets;
	private Map emsResources;

	private PlatformConfig platform;
	/**
	 * Read only by the usesXDC, usesCLXEVA and usesCLXXP substring tests; the default "none" makes
	 * all three false.
	 */
	private String dataRepMethod = "none";
    private Map environmentVariables;

	/**
	 * The cluster's local system must be a LocalSystemImpl, because the cast that reads the
	 * platform fails otherwise.
	 */
	public SGPackageImpl( Cluster cluster, String name )
	{
		this.cluster = cluster;
		this.datamodelName = name;
		
		// platform must be set before setDefaultScriptPaths runs, since the default script path is
		// built from platform.getPlatform().cmclusterPath.
		platform = ((LocalSystemImpl)cluster.getLocalSystem()).getDatamodelModule().getPlatform();

		// Both script objects must exist before setDefaultScriptPaths, which writes a path into
		// each; at this point getName returns datamodelName because cfgedName is still null.
		this.runScript = new SGPackageControlScriptImpl(this);
		this.haltScript = new SGPackageControlScriptImpl(this);
		setDefaultScriptPaths();

		// All maps start empty except nodes, which getNodes creates on first use.
		this.accessPolicies = new HashMap();
		this.outgoingDependencies = new HashMap();
		this.incomingDependencies = new HashMap();

		this.services = new HashMap();
		this.monitoredSubnets = new HashMap();
		this.emsResources = new HashMap();
        this.environmentVariables = new HashMap();
	}


	/**
	 * Turns the assertion guard on setters on or off; callers outside the package cannot reach it.
	 */
	protected void setMutable( boolean setting )
	{
		this.mutable = setting;
	}


	public boolean isMutable() { return( this.mutable ); }


	public Cluster getCluster() { return( this.cluster ); }


	//****************************************************
	//
	// NamedObject interface methods:
	//
	//****************************************************

	public void setName( String newName ) throws DatamodelException
	{
		// The uniqueness check against the cluster runs before the syntax check, so a name that is
		// both taken and invalid reports only PKG_NAME_ALREADY_EXISTS.
		assert( mutable == true );

		/* Check to see if the new name is valid...
		 */
		if ( cluster.getPackage(newName) != null )
		{
			ValidationResultImpl validationResult = new ValidationResultImpl();
			validationResult.addFailureReason(
					ValidationFailure.REASON.PKG_NAME_ALREADY_EXISTS,
					new String[] { newName } );
			throw new DatamodelException( "Package exists", validationResult );
		}

		// ClusterImpl.checkName returns the result as an interface type, and the cast to
		// ValidationResultImpl is needed to read isValid and to pass it to the exception.
		ValidationResultImpl result =
			(ValidationResultImpl) ClusterImpl.checkName( newName );
		if ( result.isValid() == false )
		{
			throw new DatamodelException( "Package name " + newName
							+ " is invalid", result );
		}
		// Only the configured name changes; datamodelName and the script paths already stored keep
		// their values.
		this.cfgedName = newName;
	}


	public String getName()
	{
		// getName and getId give the same answer: the configured name if one was set, otherwise
		// the construction name.
		return( (cfgedName != null) ? cfgedName : datamodelName );
	}


	public String getDatamodelName()
	{
		return( datamodelName );
	}


	public String getId()
	{
		return( (cfgedName != null) ? cfgedName : datamodelName );
	}

	protected void setStatus( String status ) { this.status = status; }


	/**
	 * Utils.lookup matches the stored string against the name array and returns the enum at the
	 * same position, with UNKNOWN as the fallback; for example "relocate_wait" gives
	 * Status.RELOCATE_WAIT and an unlisted string such as "moving" gives Status.UNKNOWN.
	 */
	public Status getStatus() { return( (Status)Utils.lookup(
					status,
					new String[] { "unknown", "down", "starting", "halting", "up",
							"start_wait", "halt_wait", "fail_wait", "failing",
							"relocate_wait" },
					new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.STARTING,
							Status.HALTING, Status.UP, Status.START_WAIT,
							Status.HALT_WAIT, Status.FAIL_WAIT, Status.FAILING,
							Status.RELOCATE_WAIT },
					Status.UNKNOWN ) ); }

	protected void setState( String state ) { this.state = state; }

	/**
	 * Uses a different set of words from getStatus ("halted" and "running" rather than "down" and
	 * "up", plus "failed" and "changing"), with State.UNKNOWN as the fallback for anything
	 * unlisted.
	 */
	public State getState()
	{
	    return ( (State)Utils.lookup( state,
	                                  new String[] { "unknown", "halted", "failed",
	                                		  "start_wait", "starting", "running",
	                                		  "halting", "halt_wait", "failing",
	                                		  "fail_wait", "relocate_wait", "changing" },
	                                  new BasicEnum[] { State.UNKNOWN, State.HALTED,
	                                		  State.FAILED, State.START_WAIT,
	                                		  State.STARTING, State.RUNNING,
	                                		  State.HALTING, State.HALT_WAIT,
	                                		  State.FAILING, State.FAIL_WAIT,
	                                		  State.RELOCATE_WAIT, State.CHANGING },
	                                  State.UNKNOWN ) );
	}

	protected void setSummaryStatus( String summaryStatus )
	{
		this.summaryStatus = summaryStatus;
	}


	/**
	 * Worked cases: summaryStatus "ok" on a FAILOVER package with one node map entry yields INFO,
	 * with two entries yields OK, and a MULTI_NODE package with one entry stays OK. The size check
	 * reads the nodes map, so getNodes must have created it before an OK failover status is read.
	 */
	public Severity getSummaryStatus()
	{
		Severity severity = (Severity)Utils.lookup( summaryStatus,
				new String[] { "unknown", "ok", "critical", "degraded" },
				new BasicEnum[] { Severity.UNKNOWN, Severity.OK,
						Severity.CRITICAL, Severity.DEGRADED },
				Severity.UNKNOWN );
		/* A failover package with fewer than two nodes is only reported
		 * as informational.
		 */
		if ((severity == Severity.OK) &&
			(getPackageType() == TYPE.FAILOVER) && 
			(nodes.size() < 2))
			severity = Severity.INFO;
		return( severity );
	}

	protected void setHighlyAvailable( boolean highlyAvailable )
	{
		assert( mutable == true );
		this.highlyAvailable = highlyAvailable;
	}

	public boolean isHighlyAvailable() { return( this.highlyAvailable ); }

	public void setPackageType( TYPE newType )
	{
		this.packageType = newType;
	}


	public TYPE getPackageType() { return( this.packageType ); }


	/**
	 * Enabling the template turns off node fail-fast and autorun, sets automatic failback and
	 * configured-node failover, and removes every service. Disabling only clears the flag and does
	 * not restore any of those values.
	 */
	public void setSGeRACTemplate( boolean setting )
	{
		assert( mutable == true );
		if ( setting == true )
		{
			setNodeFailFast( false );
			setAutorun( false );
			setFailbackPolicy( FAILBACK_POLICY.AUTOMATIC );
			setFailoverPolicy( FAILOVER_POLICY.CONFIGURED_NODE );
			services.clear();
		}
		this.sgeracTemplate = setting;
	}


	public boolean isSGeRACTemplateEnabled() { return( this.sgeracTemplate ); }


	public void setInitialAutorun( boolean setting )
	{
		assert( mutable == true );
		this.initialAutorun = setting;
	}


	/**
	 * A SYSTEM_MULTI_NODE package always reports true here, whatever value setInitialAutorun
	 * stored.
	 */
	public boolean isInitialAutoRunEnabled()
	{
		boolean resEnabled = initialAutorun;
		if ( getPackageType() == TYPE.SYSTEM_MULTI_NODE )
		{
			resEnabled = true;
		}
		return ( resEnabled );
	}

	protected void setAutorun( boolean setting )
	{
		this.autorun = setting;
	}


	/**
	 * Same override as isInitialAutoRunEnabled, but applied to the runtime autorun value.
	 */
	public boolean isAutoRunEnabled()
	{
		boolean resEnabled = autorun;
		if ( getPackageType() == TYPE.SYSTEM_MULTI_NODE )
		{
			resEnabled = true;
		}
		return ( resEnabled );
	}


	/**
	 * Setting true also copies the cluster's current node names into cfgNodes; setting false
	 * leaves cfgNodes as it was.
	 */
	public void setConfiguredOnAllNodes( boolean setting )
	{
		assert( mutable == true );
		this.cfgedAllNodes = setting;
		if (setting == true)
			setConfiguredNodes( getCluster().getNodeNamesArray() );
	}


	/**
	 * SYSTEM_MULTI_NODE packages report true even when the flag is false.
	 */
	public boolean isConfiguredOnAllNodes()
	{
		boolean resSetting = cfgedAllNodes;
		if ( getPackageType() == TYPE.SYSTEM_MULTI_NODE )
		{
			resSetting = true;
		}
		return ( resSetting );
	}

	/**
	 * Returns one OrderedNode per cluster node, 1-based position first for configured nodes and
	 * then for the rest, and caches the array. Example: cluster nodes A, B, C, failover package
	 * with B at order 1 and A at order 2 gives [B(1, configured), A(2, configured), C(3, not
	 * configured)].
	 */
	public OrderedNode[] getClstrNodesPkgConfiguration()
	{
		if (clstrNdsPkgCfg == null) {
			PackageOnNodeImpl pkgOnNode;
			int pkgOnNodeIdx = -1;

			// These preconditions are checked only when assertions are enabled; an empty cluster
			// would otherwise give a zero-length array.
			assert getCluster() != null &&
				getCluster().getNodes() != null &&
				!getCluster().getNodes().isEmpty();
			
			String[] clusterNodes = getCluster().getNodeNamesArray();

			// The array holds exactly as many slots as the cluster has nodes, so failover order
			// numbers must lie between 1 and that count and package nodes must not outnumber
			// cluster nodes.
			clstrNdsPkgCfg = new OrderedNode[clusterNodes.length];

			//first
			//walk through the nodes packages
			if (nodes != null)
			{		
				Collection pkgOnNodes = nodes.values();
				Iterator iter = pkgOnNodes.iterator();
				while (iter.hasNext()) {
					pkgOnNode = (PackageOnNodeImpl) iter.next();
					// Failover packages go to the slot given by their order number; other types
					// fill slots 0, 1, 2 … in map iteration order, which HashMap does not define.
					if (getPackageType() == TYPE.FAILOVER)
						pkgOnNodeIdx = pkgOnNode.getOrder() - 1;
					else
						pkgOnNodeIdx++;
					clstrNdsPkgCfg[pkgOnNodeIdx] =
						new OrderedNode(true, pkgOnNode.getNodeId(),
										pkgOnNodeIdx +1);
				}
			}

			// Moves the index to the highest filled slot, so unconfigured nodes are appended after
			// the last configured position rather than after the last one visited.
			for (int i = 0; i < clstrNdsPkgCfg.length; i++)
				if (clstrNdsPkgCfg[i] != null)
					pkgOnNodeIdx = i;
			// Cluster nodes are matched to package entries by node name as the map key; each node
			// without an entry takes the next free slot with configured set to false.
			for (int i = 0; i < clusterNodes.length; i++) {
				boolean found = false;
				String clstrNodeName = clusterNodes[i];
				pkgOnNode = null;
				if (nodes != null)
					pkgOnNode = (PackageOnNodeImpl) nodes.get(clstrNodeName);

				found = pkgOnNode != null;
				if (!found) {
					pkgOnNodeIdx++;
					clstrNdsPkgCfg[pkgOnNodeIdx] =
						new OrderedNode(false,
										clstrNodeName, 
										pkgOnNodeIdx+1);
				}
			}
		} //clstrNoPkConfiguration

		return (clstrNdsPkgCfg);
	}

	/**
	 * With forDetailed, writes one padded NODE_NAME line per configured node; otherwise writes a
	 * comma-separated list such as "B, A". Unconfigured entries are skipped in both forms.
	 */
	protected String clstrNodesPkgConfigurationToString(boolean forDetailed)
	{
		StringBuffer sb = new StringBuffer();
		getClstrNodesPkgConfiguration();

		// Arrays.asList is backed by the array, so the sort reorders the cached clstrNdsPkgCfg
		// itself by OrderedNode's natural ordering.
		List cfArray = Arrays.asList(clstrNdsPkgCfg);
		Collections.sort(cfArray);
		for (int i=0; i < cfArray.size(); i++) {
			OrderedNode on = (OrderedNode) cfArray.get(i);
			if(on.isConfigured()) {
				if (forDetailed) {
					sb.append("NODE_NAME                   " +
							  on.getName() + "\n");
				} else {
					if (sb.length() > 0)
						sb.append(", ");
					sb.append(on.getName());
				}
			}
		}
		return(sb.toString());
	}
	
	/**
	 * Returns the cached array itself, not a copy, so a caller that writes into it changes the
	 * package's node list.
	 */
	public String[] getConfiguredNodes()
	{
		if (  cfgNodes != null )
		{
			return ( cfgNodes );
		}
		// An empty or absent node map returns a fresh empty array without caching it, so nodes
		// added later are still picked up on the next call.
		if ( nodes == null ||
		     nodes.isEmpty() )
		{
			return (new String[0]);
		}
		if ( cfgNodes == null )
		{
			// Example for a failover package: entries n2 with order 2 and n1 with order 1 give
			// ["n1", "n2"]; other types keep map iteration order.
			cfgNodes = new String[ nodes.size() ];
			PackageOnNodeImpl pkgOnNode;
			int pkgOnNodeIdx = -1;
	
			Collection pkgOnNodes = nodes.values();
			Iterator iter = pkgOnNodes.iterator();
			while ( iter.hasNext() )
			{
				pkgOnNode = (PackageOnNodeImpl)iter.next();
				/* Store node's names.
				 * Keep the PackageOnNodeOrder order 
				 */
				if (getPackageType() == TYPE.FAILOVER)
					pkgOnNodeIdx = pkgOnNode.getOrder() - 1;
				else
					pkgOnNodeIdx++;
				cfgNodes[ pkgOnNodeIdx ] = pkgOnNode.getNodeId();
			}
		}
		return ( cfgNodes );
	}


	/**
	 * Cloning keeps later edits to the caller's array out of the package; a null argument throws
	 * NullPointerException.
	 */
	public void setConfiguredNodes( String[] newCfgNodes )
	{
		assert( mutable == true );
		this.cfgNodes = newCfgNodes.clone();
	}


	/**
	 * Lists the same names as getConfiguredNodes, either as NODE_NAME lines or as a
	 * comma-separated line with no trailing separator.
	 */
	protected String cfgNodesToString( boolean forDetailed )
	{
		StringBuffer sb = new StringBuffer();
		String[] cfgNodes = getConfiguredNodes();
		for ( int i = 0; i < cfgNodes.length; i++ )
		{
			if (forDetailed)
				sb.append( "NODE_NAME                   " +
						   cfgNodes[i] + "\n" );
			else {
				sb.append(cfgNodes[i]);
				if (i < (cfgNodes.length - 1))
					sb.append(", ");
			}
		}
		return( sb.toString() );
	}


	/**
	 * Lazily creates the map, so callers that add package-on-node entries must go through this
	 * getter before methods that read nodes directly.
	 */
	public Map getNodes()
		{ if ( nodes == null ) { nodes = new HashMap(); }
		  return( nodes ); }


	public void setLANFailoverAllowed( boolean setting)
	{
		assert( mutable == true );
		this.lanFailover = setting;
	}


	public boolean isLANFailoverEnabled()
		{ return( this.lanFailover ); }


	public void setNodeFailFast( boolean setting)
	{
		assert( mutable == true );
		this.failFast = setting;
	}


	public boolean isNodeFailFastEnabled()
		{ return( this.failFast ); }


	public void setRunScriptTimeout( TimeDuration timeout)
	{
		assert( mutable == true );
		this.runScriptTimeout = timeout;
	}


	public TimeDuration getRunScriptTimeout()
		{ return( this.runScriptTimeout ); }


	public void setHaltScriptTimeout( TimeDuration timeout)
	{
		assert( mutable == true );
		this.haltScriptTimeout = timeout;
	}


	public TimeDuration getHaltScriptTimeout()
		{ return( this.haltScriptTimeout ); }


	public void setSuccessorHaltTimeout( TimeDuration timeout )
	{
		assert( mutable == true );
		this.successorHaltTimeout = timeout;
	}


	public TimeDuration getSuccessorHaltTimeout()
		{ return( this.successorHaltTimeout ); }


	public void setPriority( Priority newPriority )
	{
		assert( mutable == true );
		this.priority = newPriority;
	}


	public Priority getPriority()
	{
		return( this.priority );
	}


	/**
	 * Run and halt scripts both start at the same path, <cmclusterPath>/<name>/<name>.sh; for a
	 * package named pkg1 that is P/pkg1/pkg1.sh, where P is the platform's cmclusterPath.
	 */
	private void setDefaultScriptPaths()
	{
	   this.runScript.setPath( getDefaultControlScriptPath() );
	   this.haltScript.setPath( getDefaultControlScriptPath() );
	   this.specifyDiffScripts = false;
	   // The empty log path together with the false flag means toPackageAscii writes no
	   // SCRIPT_LOG_FILE line.
	   this.scriptLogPath = "";
	   this.specifyDiffScriptLog = false;
	}


	public void setDifferentScriptLogPath( boolean setting )
	{
		this.specifyDiffScriptLog = setting;
	}


	public boolean isSpecifyDifferentScriptLogPath()
	{
		return( this.specifyDiffScriptLog );
	}


	/**
	 * The path is stored only after ClusterImpl.checkPath accepts it; a rejected path leaves the
	 * old value and throws with the validation result.
	 */
	public void setScriptLogPath( String newPath )
		throws DatamodelException
	{
		assert( mutable == true );

		/* Validate the pathname that was specified.
		 */
		ValidationResultImpl result = (ValidationResultImpl)
		ClusterImpl.checkPath( newPath, "cmcluster");
		if ( result.isValid() == false )
		{
			throw new DatamodelException( "Script log path specified"
			+ " is invalid: " + newPath, result );
		}
		// Storing a path does not set specifyDiffScriptLog; the log line appears in the file only
		// when setDifferentScriptLogPath(true) is also called.
		this.scriptLogPath = newPath;
	}


	public String getScriptLogPath()
	{
		return( this.scriptLogPath );
	}


	public String getDefaultScriptLogPath()
	{
		return( getDefaultScriptLogPath( getDefaultControlScriptPath()) );
	}


	/**
	 * Appends ".log" to the given path, for example P/pkg1/pkg1.sh becomes P/pkg1/pkg1.sh.log; the
	 * leading "" turns a null argument into the text "null".
	 */
	public String getDefaultScriptLogPath( String controlScriptPath )
	{
		return( "" + controlScriptPath + ".log" );
	}


	public void setDifferentScriptPaths( boolean setting )
	{
		this.specifyDiffScripts = setting;
	}


	public boolean isSpecifyDifferentScriptPaths()
	{
		return( this.specifyDiffScripts );
	}


	public void setRunScriptPath( String newPath )
		throws DatamodelException
	{
		assert( mutable == true );

		/* Validate the pathname that was specified.
		 */
		ValidationResultImpl result = (ValidationResultImpl)
			ClusterImpl.checkPath( newPath, "cmcluster" );
		if ( result.isValid() == false )
		{
			throw new DatamodelException( "Package run script path is invalid: " + newPath, result );
		}
		this.runScript.setPath( newPath );
	}


	/**
	 * For UPCC packages this returns null, although the script object and its stored path are
	 * still reachable through getRunScript.
	 */
	public String getRunScriptPath() {
		return( (isUPCC()) ? null : this.runScript.getPath() );
	}


	public SGPackageControlScript getRunScript()
	{
		return( this.runScript );
	}


	/**
	 * Built from getName at call time, so after setName it reflects the new name even though
	 * stored script paths do not change.
	 */
	public String getDefaultControlScriptPath()
	{
		return( "" + platform.getPlatform().cmclusterPath + "/" + getName()
				+ "/" + getName() + ".sh" );
	}


	public void setHaltScriptPath( String newPath )
		throws DatamodelException
	{
		assert( mutable == true );

		/* Validate the pathname that was specified.
		 */
		ValidationResultImpl result = (ValidationResultImpl)
			ClusterImpl.checkPath( newPath, "cmcluster");
		if ( result.isValid() == false )
		{
			throw new DatamodelException( "Package halt script path "
				+ "specified is invalid: " + newPath, result );
		}
		this.haltScript.setPath( newPath );
	}


	public String getHaltScriptPath() {
		return( (isUPCC()) ? null : this.haltScript.getPath() );
	}


	public SGPackageControlScript getHaltScript() { return( this.haltScript ); }

	/**
	 * Retrieve the services map.
	 */
	public Map getServices() { return( services ); }


	/**
	 * The service is keyed by the id from ServiceImpl.mkServiceId, not by the raw name, so
	 * duplicate detection and removeService both depend on that id.
	 */
	public Service addService( String serviceName ) throws DatamodelException
	{
		assert( mutable == true );

		// Make sure that the new service name is valid.

		ValidationResultImpl result = (ValidationResultImpl)
			ClusterImpl.checkName( serviceName );
		if ( result.isValid() == false )
		{
			throw new DatamodelException( "Service name is invalid: "
				+ serviceName, result );
		}
		String serviceId = ServiceImpl.mkServiceId( this, serviceName );

		// Make sure that the new service name isn't a duplicate...

		ServiceImpl validatedService = (ServiceImpl)services.get( serviceId );
		if ( validatedService != null )
		{
			// The duplicate reason is added to the same result object that checkName returned, so
			// the exception carries it alongside any earlier entries.
			result.addFailureReason(
					ValidationFailure.REASON.CANNOT_ADD_DUP_SERVICE_NAME,
					new String[] {serviceName} );
			throw new DatamodelException(
				"Cannot add duplicate service : "
				+ serviceName, result );
		}
		validatedService = new ServiceImpl( this, serviceName );
		services.put( serviceId, validatedService );
		return( validatedService );
	}


	/**
	 * Null or empty names are rejected only by assertion; a name with no matching service returns
	 * false and leaves the map unchanged.
	 */
	public boolean removeService( String serviceName )
	{
		assert( mutable == true );

		/* Make sure that the value supplied was valid...
		 */
		assert ( serviceName != null ) && ( !serviceName.equals( "" ) );
		String serviceId = ServiceImpl.mkServiceId( this, serviceName );
		ServiceImpl result =
			(ServiceImpl)services.get( serviceId );
		if ( result == null )
		{
			return( false );
		}
		services.remove( serviceId );
		return( true );
	}


	public Map getMonitoredSubnets()
		{ return( monitoredSubnets ); }


	/**
	 * The IP string must exactly match a key in the cluster's subnet map, and the new entry wraps
	 * the cluster's SubnetImpl rather than a copy of it.
	 */
	public MonitoredSubnet addMonitoredSubnet( String IPaddr,
									boolean isInterconnectSubnet )
		throws DatamodelException
	{
		assert( mutable == true );

		/* Make sure that the subnet IP address that was specified is
		 * valid and exists...
		 */
		ValidationResultImpl result = new ValidationResultImpl();
		Map subnets = getCluster().getSubnets();
		SubnetImpl validatedSubnet =
				(SubnetImpl)subnets.get( IPaddr );
		if ( validatedSubnet == null )
		{
			result.addFailureReason(
				ValidationFailure.REASON.SUBNET_NOT_CFGED_IN_CLUSTER,
				new String[] {IPaddr} );
			throw new DatamodelException( "Subnet " + IPaddr
				+ " was not found in cluster", result );
		}

		/* Make sure that the IP address that was specified doesn't
		 * already exist in the package monitoredSubnets...
		 */
		MonitoredSubnetImpl validatedMonitoredSubnet =
			(MonitoredSubnetImpl)monitoredSubnets.get( IPaddr );
		// Both checks throw before anything is stored, so a rejected call leaves monitoredSubnets
		// unchanged.
		if ( validatedMonitoredSubnet != null )
		{
			result.addFailureReason(
				ValidationFailure.REASON.SUBNET_ALREADY_MONITORED,
				new String[] {IPaddr} );
			throw new DatamodelException( "Subnet " + IPaddr
				+ " already monitored by this package", result );
		}

        /* Add validatedMonitoredSubnet to the package.
         */
        validatedMonitoredSubnet =
            new MonitoredSubnetImpl( this, validatedSubnet );
        // The interconnect flag decides whether toPackageAscii writes CLUSTER_INTERCONNECT_SUBNET
        // or SUBNET for this address.
        validatedMonitoredSubnet.setInterconnectSubnet(isInterconnectSubnet);
        monitoredSubnets.put( IPaddr, validatedMonitoredSubnet );
        return( validatedMonitoredSubnet );
	  }


	/**
	 * Returns false when the address is not monitored by this package; the cluster's subnet itself
	 * is never touched.
	 */
	public boolean removeMonitoredSubnet( String IPaddr )
	{
		assert( mutable == true );

		/* Make sure that the target is monitored by the package.
		 */
		MonitoredSubnetImpl result = (MonitoredSubnetImpl)
										monitoredSubnets.get(IPaddr);
		if ( result == null )
		{
			return( false);
		}
		monitoredSubnets.remove( IPaddr );
		return( true );
	}


	public Map getMonitoredEMSResources()
		{ return( emsResources ); }


	/**
	 * Validation and the map key use the trimmed path, so " /a/b" and "/a/b" count as the same
	 * resource; a null path throws NullPointerException at trim.
	 */
	public MonitoredEMSResource addMonitoredEMSResource( String path )
		throws DatamodelException
	{
		assert( mutable == true );

		MonitoredEMSResourceImpl result = null;
		String emsPath = path.trim();
		ValidationResultImpl validationResult =
			(ValidationResultImpl)ClusterImpl.checkPath( emsPath, null );
		if ( validationResult.isValid() == false )
		{
			throw new DatamodelException( "EMS path is invalid : " + emsPath, validationResult);
		}

		/* Make sure that the monitored resource path being added is not
		 * already in our list...
		 */
		result = (MonitoredEMSResourceImpl)emsResources.get( emsPath );
		if ( result != null )
		{
			ValidationResultImpl badValResult = new ValidationResultImpl();
			badValResult.addFailureReason(
				ValidationFailure.REASON.CANNOT_ADD_DUP_EMS_RES,
				new String[] {emsPath} );
			throw new DatamodelException( "Cannot add duplicate "
				+ "monitored EMS resource whos path is : " + emsPath, badValResult );
		}

		/* If we get here, it's OK to add the monitored resource.
		 */
		result = new MonitoredEMSResourceImpl( this, path );
		// The resource object receives path as passed, while the map key is the trimmed form.
		emsResources.put( emsPath, result );
		return( result );
	}


	public boolean removeMonitoredEMSResource( String emsResourcePath )
	{
		assert( mutable == true );

		/* Make sure that the target resource is monitored by the
		 * package.
		 */
		MonitoredEMSResourceImpl result = (MonitoredEMSResourceImpl)
										emsResources.get(emsResourcePath);
		if ( result == null )
			return( false);
		emsResources.remove( emsResourcePath );
		return( true );
	}


	public Map getAccessPolicyEntries()  { return accessPolicies; }

	public int getAccessPolicyEntriesCount()
	{
		return( accessPolicies.size() );
	}


	/**
	 * checkRole validates only the host type, host name and user name; the role takes part only in
	 * the entry id, so one user may hold several roles as separate entries.
	 */
	public PackageAccessPolicyEntry addPackageAccessPolicyEntry(
							AccessPolicyEntry.HOST_TYPE userHostType,
							String userHostName,
							String username,
							PackageAccessPolicyEntry.ROLE role )
		throws DatamodelException
	{
		assert( mutable == true );

		/* Perform simple attribute check.
		 */
		ValidationResultImpl validationResult =
			(ValidationResultImpl)AccessPolicyEntryImpl.checkRole( userHostType,
												   userHostName, username );
		if ( validationResult.isValid() == false )
		{
			throw new DatamodelException(
				"Invalid access policy attributes were specified.",
				validationResult );
		}

		// The id is built from datamodelName, so entries keep the same id after setName changes
		// the configured name.
		String PackageAccessPolicyEntryId =
						PackageAccessPolicyEntryImpl.mkPackageAccessPolicyEntryId(
								datamodelName, userHostType, userHostName,
								username, role );
		/* Check if the PackageAccessPolicyEntry exists
		 */
		PackageAccessPolicyEntryImpl entry =
			(PackageAccessPolicyEntryImpl)accessPolicies.get(PackageAccessPolicyEntryId);
		if ( entry != null )
		{
			ValidationResultImpl duplicateValidationResult =
				new ValidationResultImpl();
			duplicateValidationResult.addFailureReason(
				ValidationFailure.REASON.CANNOT_ADD_DUP_ACCESS_POLICY );
			throw new DatamodelException( "Cannot add duplicate package "
				+ "access policy entry: " + PackageAccessPolicyEntryId, duplicateValidationResult );
		}
		entry = new PackageAccessPolicyEntryImpl(
			 PackageAccessPolicyEntryId, this,
			 userHostType, userHostName, username, role );
		accessPolicies.put( PackageAccessPolicyEntryId, entry );
		return( entry );
	}


	/**
	 * The caller must pass the same four values used when adding, since the id is rebuilt from
	 * them; any mismatch returns false.
	 */
	public boolean removePackageAccessPolicyEntry(
						AccessPolicyEntry.HOST_TYPE userHostType,
						String userHostName,
						String username,
						PackageAccessPolicyEntry.ROLE role )
	{
		assert( mutable == true );

		/* Verify that the target access policy that was specified
		 * exists...
		 */
		String PackageAccessPolicyEntryId =
						PackageAccessPolicyEntryImpl.mkPackageAccessPolicyEntryId(
								datamodelName, userHostType, userHostName,
								username, role );

		PackageAccessPolicyEntryImpl entry =
			(PackageAccessPolicyEntryImpl)accessPolicies.get(PackageAccessPolicyEntryId);
		if ( entry == null )
		{
			return( false);
		}

		accessPolicies.remove( PackageAccessPolicyEntryId );
		return( true );
	}


	public Map getIncomingDependencies () {
		return( incomingDependencies );
	}


	/**
	 * Derived from the incoming map on every call.
	 */
	public boolean isDependee()
	{
		return( incomingDependencies.isEmpty() == false  );
	}


	/**
	 * Retrieve the set of dependencies for to be imposed on this
	 * package's dependee packages...
	 */
	public Map getOutgoingDependencies() { return( outgoingDependencies ); }


	/**
	 * Derived from the outgoing map on every call.
	 */
	public boolean isDependent()
	{
		return( outgoingDependencies.isEmpty() == false );
	}


	/**
	 * Adds a same-node dependency after three checks: a valid name, no existing dependency with
	 * the same id, and no existing dependency whose condition string is exactly equal. Conditions
	 * are compared with equals, so "b = up" and "b=up" count as different. The new dependency is
	 * then registered in the cluster map and in the dependee package's incoming map.
	 */
	public PackageDependency addPackageDependency( String dependencyName,
											String condition,
											PackageDependency.LOCATION location )
		throws DatamodelException
	{
		// The null, empty and location rules below are checked only when assertions are enabled.
		assert( mutable == true );

		/* The dependency condition itself is not validated here.
		 */
		assert( (condition != null) && !condition.equals("") );

		/* Assert that the location is specified to be the same node.
		 */
		assert( location == PackageDependency.LOCATION.SAME_NODE);

		/* Make sure that the dependency name that was supplied is
		 * valid...
		 */
		ValidationResultImpl result = (ValidationResultImpl)
			ClusterImpl.checkName( dependencyName );
		if ( result.isValid() == false )
		{
			throw new DatamodelException(
			"Dependency name is invalid: " + dependencyName, result );
		}

		/* Make sure that the new package dependency name isn't a
		 * duplicate and that there aren't any duplicate dependencies
		 * within the same package...
		 */
		String PackageDependencyId = PackageDependencyImpl.mkPackageDependencyId(
			this, dependencyName );
		// Checked before the condition scan, so a reused name reports CANNOT_ADD_DUP_DEP_NAME even
		// if the condition also repeats.
		PackageDependencyImpl outgoingDepInfo =
			(PackageDependencyImpl) outgoingDependencies.get( PackageDependencyId );
		if ( outgoingDepInfo != null )
		{
			ValidationResultImpl validationResult =
				new ValidationResultImpl();
			validationResult.addFailureReason(
					ValidationFailure.REASON.CANNOT_ADD_DUP_DEP_NAME,
					new String[] {dependencyName} );
			throw new DatamodelException(
					"Cannot add duplicate package dependency: "
					+ PackageDependencyId, validationResult );
		}

		Iterator iter =	outgoingDependencies.values().iterator();
		PackageDependencyImpl pkgDep;
		// Scans every existing outgoing dependency; the failure names the dependee of the clashing
		// entry rather than the new dependency.
		while ( iter.hasNext() )
		{
			pkgDep = (PackageDependencyImpl)iter.next();

			/* Disallow duplicate dependencies.
			 */
			if ( pkgDep.getCondition().equals(condition))
			{
				ValidationResultImpl validationResult =
					new ValidationResultImpl();
				validationResult.addFailureReason(
						ValidationFailure.REASON.CANNOT_ADD_DUP_DEP,
						new String[] {pkgDep.getDependee()} );
				throw new DatamodelException(
					"Cannot add duplicate package dependency: "
					+ condition, validationResult );
			}
		}

		// Condition and location are set before getDependee is read further down.
		outgoingDepInfo = new PackageDependencyImpl(this, dependencyName);
		outgoingDepInfo.setCondition(condition);
		outgoingDepInfo.setLocation(location);

		/* add it to this this map of outgoing dependencies
		 */
		outgoingDependencies.put(PackageDependencyId, outgoingDepInfo);

		/* Add new outgoing dependency to the cluster...
		 */
		PackageDependencyImpl existingPackageDependencyObj;
		// Registers the dependency in the cluster-wide map under the same id used locally, which
		// removePackageDependency relies on to delete it.
		existingPackageDependencyObj =
			(PackageDependencyImpl)CmdLineParser.lookupStoreObject(
				cluster.getPackageDependencies(),
				PackageDependencyId,
				outgoingDepInfo );

		String strDependeePkgName = outgoingDepInfo.getDependee();
		SGPackageImpl depeePgkInfo = null;
		if(strDependeePkgName != null) {
			// A new package object is built only as the candidate for lookupStoreObject; its
			// constructor runs in full, including reading the platform from the cluster.
			SGPackageImpl newObj = new SGPackageImpl(
				this.cluster, strDependeePkgName);

			depeePgkInfo = (SGPackageImpl) CmdLineParser.lookupStoreObject(
				cluster.getPackages(), strDependeePkgName, newObj);

			// The dependee stores the same PackageDependencyImpl object, under the same id, that
			// this package keeps in its outgoing map.
			if(depeePgkInfo != null)
				depeePgkInfo.getIncomingDependencies().put(
					PackageDependencyId,
					outgoingDepInfo);
		}

		 return( outgoingDepInfo );
	}

	/**
	 * Removes the dependency from the package's outgoing map, the cluster map and the dependee's
	 * incoming map, in that order. An unknown name returns false before anything changes.
	 */
	public boolean removePackageDependency( String dependencyName )
	{
		assert( mutable == true );

		/* Make sure that the target is present in the outgoing
		 * dependency list
		 */
		String PackageDependencyId =
			PackageDependencyImpl.mkPackageDependencyId(
				this, dependencyName );
		PackageDependencyImpl outgoingDepInfo = (PackageDependencyImpl)
			outgoingDependencies.get(PackageDependencyId);
		if ( outgoingDepInfo == null )
		{
			return( false );
		}

		outgoingDependencies.remove(PackageDependencyId);
		cluster.getPackageDependencies().remove(PackageDependencyId);

		String strDependeePkgName = outgoingDepInfo.getDependee();
		SGPackageImpl depeePgkInfo = null;
		if(strDependeePkgName != null) {

			// A plain get is used here, so no package is created when the dependee is absent.
			depeePgkInfo = (SGPackageImpl) cluster.getPackages().get(
				strDependeePkgName);

			if(depeePgkInfo != null)
				depeePgkInfo.getIncomingDependencies().remove(
					PackageDependencyId);
		}
		return( true );
	}


	public boolean isFailoverPackage()
		{ return( this.packageType == TYPE.FAILOVER ); }


	public boolean isSystemMultiNodePackage()
		{ return (this.packageType == TYPE.SYSTEM_MULTI_NODE); }


	public boolean isMultiNodePackage()
		{ return( this.packageType == TYPE.MULTI_NODE ); }

	
	public void setUPCC(boolean set) {
		isUPCC = set;
	}
	
	public boolean isUPCC() {
		return (isUPCC);
	}

	/**
	 * True only when the run script path equals that fixed string exactly; a trailing slash or a
	 * different directory gives false.
	 */
	public boolean isCFSPackage() {
		return( runScript != null && runScript.getPath() != null &&
			"/etc/cmcluster/cfs/sgcfspkg.sh".equals(runScript.getPath()) );
	}

	public void setDataReplication( boolean setting )
	{
		this.dataReplicationEnabled = setting;
	}


	public boolean isDataRepliationEnabled()
	{
		return( this.dataReplicationEnabled );
	}


	public void setDataReplicationMethod( String aMethod )
	{
		this.dataRepMethod = aMethod;
	}


	/**
	 * These tests are substring checks on the method string: "xdcmd" anywhere makes usesXDC true.
	 */
	public boolean usesXDC() { return( dataRepMethod.indexOf( "xdcmd" ) != -1 ); }

	public boolean usesCLXEVA() { return( dataRepMethod.indexOf( "clxeva" ) != -1 ); }
    
    /**
     * Worked cases: "clxeva" gives usesCLXEVA true and usesCLXXP false, "clx" gives usesCLXXP
     * true, and "none" gives both false.
     */
    public boolean usesCLXXP() { return( 
                                         dataRepMethod.indexOf( "clx" ) != -1 &&
                                         dataRepMethod.indexOf( "clxeva") == -1 ); }


	public void setFailoverPolicy( FAILOVER_POLICY setting )
	{
		assert( mutable == true );
		this.failoverPolicy = setting;
	}


	public FAILOVER_POLICY getFailoverPolicy()
		{ return( this.failoverPolicy ); }


	public void setFailbackPolicy( FAILBACK_POLICY setting )
	{
		assert( mutable == true );
		this.failbackPolicy = setting;
	}


	public FAILBACK_POLICY getFailbackPolicy()
		{ return( this.failbackPolicy ); }

	protected void setCurrentNode( String aNodeName )
	{
		this.currentNode = aNodeName;
	}

	/**
	 * Linear scan for the node entry whose id equals currentNode; returns null when none matches.
	 * The nodes map must already exist.
	 */
	public PackageOnNode getCurrentNode()
	{
		PackageOnNodeImpl pkgOnNodeImpl = null;
		PackageOnNodeImpl result = null;
		Collection nodesList = nodes.values();
		Iterator iter = nodesList.iterator();
	
		while ( iter.hasNext() )
		{
			pkgOnNodeImpl = (PackageOnNodeImpl)iter.next();
			if ( pkgOnNodeImpl.getNodeId().equals( currentNode ) )
			{
				result = pkgOnNodeImpl;
				break;
			}
		}

		return ( result );
	}

	/**
	 * Convert to a list of per-node Service Guard RAC package ascii files.
	 */
	public synchronized List toSGeRACPackageAscii()
	{
		// Produces one file per node, each describing a copy of the package limited to that node.
		// Example: package rac configured on n1 and n2 gives files named rac-n1 and rac-n2, each
		// with a single NODE_NAME line. The method is synchronized on the same object as
		// toPackageAscii, so the temporary name and node changes are not seen by another
		// synchronized call.
		String pkgName = ( cfgedName != null ) ? cfgedName : datamodelName;
		boolean cfgedAll = cfgedAllNodes;
		// Captured before any field is changed; it is the array the method restores at the end,
		// and may be the cached cfgNodes itself.
		String[] cfgedNodes = getConfiguredNodes();

		// Cleared so that each per-node file lists its single node instead of writing NODE_NAME *.
		cfgedAllNodes = false;
		List result = new ArrayList();

		if ( cfgedAll )
		{
			String[] allNodes = getCluster().getNodeNamesArray();
			for ( int i = 0; i < allNodes.length; i++ )
			{
				// Each iteration overwrites cfgedName and cfgNodes before calling toPackageAscii,
				// which reads both fields directly.
				this.cfgedName = getUniqueRacPkgName( pkgName, allNodes[i] );
				this.cfgNodes = new String[]{allNodes[i]};
				result.add( new RACsglNodePkgElement( toPackageAscii(),
													  allNodes[i],
													  cfgedName ) );
			}
		}
		else {
			for ( int i = 0; i < cfgedNodes.length; i++ )
			{
				this.cfgedName = getUniqueRacPkgName( pkgName, cfgedNodes[i] );
				this.cfgNodes = new String[]{cfgedNodes[i]};
				result.add( new RACsglNodePkgElement( toPackageAscii(),
													  cfgedNodes[i],
													  cfgedName ) );
			}
		}
		// Restores the saved name, all-nodes flag and node array; if cfgedName was null before, it
		// now holds the construction name, which getName would have returned anyway.
		this.cfgedName = pkgName;
		this.cfgedAllNodes = cfgedAll;
		this.cfgNodes = cfgedNodes;
		return( result );
	}

	/**
	 * Tries pkgName-node, then pkgName-node-1, pkgName-node-2 and so on until the cluster has no
	 * package by that name; for example rac and n1 give rac-n1 unless it is taken, then rac-n1-1.
	 */
	private String getUniqueRacPkgName( String pkgName, String racNode )
	{
		String basePkgName = pkgName + "-" + racNode;
		String ext = "";
		int i = 0;
		while ( getCluster().getPackage( basePkgName + ext ) != null )
		{
			i++;
			ext = "-" + i;
		}
		return( basePkgName + ext );
	}

	/**
	 * Holds one result of toSGeRACPackageAscii: the generated file text, the node it is for and
	 * the per-node package name.
	 */
	protected class RACsglNodePkgElement
	{
		String pkgAsciiFile_;
		String nodeName_;
		String RACpkgName_;

		protected RACsglNodePkgElement( String pkgAsciiFile, String nodeName,
										String racPkgName )
		{
			this.pkgAsciiFile_ = pkgAsciiFile;
			this.nodeName_ = nodeName;
			this.RACpkgName_ = racPkgName;
		}

		protected String getPkgAsciiFile()  { return( pkgAsciiFile_  ); }

		protected String getNodeName()      { return( nodeName_      );  }

		protected String getRACpkgName()     { return( RACpkgName_     );  }
	}

	public Map getEnvironmentVariables() { return( this.environmentVariables );  }


	/**
	 * Unlike the other add methods, this has no mutability assertion and no name validation; only
	 * a repeated name is rejected.
	 */
	public void addEnvironmentVariable( String name, String value )
		throws DatamodelException
	{
		// A name already mapped to a non-null entry throws ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED
		// and leaves the map unchanged.
		if ( this.environmentVariables.get( name ) != null )
		{
			ValidationResultImpl validationResult = new ValidationResultImpl();
			validationResult.addFailureReason(
					ValidationFailure.REASON.ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED,
					new String[] { name } );
			throw new DatamodelException(
					"Environment varaible "
					+ name + " already configured in this package", validationResult );
		}

		EnvironmentVariableImpl variable =
			new EnvironmentVariableImpl( name, value );
		this.environmentVariables.put( name, variable );
	}


	/* Convert SGPackageImpl to the contents of a Service Guard package
	 * ascii file.
	 * <br>
	 * toSGeRACPackageAscii temporarily renames the pkgName in this
	 * SGPackageImpl object for SGeRAC packages before calling this.
	 */
	public synchronized String toPackageAscii()
	{
		// Writes sections in a fixed order: identity and policies, nodes, autorun and fail-fast,
		// scripts, dependencies, successor timeout and priority, services, subnets, EMS resources,
		// then roles. The header holds the current time, so two calls never give identical text.
		StringBuffer sb = new StringBuffer( "# Auto-generated Package Ascii file #\n" );

		// Uses the JVM default locale for the timestamp.
		sb.append("# Generated on " + TimeHelper.getCurrentDateAndTime(
			System.currentTimeMillis(), java.util.Locale.getDefault()) + "\n");

		String pkgName = (cfgedName != null) ? cfgedName : datamodelName;

		sb.append( "PACKAGE_NAME                " + pkgName + "\n" );
		sb.append( "PACKAGE_TYPE                " +
							packageType.getAsciiFileToken() + "\n" );
		// Failover and failback policy lines are written only for FAILOVER packages.
		if ( packageType == TYPE.FAILOVER )
		{
			sb.append( "FAILOVER_POLICY             " +
							failoverPolicy.getAsciiFileToken() + "\n" );
			sb.append( "FAILBACK_POLICY             " +
							failbackPolicy.getAsciiFileToken() + "\n" );
		}
		/* Write the list of configured nodes...
		 */
		if ( cfgedAllNodes )
		{
			// A single "*" line replaces the explicit node list whenever the all-nodes flag is
			// set.
			sb.append( "NODE_NAME                   " + '*' + "\n" );
		}
		else
		{
			sb.append( this.cfgNodesToString(true));
		}

		// Writes the stored initialAutorun field directly, not isInitialAutoRunEnabled, so the
		// SYSTEM_MULTI_NODE override does not apply here.
		sb.append( "AUTO_RUN                    "
						+ ((initialAutorun) ? "YES" : "NO" ) + "\n" );
		// The LAN failover line, like the EMS section further down, appears only when
		// platform.isHPUX() is true.
		if ( platform.isHPUX() )
		{
		  sb.append("LOCAL_LAN_FAILOVER_ALLOWED  "+
			(lanFailover ?"YES":"NO")+"\n");
		}
		sb.append( "NODE_FAIL_FAST_ENABLED      "
						+ ((failFast) ? "YES" : "NO" ) + "\n" );

		sb.append( "RUN_SCRIPT                  " +
						this.runScript.getPath() + "\n" );
		// A timeout of zero or negative seconds is written as NO_TIMEOUT; for example 300 seconds
		// gives "RUN_SCRIPT_TIMEOUT 300".
		sb.append( "RUN_SCRIPT_TIMEOUT          " +
						(((runScriptTimeout.getSeconds() > 0) ? (""
						+ runScriptTimeout.getSeconds()
						+ "\n") : "NO_TIMEOUT" + "\n" )) );
		sb.append( "HALT_SCRIPT                 " +
						this.haltScript.getPath() + "\n" );
		sb.append( "HALT_SCRIPT_TIMEOUT         " +
						(((haltScriptTimeout.getSeconds() > 0) ? (""
						+ haltScriptTimeout.getSeconds()
						+ "\n") : "NO_TIMEOUT" + "\n" )) );

    	// SCRIPT_LOG_FILE appears only when the separate-log flag is set, whatever scriptLogPath
    	// holds.
    	if ( specifyDiffScriptLog )
		{
			sb.append( "SCRIPT_LOG_FILE             " +
								scriptLogPath + "\n" );
		}
		/* STORAGE_GROUP specification not supported. If a user wishes to use
		 * CVM DGs for VxVM v3.5, they should create the package and
		 * manually edit the package. To add them, list each of the
		 * CVM disk group names needed for this package.
		 */
		sb.append( "\n" );
		sb.append( "# STORAGE_GROUP specification not supported. If a user wishes to use CVM DGs" );
		sb.append( "\n" );
		sb.append( "# for VxVM v3.5, they should create the package and manually edit the package." );
		sb.append( "\n" );
		sb.append( "# To add them, list each of the CVM disk group names needed for this package." );
		sb.append( "\n" );
		/* Display all dependencies
		 */
		Collection dependencies = outgoingDependencies.values();
		// Dependencies, services, subnets, EMS resources and roles come from HashMap values, so
		// their order in the file is not defined and can differ from the order of insertion.
		if ( dependencies.isEmpty() )
		{
			sb.append( "\n" );
			sb.append( "# No dependencies are configured for this package." );
			sb.append( "\n" );
		}
		else
		{
			Iterator iter = dependencies.iterator();
			PackageDependencyImpl pkgDep;
			while ( iter.hasNext() )
			{
				pkgDep = (PackageDependencyImpl)iter.next();
				sb.append( "\n# Dependency " + pkgDep.getName() + "\n" );
				sb.append( "DEPENDENCY_NAME             " +
						pkgDep.getName() + "\n" );
				sb.append( "DEPENDENCY_CONDITION        " +
							pkgDep.getCondition() + "\n" );
				sb.append( "DEPENDENCY_LOCATION         " +
							pkgDep.getLocation().getAsciiFileToken() + "\n" );
			}
		}

		/* Action Script Parameters...
		 */
		if ( successorHaltTimeout != TimeDuration.UNSPECIFIED )
		{
			// Skipped entirely when the timeout is the UNSPECIFIED instance (a reference
			// comparison); negative seconds give NO_TIMEOUT and zero is written as 0.
			sb.append( "SUCCESSOR_HALT_TIMEOUT      " +
							((successorHaltTimeout.getSeconds() < 0) ?
							"NO_TIMEOUT" + "\n" :
							successorHaltTimeout.getSeconds() + "\n") );
		}
		// Skipped when the priority is the UNSPECIFIED instance; a value of zero or below is
		// written as NO_PRIORITY, for example 5 gives "PRIORITY 5".
		if ( priority != Priority.UNSPECIFIED )
		{
			sb.append( "PRIORITY                    " +
							((priority.getValue() <= 0) ?
							"NO_PRIORITY" + "\n" : priority.getValue() + "\n") );
		}
		/* Display all configured services...
		 */
		Collection servicesList = services.values();
		Iterator iter;
		// Each service gets a comment header, its name and its fail-fast flag, and then a halt
		// timeout line only when the timeout is above zero; otherwise it gets an explanatory
		// comment.
		if ( servicesList.isEmpty() )
		{
			sb.append( "\n" );
			sb.append( "# No services are configured for this package." );
		}
		else
		{
			iter = servicesList.iterator();
			ServiceImpl validatedService;
			while ( iter.hasNext() )
			{
				validatedService = (ServiceImpl)iter.next();
				sb.append( "\n" );
				sb.append( "# Service " + validatedService.getName() + "\n" );
				sb.append( "SERVICE_NAME                " +
					validatedService.getName() + "\n" );
				sb.append( "SERVICE_FAIL_FAST_ENABLED   " +
					(validatedService.isNodeFailFastEnabled() ?
					"YES" + "\n" : "NO" + "\n") );
				// Math.round is applied to the halt timeout's seconds, so the written value is a
				// whole number.
				if ( validatedService.getHaltTimeout().getSeconds() > 0 )
				{
					sb.append( "SERVICE_HALT_TIMEOUT        " +
						Math.round( validatedService.getHaltTimeout().getSeconds() ) + "\n" );
				}
				else
				{
					sb.append( "# No timeout (or zero) was specified for this "
						+ "service" + "\n" );
				}
			}
		}
		/* Display all monitored subnets...
		 */
		Collection subnets = monitoredSubnets.values();
		// Each subnet line uses the address of the cluster subnet that the monitored entry wraps.
		if ( subnets.isEmpty() )
		{
			sb.append( "\n" );
			sb.append( "# No monitored subnets are configured for this package." );
		}
		else
		{
			sb.append( "\n" );
			sb.append( "# Package monitored subnets..." + "\n" );
			iter = subnets.iterator();
			MonitoredSubnetImpl validatedMonitoredSubnet;
			while ( iter.hasNext() )
			{
				validatedMonitoredSubnet =
					(MonitoredSubnetImpl)iter.next();
				// The keyword is chosen by the interconnect flag set in addMonitoredSubnet; both
				// keywords are padded to the same column.
				if (validatedMonitoredSubnet.isInterconnectSubnet())
					sb.append( "CLUSTER_INTERCONNECT_SUBNET " );
				else
					sb.append( "SUBNET                      " );
				sb.append( validatedMonitoredSubnet.getSubnet().getAddress());
				sb.append( "\n" );
			}
		}
		/* Display all monitored EMS resources...
		 */

		if (platform.isHPUX()) {
			// Each resource writes its path, polling interval in seconds, start type and one
			// RESOURCE_UP_VALUE line per non-blank up value, followed by a blank line.
			Collection resources = emsResources.values();
			if ( resources.isEmpty() )
			{
			sb.append( "\n" );
			sb.append( "# No EMS Resources are configured for this package." + "\n" );
			}
			else
			{
			sb.append( "\n" );
			sb.append( "# Package monitored EMS resources..."+ "\n");
			iter = resources.iterator();
			MonitoredEMSResourceImpl validatedResource;
			while ( iter.hasNext() )
			{
				validatedResource =( MonitoredEMSResourceImpl )iter.next();
                	sb.append("RESOURCE_NAME               "+
			  		validatedResource.getPath()+ "\n");
		
				sb.append("RESOURCE_POLLING_INTERVAL   "+
			  		validatedResource.getPollingInterval().getSeconds()+ "\n");

				sb.append("RESOURCE_START              "+
						validatedResource.getType().getAsciiFileToken()+ "\n");

				Collection upValues = validatedResource.getUpValues().values();
				Iterator upvIterator = upValues.iterator();
				String upValue;
				while ( upvIterator.hasNext() )
				{
					upValue = (String) upvIterator.next();
					// Null or whitespace-only up values are skipped, so a resource may end up with
					// no RESOURCE_UP_VALUE lines.
					if (upValue == null || upValue.trim().equals("")) continue;
					//Replace Symbols for Table Alignment

					upValue.replaceAll("=","= ");
					upValue.replaceAll(">","> ");
					upValue.replaceAll("<","< ");
					upValue.replaceAll("  "," ");

					sb.append("RESOURCE_UP_VALUE           "+
						upValue+ "\n");
				}
				sb.append( "\n");
			}
			}
		}
		/* Display all roles...
		 */
		if ( getAccessPolicyEntriesCount() == 0 )
		{
			// The count checked here is the size of the access policy map.
			sb.append( "# No roles defined for this package" + "\n" );
		}
		else
		{
			sb.append( "\n" );
			// The header states the number of roles, for example "# 2 roles defined", before the
			// entries themselves.
			sb.append( "# " + getAccessPolicyEntriesCount() + " roles defined" + "\n" );
			iter = accessPolicies.values().iterator();
			PackageAccessPolicyEntryImpl entry;
			while ( iter.hasNext() )
			{
				entry = (PackageAccessPolicyEntryImpl)iter.next();
				sb.append( "USER_NAME                   " +
							entry.getUserName() + "\n" );
				// The host field is produced by AccessPolicyEntryImpl.hostTypeToString from the
				// entry's host type and host name together.
				sb.append( "USER_HOST                   " +
							AccessPolicyEntryImpl.hostTypeToString(entry.getHostType(),
																							entry.getHostName()) + "\n" );
				sb.append( "USER_ROLE                   " +
							entry.getRole().getAsciiFileToken() + "\n" );
				// A blank line separates entries but is not written after the last one.
				if ( iter.hasNext() )
				{
					sb.append( "\n" );
				}
			}
		}
		return( sb.toString() );
	}
	
}
