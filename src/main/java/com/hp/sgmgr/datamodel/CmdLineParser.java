/*
 * Reads line-oriented key=value text, from a given reader or a bundled resource, into the
 * in-memory cluster model: nodes, interfaces, subnets, packages, services, dependencies, cluster
 * locks, volume groups and access policy, and, through parseCC, continental clusters and recovery
 * groups. Each key is split on "|" into segments; readToken turns each segment into an object
 * token ("type:id") or a property token (a bare attribute). parseRoot looks at the first segment
 * and hands off to a parse method per object kind. Each such method consumes the next segment and
 * either stores the shared value or finds or creates a child through lookupStoreObject and goes
 * one level deeper. The tokenizer, value, clstrCfgedData, lastHost, userName, netmask and clLock
 * fields carry state between calls and between lines, so line order matters; the public entry
 * points are synchronized over that state.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.scale.TimeDurationScale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Utility class that parses the key=value output of cmviewcl -k -s style
 * commands into the data model.
 */
public class CmdLineParser {

	/**
	 * Supplies the main cluster at construction and the map of nodes not in the cluster, which
	 * parseNode moves nodes into and out of.
	 */
	private LocalSystemImpl LS;

	/**
	 * Cluster being filled; parse replaces it for good whenever it is given a non-null cluster, so
	 * later calls without one keep using that cluster.
	 */
	private ClusterImpl cluster;

	/**
	 * Host name from the latest authorized_host line that carried a property directly; later user
	 * lines attach their entries to it, so host lines must come first.
	 */
	private String lastHost;

	/**
	 * User name from the latest nested "name" line under authorized_host; the following role line
	 * uses it to build the access policy entry.
	 */
	private String userName;

	/**
	 * Current lock object; it is re-read from the cluster after every setClusterLock call so the
	 * casts in the lock parsers see the object for the type just set.
	 */
	private ClusterLock clLock;

	/**
	 * If set to true, interfaces, IP addresses and subnets read from the
	 * output are marked as configured.
	 */
	private boolean clstrCfgedData = true;

	/**
	 * Tokenizer over the current line's key; each readToken call consumes one segment, so nested
	 * parse methods see the segment after their parent's.
	 */
	private StringTokenizer nameTokenizer;

	/**
	 * Everything after the first "=" of the current line, read by whichever parse method handles
	 * the last segment; it may itself contain further "=" characters.
	 */
	private String value;

	/**
	 * Netmask kept from an ip_address netmask line until a later subnet line under an ip_address,
	 * which applies it to that subnet and clears it; the netmask line must therefore come first.
	 */
	private String netmask = null;

	/** contains default cmviewcl.txt or cmviewconcl.txt file with cmviewcl -k -s 
	 * or cmviewconcl -k -s output */
	private static BufferedReader defaultReader;

	/**
	 * Only the first "=" splits key from value, e.g. "node:n1|interface:lan0|status=up" gives key
	 * "node:n1|interface:lan0|status" and value "up".
	 */
	private static final String NAME_VALUE_SEPARATOR = "=";
	/**
	 * Separates the segments of a key; StringTokenizer skips empty segments, so "a||b" yields just
	 * "a" and "b".
	 */
	private static final String TOKEN_SEPARATOR = "|";
	/**
	 * Splits a segment into type and id; see readToken for how ids containing this character are
	 * kept whole.
	 */
	private static final String OBJECT_TOKEN_SEPARATOR = ":";

	/** Localization */
	public static final String BUNDLE = "com.hp.sgmgr.resources.localize";
	/**
	 * Localized resources, also handed to the time duration scale.
	 */
	protected final ResourceBundle bundle;
	/**
	 * Parses duration text with an explicit unit; the callers pass SECONDS for most attributes and
	 * MICROSECONDS for quorum server values.
	 */
	protected TimeDurationScale timeDurationScale;

	/**
	 * Binds the parser to the local system's main cluster and its current lock, then opens the
	 * bundled cmviewcl.txt as the default input for parse() with no reader.
	 */
	protected CmdLineParser(LocalSystemImpl LS) {
		super();
		this.LS = LS;
		bundle = ResourceBundle.getBundle(BUNDLE);
		this.timeDurationScale = new TimeDurationScale(bundle);
		cluster = LS.mainCluster;
		clLock = cluster.getClusterLock();

		Class cls;
		try {
			// The resource is looked up relative to CmdHelper's class, so the text file must sit
			// in that class's package.
			cls = Class.forName("com.hp.sgmgr.datamodel.cmds.CmdHelper");
			// find default cmviewcl.txt file
			defaultReader = new BufferedReader(new InputStreamReader(cls
					.getResourceAsStream("cmviewcl.txt")));
		} catch (Exception e) {
			// Any exception while opening the resource is caught and only reported on standard
			// output, so construction still succeeds and defaultReader keeps whatever it held
			// before.
			System.out.println("Couldn't find default cmviewcl.txt file to read!");
		}
	}

	/**
	 * Runs once after all lines are read, because both script paths come from separate lines. A
	 * package gets true only when both paths are set and differ, e.g. run "/pkg/run" with halt
	 * "/pkg/halt" gives true; a missing path or two equal paths give false.
	 */
	private void postParseProcessing(ClusterImpl capi) {
		// Determine if run and halt script paths are different
		Iterator i = capi.getPackages().values().iterator();
		while (i.hasNext()) {
			SGPackage p = (SGPackage) i.next();
			String r = p.getRunScriptPath();
			String h = p.getHaltScriptPath();
			boolean differentScriptPaths = (r != null && h != null && !r
					.equals(h));
			p.setDifferentScriptPaths(differentScriptPaths);
		}
	}

	/**
	 * Reads the bundled default text into the current cluster, clearing the cluster first.
	 */
	public synchronized void parse() throws IOException {
		parse(null, null, true);
	}

	/**
	 * Reads r, or the bundled default when r is null, line by line into capi (or the current
	 * cluster), optionally clearing it first, then runs post-processing. Lines starting with "#"
	 * and lines with no "=" or nothing after it are skipped.
	 */
	public synchronized void parse(BufferedReader r, ClusterImpl capi,
			boolean resetCluster) throws IOException {

		// Picks the caller's reader when given; otherwise the default reader opened earlier is
		// consumed here.
		BufferedReader reader = defaultReader;
		if (r != null) {
			reader = r;
		} else {
			// This parse closes the default reader, so the next one gets the default data afresh.
			defaultReader = new BufferedReader(new InputStreamReader(CmdHelper.class
					.getResourceAsStream("cmviewcl.txt")));
		}

		// Replacing the field, not a local, makes every parse method below work on the given
		// cluster.
		if (capi != null) {
			cluster = capi;
		}

		// Without a reset, values from this input are merged into objects left from earlier
		// parses, since lookups reuse existing entries.
		if (resetCluster) {
			cluster.reset();
		}

		// Each parse starts in unconfigured mode; only a later cluster_configured_data=true line
		// switches on marking of interfaces, addresses and subnets as configured.
		clstrCfgedData = false;
		try {
			String str = reader.readLine();
			while (str != null) {
				/*
				 * cmviewcl -k -s and cmcl -f command output lines have the
				 * following format: key -- cluster|name=Cluster_name
				 */
				if (!str.startsWith("#")) { // ignore text like "#tee
					// to stdout"
					int indx = str.indexOf(NAME_VALUE_SEPARATOR);
					// For example "cluster|name=" is skipped because "=" is the last character,
					// while "name=c1" passes with key "name" and value "c1".
					if (indx != -1 && indx < str.length() - 1) { // ignore
						// lines
						// without
						// any
						// "=" or without value
						// after "="
						String key = str.substring(0, indx);
						// The tokenizer and value are stored in fields rather than passed on, so
						// parseRoot and the methods below read them directly.
						nameTokenizer = new StringTokenizer(key, TOKEN_SEPARATOR);
						value = str.substring(indx + 1);
						parseRoot();
					}
				}
				str = reader.readLine();
			}
		} finally {
			// The reader is closed even when a line fails to parse. That includes the default
			// reader, which was replaced above. A RuntimeException from a bad value ends the
			// whole parse before postParseProcessing runs.
			reader.close();
		}
		// Not reached if any line throws, so the script-path flags are refreshed only after a
		// fully read input.
		postParseProcessing(cluster);
	}

	/**
	 * Parses root elements.
	 */
	private void parseRoot() {

		// The first segment decides the object kind; a bare property at the root is a cluster
		// attribute. Object types not listed here are read and ignored.
		Token primaryToken = readToken();
		if (primaryToken instanceof ObjectToken) { // OBJECT_TOKEN_SEPARATOR	            
			ObjectToken objToken = (ObjectToken) primaryToken;
			// A site segment only marks the cluster site-aware; the rest of such a line is not
			// read.
			if (objToken.type.equals("site")) { //has sites
				cluster.setSiteAware(true);
			}
			if (objToken.type.equals("node")) {
				// Create NodeImpl if required
				NodeImpl node = (NodeImpl) LS.getUnusedNodes().get(objToken.id);
				if (node == null) {
					node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
							objToken.id, new NodeImpl(objToken.id));
					node.setCluster(cluster);
				}
				parseNode(node);
			} else if (objToken.type.equals("package")) {
				SGPackageImpl p = (SGPackageImpl) lookupStoreObject(cluster
						.getPackages(), objToken.id, new SGPackageImpl(cluster,
						objToken.id));
				parsePackage(p, objToken.id);

			} else if (objToken.type.equals("authorized_host")) {
				parseAuthorizedHost(null);

			} else if (objToken.type.equals("quorum_server")) {
				// Every quorum server line sets the lock type again and re-reads the lock, so
				// clLock always refers to the object the cluster now holds.
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_QUORUM_SERVER);
				clLock = cluster.getClusterLock();
				parseQuorumServer((LockQuorumServerImpl) clLock);
			} else if (objToken.type.equals("volume_group")) {
				// Any volume group line marks storage as queried, before the group is found or
				// created by its id.
				cluster.setStorageQueriedFlag();
				VolumeGroupImpl volumeGroup = (VolumeGroupImpl) lookupStoreObject(cluster.getVolumeGroups(), 
						objToken.id, new VolumeGroupImpl(objToken.id));		
				parseVolumeGroup(volumeGroup);
			}
		} else {
			// A root line with no object segment, such as "name=c1", is a cluster property.
			parseCluster((PropertyToken) primaryToken);
		}

	}

	/**
	 * Stores outputs of -s option of cmviewconcl
	 * 
	 */	
	public synchronized void parseCC(BufferedReader r,	
			com.hp.sgmgr.datamodel.ContinentalClusterImpl continentalCluster,
			boolean silent) throws IOException {

		// Either the caller's reader or the bundled cmviewconcl.txt; it is closed in the finally
		// block in either case.
		BufferedReader reader;

		// With no reader, defaultReader is replaced by the continental resource; on failure only a
		// message is printed and the previous defaultReader is used.
		if (r == null) {
			Class cls;
			try {
				cls = Class.forName("com.hp.sgmgr.datamodel.cmds.CmdHelper");
				// find default cmviewconcl.txt file
				defaultReader = new BufferedReader(new InputStreamReader(cls
						.getResourceAsStream("cmviewconcl.txt")));
			} catch (Exception e) {
				System.out.println("Couldn't find default cmviewconcl.txt file to read!");
			}
			reader = defaultReader;
		} else {
			reader = r;
		}

		try {

			// In silent mode only the first line is read and taken whole as the continental
			// cluster name; nothing else is parsed.
			if (silent) {
				// cluster name is the first line of output
				String name = reader.readLine(); 
				if (name != null)
					continentalCluster.setName(name);
			} else {

				// Same line filtering as parse: "#" lines and lines with no value after "=" are
				// skipped.
				String str = reader.readLine(); // read lines in loop
				while (str != null) {

					/*
					 * cmviewcl -k -s and cmcl -f command output lines have the
					 * following format: key -- continental_cluster|name=CC_name
					 */
					if (!str.startsWith("#")) { // ignore text like "#tee
						// to stdout"
						int indx = str.indexOf(NAME_VALUE_SEPARATOR);
						if (indx != -1 && indx < str.length() - 1) { // ignore
							// lines
							// without
							// any
							// "=" or without value
							// after "="
							String key = str.substring(0, indx);
							// Key and value go into the shared fields so the continental parse
							// methods can consume them like the main ones.
							nameTokenizer = new StringTokenizer(key,
									TOKEN_SEPARATOR);
							value = str.substring(indx + 1);
							Token primaryToken = readToken();
							if (primaryToken instanceof ObjectToken) { 

								ObjectToken objToken = (ObjectToken) primaryToken;
								// The cluster and its data object are both keyed by the same id
								// and linked to each other on every line, so repeated lines reuse
								// the same pair.
								if (objToken.type.equals("primary_cluster")) {	
									CCClusterImpl cluster = (CCClusterImpl) 
									lookupStoreObject(continentalCluster.getCCClusters(),
											objToken.id, 
											new CCClusterImpl(objToken.id, LS));
									CCClusterDataImpl data = (CCClusterDataImpl)
									lookupStoreObject(continentalCluster.getCCClustersData(),
											objToken.id, 
											new CCClusterDataImpl(objToken.id));									
									cluster.setCCClusterData(data);
									data.setPrimaryCluster(cluster);
									parsePrimaryCluster(continentalCluster, cluster, data);
								} else if (objToken.type.equals("recovery_group")) {
									CCRecoveryGroupImpl rg = (CCRecoveryGroupImpl) lookupStoreObject(continentalCluster.getRecoveryGroups(), 
											objToken.id, new CCRecoveryGroupImpl(objToken.id));
									parseRecoveryGroup(rg);																						
								}
							} else {
								PropertyToken propToken = (PropertyToken) primaryToken;
								// The name line sets both the id and the display name from the
								// same value.
								if (propToken.attribute.equals("continental_cluster_name")) {
									continentalCluster.setId(this.value);
									continentalCluster.setName(this.value);
								}
								else if (propToken.attribute.equals("continental_cluster_status")) {
									continentalCluster.setSummaryStatus(this.value);
								}
							}
						}
					}
					str = reader.readLine();
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * Handles the rest of a primary_cluster line: plain attributes go to the cluster or its data,
	 * while cluster_event, node and recovery_cluster segments create child entries.
	 */
	private void parsePrimaryCluster(ContinentalClusterImpl continentalCluster, CCClusterImpl cluster, 
			CCClusterDataImpl ccClusterData) {

		Token token = readToken();
		if (token instanceof PropertyToken) { 

			PropertyToken typeToken = (PropertyToken) token;
			if (typeToken.attribute.equals("name")) {
				cluster.setName(this.value);
			}
			else if (typeToken.attribute.equals("status")) {
				cluster.setStatus(this.value);
			}

			else if (typeToken.attribute.equals("event_level")) {
				ccClusterData.setEventLevel( this.value );
			}	
			else if (typeToken.attribute.equals("warning")) {
				ccClusterData.setWarning( this.value );
			}
			else if (typeToken.attribute.equals("polling_interval")) {
				// The value is read as seconds; a ParseException is wrapped in an unchecked
				// exception that ends parseCC, with the reader still closed by its finally block.
				try {
					ccClusterData.setPollingInterval(timeDurationScale.parse (
							this.value.trim (), TimeDurationScale.Unit.SECONDS));
				} catch (ParseException e) {
					throw new RuntimeException (
							"Failed to parse run script timeout in seconds", e);
				}
			}

		} else if (token instanceof ObjectToken) {
			// Object types other than cluster_event, node and recovery_cluster are ignored.
			ObjectToken typeToken = (ObjectToken) token; 
			if (typeToken.type.equals("cluster_event")) {
				CCMonitoredEventLevelImpl eventLevel = (CCMonitoredEventLevelImpl)
				lookupStoreObject(ccClusterData.getMonitoredEventLevels(),
						typeToken.id, new CCMonitoredEventLevelImpl(typeToken.id));
				parseCCClusterEvent(eventLevel);
			}
			else if (typeToken.type.equals("node")) {
				CCNodeImpl node = (CCNodeImpl)
				lookupStoreObject(cluster.getNodes(), typeToken.id, 
						new CCNodeImpl(typeToken.id));
				// Nodes of the primary cluster are only registered and marked reachable; no
				// further segments of the line are read.
				node.initReachable();
			}
			else if (typeToken.type.equals("recovery_cluster")) {		
				CCClusterImpl recoveryCluster = (CCClusterImpl) 
				lookupStoreObject(continentalCluster.getCCClusters(), 
						typeToken.id, new CCClusterImpl(typeToken.id, LS));
				// A recovery cluster keeps no cluster data of its own, so the link is cleared each
				// time the line is seen, even when the same id was earlier stored as a primary.
				recoveryCluster.setCCClusterData(null);
				parseCCRecoveryCluster(recoveryCluster);
				// Links the recovery cluster into the primary cluster's data on every such line.
				ccClusterData.setRecoveryCluster(recoveryCluster);
			}
		}
	}

	/**
	 * Fills one monitored event level: status, a duration property that both names and times a
	 * duration event, or a nested duration segment with its own type and notification attributes.
	 */
	private void parseCCClusterEvent(CCMonitoredEventLevelImpl eventLevel) {

		Token token = readToken();
		if (token instanceof PropertyToken) { 

			PropertyToken typeToken = (PropertyToken) token;
			if (typeToken.attribute.equals("status")) {
				eventLevel.setStatus( this.value);
			}
			else if (typeToken.attribute.equals("duration")) {	
				// The raw value is the duration event's key, e.g. "cluster_event:E|duration=300"
				// stores an event "300" and sets 300 seconds on both the level and that event.
				CCDurationEventImpl event = (CCDurationEventImpl)
				lookupStoreObject(eventLevel.getDurationEvents(), 
						this.value, new CCDurationEventImpl(this.value));
				try {
					TimeDuration duration = timeDurationScale.parse (
							this.value.trim (), TimeDurationScale.Unit.SECONDS);					
					eventLevel.setDuration(duration);
					event.setDuration( duration );
				} catch (ParseException e) {
					throw new RuntimeException (
							"Failed to parse run script timeout in seconds", e);
				}
			}

		} else if (token instanceof ObjectToken) {
			ObjectToken eventToken = (ObjectToken) token; 
			// The entry is created before the segment type is checked, so any nested object
			// segment adds a duration event keyed by its id.
			CCDurationEventImpl durationEvent = (CCDurationEventImpl)
			lookupStoreObject(eventLevel.getDurationEvents(), 
					eventToken.id, new CCDurationEventImpl(eventToken.id));
			if (eventToken.type.equals("duration")) {
				try {
					// For duration segments the id itself is the time in seconds, e.g.
					// "duration:60" gives sixty seconds.
					durationEvent.setDuration(timeDurationScale.parse (
							eventToken.id.trim (), TimeDurationScale.Unit.SECONDS));
				} catch (ParseException e) {
					throw new RuntimeException ("Failed to parse run script timeout in seconds", e);
				}
				PropertyToken propToken = 
					(PropertyToken) readToken();
				if (propToken != null) {
					if (propToken.attribute.equals("type")) {
						durationEvent.setEventType( this.value );
					}
					else if (propToken.attribute.equals("last_notification_sent")) {
						// Long.valueOf throws NumberFormatException on non-numeric text, which
						// ends the whole continental parse.
						durationEvent.setLastNotificationSent(Long.valueOf(this.value));
					}
				}
			} 
		}
	}

	/**
	 * Fills a recovery cluster's name and status, and registers its nodes from node segments
	 * followed by a name attribute.
	 */
	private void parseCCRecoveryCluster(CCClusterImpl cluster) {

		Token token = readToken();
		if (token instanceof PropertyToken) { 

			PropertyToken typeToken = (PropertyToken) token;
			if (typeToken.attribute.equals("name")) {
				cluster.setName(this.value);
			}
			else if (typeToken.attribute.equals("status")) {
				cluster.setStatus(this.value);
			}

		} else if (token instanceof ObjectToken) {
			ObjectToken typeToken = (ObjectToken) token; 		
			if (typeToken.type.equals("node")) {
				PropertyToken propToken =  (PropertyToken) readToken();
				if (propToken != null) {
					if (propToken.attribute.equals("name")) {
						// The node is stored under the segment id but built from the value, e.g.
						// "node:1|name=alpha" stores key "1" for a node made from "alpha".
						CCNodeImpl node = (CCNodeImpl)
						lookupStoreObject(cluster.getNodes(), typeToken.id, 
								new CCNodeImpl(this.value));
						node.initReachable();
					}
				}
			}
		}
	}

	/**
	 * Fills a recovery group's name and its packages, one package attribute per line.
	 */
	private void parseRecoveryGroup(CCRecoveryGroupImpl recoveryGroup) {

		Token token = readToken();
		if (token instanceof PropertyToken) { 

			PropertyToken typeToken = (PropertyToken) token;
			if (typeToken.attribute.equals("name")) {
				recoveryGroup.setName(this.value);
			}

		} else if (token instanceof ObjectToken) {
			ObjectToken typeToken = (ObjectToken) token; 		
			if (typeToken.type.equals("package")) {
				CCPackageImpl ccpckg = (CCPackageImpl)
				lookupStoreObject(recoveryGroup.getPackages(), typeToken.id , 
						new CCPackageImpl(typeToken.id));
				parseCCPackage(ccpckg);
			}
		}
	}

	/**
	 * Fills a continental package's name, status and role.
	 */
	private void parseCCPackage(CCPackageImpl ccpckg) {

		Token token = readToken();
		if (token instanceof PropertyToken) { 

			PropertyToken typeToken = (PropertyToken) token;
			if (typeToken.attribute.equals("name")) {
				//name is returned as cluster_name/package_name
				String fullName = this.value;
				// The value is expected to hold at least one "/"; text before the first one is the
				// cluster, text after it the package, e.g. "clA/pkg1" gives cluster "clA" and name
				// "pkg1".
				String clusterName = fullName.substring(0, fullName.indexOf("/"));							
				ccpckg.setName(fullName.substring(fullName.indexOf("/") + 1));					
				ccpckg.setClusterName(clusterName);
			}
			else if (typeToken.attribute.equals("status")) {
				ccpckg.setStatus(this.value);
			}
			else if (typeToken.attribute.equals("role")) {
				ccpckg.setRole(this.value);
			}
		}
	}

	/**
	 * Consumes one key segment; returns null once the key is used up, so callers reaching the end
	 * of a line get null.
	 */
	private Token readToken() {
		if (nameTokenizer.hasMoreTokens() == false) {
			return null;
		}

		String tkn = nameTokenizer.nextToken();
		// Empty pieces are skipped by StringTokenizer, so "node:" with nothing after the colon
		// becomes a property token "node".
		StringTokenizer tk = new StringTokenizer(tkn, OBJECT_TOKEN_SEPARATOR);
		String type = tk.nextToken();
		if (tk.hasMoreTokens()) {
			// The id is everything after the first colon, not the second piece, so an id with
			// colons stays whole, e.g. "ip_address:fe80::1" gives type "ip_address" and id
			// "fe80::1".
			final String id = tkn
			.substring(tkn.indexOf(OBJECT_TOKEN_SEPARATOR) + 1);
			return (new ObjectToken(type, id));
		} else {
			return (new PropertyToken(type));
		}
	}	

	/**
	 * Get-or-create on a map: returns the stored entry for name if there is one, otherwise stores
	 * newobj under name and returns it. Callers build newobj up front even when it is not used,
	 * and an entry mapped to null counts as missing.
	 */
	protected static Object lookupStoreObject(Map store, String name,
			Object newobj) {

		Object o = store.get(name);
		if (o == null) {
			o = newobj;
			store.put(name, newobj);
		}
		return o;
	}

	/**
	 * Sets one cluster attribute from the shared value, or, for the cluster lock attributes,
	 * switches the lock type and lets the matching lock parser read the rest of the key.
	 */
	private void parseCluster(PropertyToken primaryToken) {

		if (primaryToken.attribute.equals("cluster_configured_data")) {
			// Only the exact text "true" enables configured mode; any other value, including
			// "TRUE", turns it off for the lines that follow.
			clstrCfgedData = this.value.equals("true") ? true : false;
		}
		else if (primaryToken.attribute.equals("name")) {
			try {
				// A DatamodelException from the setter is dropped, leaving the previous name in
				// place.
				cluster.setName(this.value);
			} catch (DatamodelException e) {
			}
		}
		else if (primaryToken.attribute.equals("id")) {
			cluster.setId(this.value);
		}
		else if (primaryToken.attribute.equals("status")) {
			cluster.setStatus(this.value);
		}
		else if (primaryToken.attribute.equals("state")) {
			cluster.setState(this.value);
		} 
		else if (primaryToken.attribute.equals("summary")) {
			cluster.setSummaryStatus(this.value);
		}
		else if (primaryToken.attribute.equals("coordinator")) {
			cluster.setCoordinator(this.value);
		}
		else if (primaryToken.attribute.equals("node_timeout")) {
			// Numeric attributes use Long.valueOf, so non-numeric text throws
			// NumberFormatException and ends the whole parse.
			cluster.setNodeTimeout(Long.valueOf(this.value).longValue());
		}
		else if (primaryToken.attribute.equals("auto_start_timeout")) {
			cluster.setAutostartTimeout(Long.valueOf(this.value).longValue());
		}
		else if (primaryToken.attribute.equals("heartbeat_interval")) {
			cluster.setHeartbeatInterval(Long.valueOf(this.value).longValue());
		}
		else if (primaryToken.attribute.equals("io_timeout_extension")) {
			cluster.setIOTimeoutExtension((Long.valueOf(this.value)).longValue());
		}
		else if (primaryToken.attribute.equals("network_polling_interval")) {
			cluster.setNetworkPollingInterval(Long.valueOf(this.value).longValue());
		}
		else if (primaryToken.attribute.equals("failover_optimization")) {
			// Maps "2node" and "none" to their enum values; NONE is also passed as the last
			// argument of the lookup.
			cluster.setFailoverOptimization((Cluster.FAILOVER_OPTIMIZATION) 
					(Utils.lookup(this.value, new String[] {"2node","none"},
							new BasicEnum[] { Cluster.FAILOVER_OPTIMIZATION.TWO_NODE,
							Cluster.FAILOVER_OPTIMIZATION.NONE },
							Cluster.FAILOVER_OPTIMIZATION.NONE)));
		}
		else if (primaryToken.attribute.equals("max_configured_packages")) {
			cluster.setMaxConfiguredPackages(Integer.valueOf(this.value));
		}
		else if (primaryToken.attribute.equals("max_reformation_duration")) {
			// The value is scaled by one million before storing, e.g. "5" becomes 5000000.
			cluster.setMaxReformationDuration(1000000L * Long.valueOf(this.value.trim()));
		}
		else if (primaryToken.attribute.equals("cluster_formation_time")) {
			cluster.setClusterFormationTime(Long.valueOf(this.value.trim()));
		}
		else if (primaryToken.attribute.equals("network_failure_detection")) {
			// Only the exact value "inout" selects INOUT; every other value gives INONLY_OR_INOUT.
			cluster.setNetworkFailureDetectionMode((
					this.value.equals ("inout") ? Cluster.NET_FAILURE.INOUT
							: Cluster.NET_FAILURE.INONLY_OR_INOUT));
		}
		else if (primaryToken.attribute.equals("cluster_lock")) { // LUN
			// Each cluster_lock line sets the LUN lock type again before its remaining segments
			// are parsed.
			cluster.setClusterLock(ClusterLock.TYPE.LOCK_LUN);
			clLock = cluster.getClusterLock();
			parseLockLun((LockLunImpl) clLock);
		}
		else if (primaryToken.attribute.equals("first_cluster_lock")) { // Disk
			cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_SINGLE); 
			clLock = cluster.getClusterLock();
			parseLockDiskSingle((LockDiskSingleImpl) clLock);
		} 
		else if (primaryToken.attribute.equals("second_cluster_lock")) { // Disk
			// The dual lock is reached from no lock, or from a single-disk lock built by earlier
			// first_cluster_lock lines, so first-lock lines must come before second-lock lines for
			// their data to carry over.
			if (clLock instanceof LockNotSetImpl) {
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL);
				clLock = cluster.getClusterLock();
			} else if (clLock instanceof LockDiskSingleImpl) {
				LockDiskSingleImpl lock = (LockDiskSingleImpl) clLock;
				// The first volume group name and both physical volume maps are handed from the
				// single-disk lock to the new dual lock, so that data is kept across the type
				// change.
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL); 
				clLock = cluster.getClusterLock();
				((LockDiskDualImpl) clLock).setFirstVGName(lock.getFirstVGName());
				((LockDiskDualImpl) clLock).pvMapFirst = lock.pvMap;
				((LockDiskDualImpl) clLock).pvStatusMapFirst = lock.pvStatusMap;

			}
			// Also covers a lock that was already dual from an earlier line; with any other lock
			// type, such as LUN or quorum server, the line is ignored.
			if (clLock instanceof LockDiskDualImpl) {
				parseLockDiskDual((LockDiskDualImpl) clLock);
			}	
		}

	}

	/**
	 * Fills one node: id decides cluster membership, other attributes go to the node or its
	 * computer system, and interface, subnet and serial segments lead to network data.
	 */
	private void parseNode(NodeImpl node) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("id")) {
				// An id of "0" moves the node to the local system's unused nodes and detaches it;
				// any other id, e.g. "3", puts it back into the cluster's node map.
				if (this.value.equals("0")) {
					LS.getUnusedNodes().put(node.getName(), node);
					cluster.getNodes().remove(node.getName());
					node.setCluster(null);
				} else {
					cluster.getNodes().put(node.getName(), node);
					LS.getUnusedNodes().remove(node.getName());
					node.setCluster(cluster);
				}

			}
			else if (token.attribute.equals("name")) {
				node.setName(this.value);
			}
			else if (token.attribute.equals("status")) {
				node.setStatus(this.value); 
			}
			else if (token.attribute.equals("os_status")) {
				((ComputerSystemImpl)node.getComputerSystem()).setOSStatus(this.value); 
			}
			else if (token.attribute.equals("state")) {
				node.setState(this.value); 
			}
			else if (token.attribute.equals("summary")) {
				node.setSummaryStatus(this.value);
			}
			else if (token.attribute.equals("sg_version")) {
				node.setSGversion(this.value);
			}
			else if (token.attribute.equals("sgerac_installed")) { 
				((ComputerSystemImpl)node.getComputerSystem()).setSGERACinstalled(this.value);				
			}
			else if (token.attribute.equals("os_release")) {		
				((ComputerSystemImpl)node.getComputerSystem()).setOSversion(this.value);
				((ComputerSystemImpl)node.getComputerSystem()).setOSType(this.value);
			}

			else if (token.attribute.equals("os_distribution")) {
				((ComputerSystemImpl)node.getComputerSystem()).setOSDistribution(this.value);
			}

			else if (token.attribute.equals("os_distribution_release")) {		
				((ComputerSystemImpl)node.getComputerSystem()).setOSDistributionRelease(this.value);
			}

			else if (token.attribute.equals("os_distribution_description")) {		
				((ComputerSystemImpl)node.getComputerSystem()).setOSDistributionDescription(this.value);

			}

			else if (token.attribute.equals("cpu_architecture")) {		
				((ComputerSystemImpl)node.getComputerSystem()).setCPUarchitecture(this.value);

			}

			else if (token.attribute.equals("host_type")) {		
				((ComputerSystemImpl)node.getComputerSystem()).setHostType(this.value);
			}
		} else if (t instanceof ObjectToken) {
			ObjectToken typeToken = (ObjectToken) t; 
			if (typeToken.type.equals("interface")) {					
				ComputerSystemImpl computerSystem = (ComputerSystemImpl)
				node.getComputerSystem();	
				// Interfaces are keyed by host name and interface id joined with ":", e.g. host
				// "h1" and "lan0" give "h1:lan0", while the interface object keeps just "lan0".
				String id = computerSystem.getHostName() + OBJECT_TOKEN_SEPARATOR +
				typeToken.id;          
				NetworkInterfaceImpl iface = (NetworkInterfaceImpl)
				lookupStoreObject(node.getComputerSystem().getNetworkInterfaces(), id,
						new NetworkInterfaceImpl(computerSystem, typeToken.id));
				// Only lines read after cluster_configured_data=true mark the interface
				// configured; an interface already marked is not cleared by later lines.
				if (clstrCfgedData) {
					iface.setIsConfigured(true);
				}

				parseNetworkInterface(iface);

			}
			if (typeToken.type.equals("subnet")) {
				// The subnet is cluster-wide, keyed by its id, and only a route_id attribute is
				// read from the rest of the key.
				SubnetImpl sn = (SubnetImpl) lookupStoreObject(cluster.getSubnets(),
						typeToken.id, new SubnetImpl(cluster, typeToken.id));
				t = readToken();
				if (t instanceof PropertyToken) { 
					if (((PropertyToken) t).attribute.equals("route_id")) {
						// Integer.parseInt throws on non-numeric text, which ends the parse.
						sn.setRouteId(Integer.parseInt(this.value));
					}
				}	
			}

			else if (typeToken.type.equals("serial")) {
				// Any serial segment marks serial heartbeat as configured on the cluster, before
				// its name or status is read.
				cluster.setSerialHeartbeatConfigured(true);
				t = readToken();
				if (t instanceof PropertyToken) { 
					PropertyToken token = (PropertyToken) t;
					if (token.attribute.equals("name")) {
						node.setSerialHeartbeatDevice(this.value);
					}
					else if (token.attribute.equals("status")) {
						node.setSerialHeartbeatDeviceStatus(this.value);
					}
				}
			}
		}
	}

	/**
	 * Fills one network interface from a property, or from an ip_address segment that carries
	 * subnet, netmask or heartbeat data.
	 */
	private void parseNetworkInterface(NetworkInterfaceImpl iface) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("status")) {
				iface.setStatus(this.value);
			}
			else if (token.attribute.equals("mac_address")) {
				iface.setMACAddress(this.value);
			}
			else if (token.attribute.equals("ppa")) {
				iface.setPPA(this.value);
			}
			else if (token.attribute.equals("bridged_net")) {
				// The condition reduces to "unset or not in configured mode": e.g. a configured
				// line sets 2, a later configured line with 5 keeps 2, but an unconfigured line
				// with 5 overwrites it.
				if (iface.getBridgedNet() == -1
						|| ((iface.getBridgedNet() != -1) && !clstrCfgedData)) {
					iface.setBridgedNet(Integer.valueOf(this.value));
				}
			}
			else if (token.attribute.equals("mac_type")) {
				iface.setMacType(this.value);			   
			}
			else if (token.attribute.equals("hardware_path")) {
				iface.setHardwarePath(this.value);  
			}
			else if (token.attribute.equals("type")) {
				// The type is compared trimmed and lower-cased, so " Primary " counts as primary;
				// other values change nothing.
				if (this.value.trim().toLowerCase().equals("primary")) {
					iface.setPrimary(true);
				} else if (this.value.trim().toLowerCase().equals("standby")) {
					iface.setPrimary(false);
					// Only configured data marks a standby NIC; a DatamodelException from marking
					// ends the parse as an unchecked exception.
					if (clstrCfgedData) {
						// Mark as a standby NIC
						try {
							iface.markAsStandby();
						} catch (DatamodelException e) {
							throw new RuntimeException("Exception marking " + iface.getId() + " as standby. " + e.getMessage(), e);
						}
					}
				}
			}
			else if (token.attribute.equals("ip_address")) {
				// Here the value is the address and is used as the key for the interface's address
				// map.
				IPAddressImpl ip = (IPAddressImpl)
				lookupStoreObject(iface.getIPAddresses(), this.value,
						new IPAddressImpl(iface, this.value));

				if (clstrCfgedData) {
					ip.setIsConfigured(true);
				}

			}
		} else if (t instanceof ObjectToken) {
			ObjectToken typeToken = (ObjectToken) t; 
			if (typeToken.type.equals("ip_address")) {						
				// The address comes from the segment id, and the next segment says what the value
				// holds.
				IPAddressImpl ip = (IPAddressImpl) lookupStoreObject(
						iface.getIPAddresses(), typeToken.id,
						new IPAddressImpl(iface, typeToken.id));
				if (clstrCfgedData) {
					ip.setIsConfigured(true);
				}
				t = readToken();
				if (t != null) {
					if (((PropertyToken) t).attribute.equals("subnet")) {
						// The subnet is looked up by the value, and the same address object is
						// registered in the subnet under its address unless one is already there.
						SubnetImpl sn = (SubnetImpl)
						lookupStoreObject(cluster.getSubnets(), this.value,
								new SubnetImpl(cluster, this.value));
						IPAddressImpl ip1 = (IPAddressImpl) lookupStoreObject(
								sn.getIPAddresses(), ip.getAddress(), ip);
						ip.setSubnet(sn);
						// A netmask kept from an earlier netmask line is applied to this subnet
						// and then cleared so it is not reused.
						if (netmask != null) {
							sn.setNetmask(netmask);
							netmask = null;
						}
						if (clstrCfgedData)
							sn.initUsage(Subnet.USAGE.FOR_STATIONARY);
					} else if (((PropertyToken) t).attribute.equals("netmask")) {
						netmask = this.value;
					} else if (((PropertyToken) t).attribute.equals("heartbeat")) {
						// Marks the subnet already linked to this address, so a subnet line for
						// the address must come before its heartbeat line.
						if (this.value.equals("true")) {
							((SubnetImpl) ip.getSubnet())
							.initUsage(Subnet.USAGE.FOR_HEARTBEAT);
						}
					}
				}
			}
		}
	}

	private void parseIPAddress(IPAddressImpl ip) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			if (((PropertyToken) t).attribute.equals("name")) {}
		}
	}

	/**
	 * Fills one package from a property, or from a node, authorized_host, dependency, service,
	 * resource, subnet or module_name segment.
	 */
	private void parsePackage(SGPackageImpl p, String packageId) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("type")) {
				// Maps the three package type names onto their enum values through Utils.lookup.
				p.setPackageType((SGPackage.TYPE)
						(Utils.lookup(this.value, new String[] {
								"system_multi_node", "multi_node", "failover" },
								new BasicEnum[] { SGPackage.TYPE.SYSTEM_MULTI_NODE,
								SGPackage.TYPE.MULTI_NODE,
								SGPackage.TYPE.FAILOVER })));
			}
			else if (token.attribute.equals("status")) {
				p.setStatus(this.value);
			} 
			else if (token.attribute.equals("state")) {
				p.setState(this.value);
			}	
			else if (token.attribute.equals("summary")) {
				p.setSummaryStatus(this.value);
			}				
			else if (token.attribute.equals("highly_available")) {
				// Yes/no and enabled/disabled flags are exact matches; anything else, including a
				// different case, gives false.
				p.setHighlyAvailable(this.value.equals("yes") ? true : false);
			}
			else if (token.attribute.equals("autorun")) {
				p.setAutorun(this.value.equals("enabled") ? true : false);
			}
			else if (token.attribute.equals("owner")) {
				p.setCurrentNode(this.value);
			}
			else if (token.attribute.equals("initial_autorun")) {    
				p.setInitialAutorun(this.value.equals("enabled") ? true : false);
			}
			else if (token.attribute.equals("all_cluster_nodes")) {
				p.setConfiguredOnAllNodes(this.value.equals("true") ? true : false);
			}
			else if (token.attribute.equals("local_lan_failover_allowed")) {
				p.setLANFailoverAllowed(this.value.equals("enabled") ? true : false);
			}
			else if (token.attribute.equals("failfast")) {
				p.setNodeFailFast(this.value.equals("enabled") ? true : false);
			}
			else if (token.attribute.equals("environment")) {
				String key;
				// The variable name is the next raw segment, not split on ":", e.g.
				// "package:p1|environment|FOO=bar" adds FOO with value "bar"; a missing segment
				// throws NoSuchElementException.
				key = nameTokenizer.nextToken();
				try {
					p.addEnvironmentVariable(key, this.value);
				} catch (DatamodelException e) {
				}
			}
			else if (token.attribute.equals("data_replication")) {
				p.setDataReplication(this.value.equals("enabled") ? true	: false);
			}
			else if (token.attribute.equals("data_rep_method")) {
				p.setDataReplicationMethod(this.value);
			}
			else if (token.attribute.equals("run_script")) {
				try {
					p.setRunScriptPath(this.value);
				} catch (DatamodelException e) {
				}
			}					
			else if (token.attribute.equals("run_script_timeout")) {
				// "no_timeout" means unlimited; any other value is read in seconds, and a parse
				// failure ends the whole parse.
				if (this.value.equals("no_timeout")) {
					p.setRunScriptTimeout(TimeDuration.UNLIMITED);
				} else {
					try {
						p.setRunScriptTimeout (timeDurationScale.parse (
								this.value.trim (), TimeDurationScale.Unit.SECONDS));
					} catch (ParseException e) {
						throw new RuntimeException (
								"Failed to parse run script timeout in seconds", e);
					}
				}
			}
			else if (token.attribute.equals("halt_script")) {
				try {
					p.setHaltScriptPath(this.value);
				} catch (DatamodelException e) {
				}
			}
			else if (token.attribute.equals("halt_script_timeout")) {
				if (this.value.equals("no_timeout")) {
					p.setHaltScriptTimeout(TimeDuration.UNLIMITED);
				} else {
					try {
						p.setHaltScriptTimeout(timeDurationScale.parse (
								this.value.trim (), TimeDurationScale.Unit.SECONDS));
					} catch (ParseException e) {
						throw new RuntimeException (
								"Failed to parse halt script timeout in seconds", e);
					}
				}
			} else if (token.attribute.equals("script_log_file")) {        		
				try {
					p.setScriptLogPath(this.value);
				} catch (DatamodelException e) {
				}
				// The flag is set even when the setter rejects the path and its exception is
				// dropped.
				p.setDifferentScriptLogPath(true);
			} else if (token.attribute.equals("failover_policy")) {
				// Only the three known names change the policy; other values leave the current
				// one.
				if (this.value.equals("configured_node")) {
					p.setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
				} else if (this.value.equals("min_package_node")) {
					p.setFailoverPolicy(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE);
				} else if (this.value.equals("site_preferred")) {
					p.setFailoverPolicy(SGPackage.FAILOVER_POLICY.SITE_PREFERRED);
				}

			} else if (token.attribute.equals("failback_policy")) {
				// Only "manual" gives MANUAL; every other value, including an unknown one, gives
				// AUTOMATIC.
				p.setFailbackPolicy(this.value.equals("manual") ? SGPackage.FAILBACK_POLICY.MANUAL
						: SGPackage.FAILBACK_POLICY.AUTOMATIC);
			}				
			else if (token.attribute.equals("successor_halt_timeout")) {
				if (this.value.equals("no_timeout")) {
					p.setSuccessorHaltTimeout(TimeDuration.UNLIMITED);
				} else {
					try {
						p.setSuccessorHaltTimeout(timeDurationScale.parse (
								this.value.trim (), TimeDurationScale.Unit.SECONDS));
					} catch (ParseException e) {
						throw new RuntimeException (
								"Failed to parse successor halt timeout in seconds", e);
					}
				}
			}
			else if (token.attribute.equals("priority")) {
				// "no_priority" clears priority; otherwise the value must be an integer, or
				// NumberFormatException ends the parse.
				if (this.value.equals ("no_priority")) {
					p.setPriority (Priority.NOPRIORITY);
				} else {
					p.setPriority (new Priority (Integer.valueOf (this.value)));
				}
			}			
		} else if (t instanceof ObjectToken) {
			ObjectToken typeToken = (ObjectToken) t;				
			if (typeToken.type.equals("node")) {
				String id = typeToken.id;
				// Create NodeImpl if required
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(id));
				// One package-on-node object is shared by both sides: keyed by node id in the
				// package and by package id in the node.
				PackageOnNodeImpl pn = (PackageOnNodeImpl) lookupStoreObject(p
						.getNodes(), id, new PackageOnNodeImpl(p, node));
				lookupStoreObject(node.getPackages(), packageId, pn);
				parsePackageOnNode(pn);
			} else if (typeToken.type.equals("authorized_host")) {
				parseAuthorizedHost(p);
			} else if (typeToken.type.equals("dependency")) {

				// The same dependency object is stored under one derived id in both the package's
				// outgoing map and the cluster-wide dependency map.
				String dependencyId = PackageDependencyImpl
				.mkPackageDependencyId(p, typeToken.id);
				PackageDependencyImpl dependency = (PackageDependencyImpl) lookupStoreObject(
						p.getOutgoingDependencies(), dependencyId,
						new PackageDependencyImpl(p, typeToken.id));
				PackageDependencyImpl dep2 = (PackageDependencyImpl) lookupStoreObject(
						cluster.getPackageDependencies(), dependencyId, dependency);
				parseDependency(p, dependency);
			} else if (typeToken.type.equals("service")) {

				// Services are keyed by the package's datamodel name and the service id joined
				// with ":", e.g. "p1:svc1".
				String serviceId = p.getDatamodelName() + OBJECT_TOKEN_SEPARATOR +
				typeToken.id;
				ServiceImpl s = (ServiceImpl) lookupStoreObject(p
						.getServices(), serviceId, new ServiceImpl(p,
								typeToken.id));
				parseService(s);
			} else if (typeToken.type.equals("resource")) { // EMS resources
				MonitoredEMSResourceImpl res = (MonitoredEMSResourceImpl) lookupStoreObject(
						p.getMonitoredEMSResources(), typeToken.id,
						new MonitoredEMSResourceImpl(p, typeToken.id));
				parseMonitoredEMSResource(res);
			} else if (typeToken.type.equals("subnet")) {
				SubnetImpl sn = (SubnetImpl) lookupStoreObject(
						cluster.getSubnets(), typeToken.id, new SubnetImpl(
								cluster, typeToken.id));
				// The monitored subnet wraps the cluster-wide subnet of the same id and is keyed
				// by that id in the package.
				MonitoredSubnet sub = (MonitoredSubnet)lookupStoreObject(
						p.getMonitoredSubnets(), typeToken.id, 
						new MonitoredSubnetImpl(p, sn));
				parseMonitoredSubnet(sub);
			} else if (typeToken.type.equals("module_name")) {
				// Any module_name segment marks the package, whatever its id and the rest of the
				// line.
				p.setUPCC(true);			
			}
		}
	}

	/**
	 * A node segment sets that node's status from the value whatever its attribute is named;
	 * otherwise the segment is taken as a property, of which only cluster_interconnect is used.
	 */
	private void parseMonitoredSubnet(MonitoredSubnet sub) {
		Token t = readToken();
		if (t instanceof ObjectToken) {
			ObjectToken objToken = (ObjectToken) t; 		
			if (objToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						objToken.id, new NodeImpl(objToken.id));
				MonitoredSubnetOnNodeImpl s = (MonitoredSubnetOnNodeImpl) 
				lookupStoreObject(sub.getStatusOnNodes(),objToken.id, 
						new MonitoredSubnetOnNodeImpl(node));
				PropertyToken propToken = 
					(PropertyToken) readToken();
				if (propToken != null) {			
					s.setStatus(this.value);
				}
			}
		} else {
			PropertyToken propToken =  (PropertyToken) t;
			if (propToken.attribute.equals("cluster_interconnect")) {
				// Only "yes" marks the subnet as an interconnect.
				sub.setInterconnectSubnet(this.value.equals("yes")? 
						true : false);
			}
		}
	}

	/**
	 * Fills one monitored resource's start type, polling interval and up values, or a node's
	 * status for it.
	 */
	private void parseMonitoredEMSResource(MonitoredEMSResourceImpl res) {
		Token t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("start")) {
				// Only "automatic" gives AUTOMATIC; every other value means DEFERRED.
				res.setType(this.value.equals("automatic") ? 
						MonitoredEMSResource.TYPE.AUTOMATIC: MonitoredEMSResource.TYPE.DEFERRED);
			}
			else if (token.attribute.equals("polling_interval")) {
				try {
					res.setPollingInterval(timeDurationScale.parse (
							this.value.trim (), TimeDurationScale.Unit.SECONDS));
				} catch (ParseException e) {
					throw new RuntimeException ("Failed to parse resource polling interval", e);
				}
			}
			else if (token.attribute.equals("up_value")) {
				try {
					// Each up_value line adds a value; a rejected one is dropped without notice.
					res.addUpValue(this.value);
				} catch (DatamodelException e) {
				}
			}	
		} else if (t instanceof ObjectToken) {
			ObjectToken objToken = (ObjectToken) t;
			if (objToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						objToken.id, new NodeImpl(objToken.id));
				MonitoredEMSResourceOnNodeImpl r = (MonitoredEMSResourceOnNodeImpl) 
				lookupStoreObject(res.getStatusOnNodes(),
						objToken.id, new MonitoredEMSResourceOnNodeImpl(node));
				PropertyToken propToken = 
					(PropertyToken) readToken();
				// As with subnets, any attribute name after the node segment sets the status.
				if (propToken != null) {			
					r.setStatus(this.value);
				}
			}
		}
	}

	/**
	 * Fills a package's per-node record; numeric attributes throw NumberFormatException on
	 * non-numeric text, ending the parse.
	 */
	private void parsePackageOnNode(PackageOnNodeImpl pn) {
		Token t;
		t = readToken();

		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("status")) {
				pn.setStatus(this.value);
			}
			else if (token.attribute.equals("available")) {    
				pn.setAvailable(this.value.equals("yes") ? true
						: false);
			}
			else if (token.attribute.equals("switching")) {    
				pn.setSwitching(this.value);
			}
			else if (token.attribute.equals("type")) {
				pn.setType(this.value);
			}
			else if (token.attribute.equals("order")) {    
				pn.setOrder(Integer.valueOf(this.value));
			}
			else if (token.attribute.equals("last_run_time")) {
				pn.setLastRunTime(Long.valueOf(this.value));
			}
			else if (token.attribute.equals("last_halt_time")) {
				pn.setLastHaltTime(Long.valueOf(this.value));
			}
		}
	}

	/**
	 * Handles the segments after an authorized_host segment, at cluster level when p is null or
	 * for package p. A direct property records the host; a nested segment followed by "name"
	 * records the user; any other property after a nested segment is the role and creates the
	 * entry from the host and user seen last.
	 */
	private void parseAuthorizedHost(SGPackageImpl p) {
		Token t;
		t = readToken();

		if (t instanceof PropertyToken) { 
			// The attribute name is not checked; the value of any direct property becomes the
			// host.
			lastHost = this.value; 
		}
		else {
			t = readToken();
			if (t instanceof PropertyToken) { 
				PropertyToken token = (PropertyToken) t;
				if (token.attribute.equals("name")) {   //prop name - username		
					userName = this.value;
				}	
				else { //prop role
					// The role line must come after its host and user lines, since those fields
					// hold whatever was seen last, possibly from another package or the cluster.
					String role = this.value;
					if (p == null) {
						storeClusterAccessPolicyEntry(lastHost, userName, role);
					} else {
						storePackageAccessPolicyEntry(p, lastHost, userName, role);
					}
				}
			}
		}
	}

	/**
	 * Turns host, user and role text into a cluster access policy entry.
	 */
	private void storeClusterAccessPolicyEntry(String lastHost, String userName
			, String role) {

		AccessPolicyEntry.HOST_TYPE type;
		String host = null;
		// Host keywords match only in upper case here; any other text names a specific host and is
		// passed on as the host.
		if (lastHost.equals("ANY_SERVICEGUARD_NODE")) {
			type = AccessPolicyEntry.HOST_TYPE.ANY_NODE;			
		} 
		else if (lastHost.equals("CLUSTER_MEMBER_NODE")) {
			type = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;  
		} 
		else {
			type = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			host = lastHost;
		}

		ClusterAccessPolicyEntry.ROLE crole;
		if (role.equals("monitor")) {
			crole = ClusterAccessPolicyEntry.ROLE.MONITOR;
		}
		else if (role.equals("package_admin")) {
			crole = ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		}
		else if (role.equals("full_admin")) {
			crole = ClusterAccessPolicyEntry.ROLE.FULL_ADMIN;
		}
		else {
			// Roles other than the three known ones are stored as UNKNOWN instead of being
			// rejected.
			crole = ClusterAccessPolicyEntry.ROLE.UNKNOWN;
		}

		try
		{
			// Any exception from adding the entry is dropped, so a rejected entry is silently left
			// out.
			cluster.addClusterAccessPolicyEntry(type, host, userName,  crole);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Same as the cluster variant, but for a package, with lower-case keywords also accepted and
	 * no full_admin role.
	 */
	private void storePackageAccessPolicyEntry(SGPackageImpl p, String lastHost,
			String userName, String role)
	{
		String user = userName;

		// A lower-case "any_user" is turned into "ANY_USER"; other user names are kept as given.
		if (user.equals("ANY_USER".toLowerCase()))
			user = "ANY_USER";
		AccessPolicyEntry.HOST_TYPE type;
		String host = null;
		if (lastHost.equals("ANY_SERVICEGUARD_NODE")
				|| lastHost.equals("any_serviceguard_node")) {
			type = AccessPolicyEntry.HOST_TYPE.ANY_NODE;			
		} 
		else if (lastHost.equals("CLUSTER_MEMBER_NODE")
				||lastHost.equals("cluster_member_node")) {
			type = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;  
		} 
		else {
			type = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			host = lastHost;
		}

		PackageAccessPolicyEntry.ROLE prole;
		if (role.equals("monitor")) {
			prole = PackageAccessPolicyEntry.ROLE.MONITOR;
		}
		else if (role.equals("package_admin")) {
			prole = PackageAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		}
		else {
			// Any role other than monitor or package_admin, including full_admin, becomes UNKNOWN
			// at package level.
			prole = PackageAccessPolicyEntry.ROLE.UNKNOWN;
		}				

		try
		{
			p.addPackageAccessPolicyEntry(type, host, user, prole);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Fills one outgoing dependency: name, location and condition, or whether it is met on a node.
	 */
	private void parseDependency(SGPackageImpl p, PackageDependencyImpl dependency) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("name")) {
				dependency.setName(this.value);
			} else if (token.attribute.equals("location")) {
				// Only "same_node" is a supported location; every other value is stored as
				// UNSUPPORTED.
				if (this.value.equals("same_node")) {
					dependency.setLocation(PackageDependency.LOCATION.SAME_NODE);
				} else {
					dependency.setLocation(PackageDependency.LOCATION.UNSUPPORTED);
				}
			} else if (token.attribute.equals("condition")) {
				dependency.setCondition(this.value);
				// Set incoming dependency
				String dependee = dependency.getDependee();
				if (dependee != null) {
					SGPackageImpl pn = (SGPackageImpl) lookupStoreObject(
							cluster.getPackages(), dependee, new SGPackageImpl(
									cluster, dependee));
					PackageDependencyImpl dep2 = (PackageDependencyImpl) lookupStoreObject(
							pn.getIncomingDependencies(), dependency.getId(),
							dependency);
				}
			}
		} else {
			ObjectToken typeToken = (ObjectToken) t;
			if (typeToken.type.equals("node")) {
				String id = typeToken.id;
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						id, new NodeImpl(id));

				PackageDependencyOnNodeImpl dn = (PackageDependencyOnNodeImpl) lookupStoreObject(
						dependency.getStatusOnNodes(), id,
						new PackageDependencyOnNodeImpl(node));
				// The attribute after the node segment is not checked; a trimmed value of "yes"
				// means met and anything else not met.
				dn.setSatisfied(this.value.trim().equals("yes") ? 
						PackageDependencyOnNode.STATUS.MET : 
							PackageDependencyOnNode.STATUS.NOT_MET);
			}
		}
	}

	/**
	 * Fills a service's failfast and halt timeout, or its status, restart count and restart limit
	 * on a node.
	 */
	private void parseService(ServiceImpl s) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("failfast")) {
				s.setNodeFailFast(this.value.equals("enabled") ? true
						: false);
			} else if (token.attribute.equals("halt_timeout")) {
				try {
					s.setHaltTimeout(timeDurationScale.parse (this.value.trim (),
							TimeDurationScale.Unit.SECONDS));
				} catch (ParseException e) {
					throw new RuntimeException ("Failed to parse service halt timeout in seconds", e);
				}
			}
		} else {
			ObjectToken typeToken = (ObjectToken) t; 
			if (typeToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(typeToken.id));
				// Per-node service entries are keyed by the node's id.
				ServiceOnNodeImpl sn = (ServiceOnNodeImpl)
				lookupStoreObject(s.getStatusOnNodes(), node.getId(),
						new ServiceOnNodeImpl(node));
				PropertyToken prop = (PropertyToken) readToken();
				if (prop.attribute.equals("status")) {
					sn.setStatus(this.value);
				} else if (prop.attribute.equals("restart_count")) {
					sn.setRestartsAttempted(Integer.valueOf(this.value));
				} else if (prop.attribute.equals("restart_limit")) {
					// "unlimited" in any case gives UNLIMITED; "0" disallows restarts; a number
					// such as "3" allows three and sets LIMITED; text such as "abc" gives UNKNOWN
					// through the caught exception.
					if (this.value.toLowerCase().trim().equals("unlimited")) {
						sn.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.UNLIMITED);
					} else if (this.value.trim().equals("0")) {
						sn.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.DISALLOWED);
						sn.setRestartsAllowed(0);
					} else {
						try {
							sn.setRestartsAllowed(Integer.valueOf(this.value));
							sn.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.LIMITED);
						} catch (Exception e) {
							sn.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.UNKNOWN);
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the quorum server lock: host name and timings, per-node status and state, and its list
	 * of addresses.
	 */
	private void parseQuorumServer(LockQuorumServerImpl qsimpl) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken prop = (PropertyToken) t;
			if (prop.attribute.equals("name")) {
				qsimpl.setQsHost(this.value);
			} else if (prop.attribute.equals("polling_interval")) {
				try {
					// Unlike most durations in this parser, quorum server values are read in
					// microseconds.
					qsimpl.setPollingInterval(timeDurationScale.parse (
							this.value.trim (), TimeDurationScale.Unit.MICROSECONDS));
				} catch (ParseException e) {
					throw new RuntimeException ("Failed to parse QS polling interval", e);
				}
			} else if (prop.attribute.equals("timeout_extension")) {
				try {
					qsimpl.setTimeoutExtension(timeDurationScale.parse (
							this.value.trim (), TimeDurationScale.Unit.MICROSECONDS));
				} catch (ParseException e) {
					throw new RuntimeException ("Failed to parse QS timeout extension", e);
				}
			}
		} else {
			ObjectToken typeToken = (ObjectToken) t; 
			if (typeToken.type.equals("node")) {
				String id = typeToken.id;
				// The per-node entry is built with the host known at that point, so the name line
				// must come before node lines for them to carry the host.
				QuorumServerOnNodeImpl qsn = (QuorumServerOnNodeImpl)
				lookupStoreObject(((LockQuorumServer) clLock).getNodes(),
						id, new QuorumServerOnNodeImpl(((LockQuorumServer)
								clLock).getQsHost(), id));
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(id));
				lookupStoreObject(((LockQuorumServer) clLock).getNodes(), id, qsn);
				PropertyToken propertyToken = 
					(PropertyToken) readToken();
				if (propertyToken.attribute.equals("status")) {
					qsn.setStatus(this.value);
				} else if (propertyToken.attribute.equals("state")) {
					qsn.setState(this.value);
				}
			} else if (typeToken.type.equals("ip_address")) {	    	  
				QuorumServerIpAddressImpl qsip;

				// true marks the first ip address of the quorum server
				if (((LockQuorumServer) clLock).getIpAddress().size() == 0) {
					qsip = new QuorumServerIpAddressImpl(typeToken.id, true);
				} else {
					qsip = new QuorumServerIpAddressImpl(typeToken.id, false);
				}

				qsip = (QuorumServerIpAddressImpl)
				lookupStoreObject(((LockQuorumServer) clLock).getIpAddress(),
						typeToken.id, qsip);
				PropertyToken propertyToken = (PropertyToken) readToken();

				if (propertyToken.attribute.equals("name"))
					qsip.setName(this.value);
			}

		}
	}

	/**
	 * Fills the first lock disk: a volume group property, or a segment id paired with its
	 * physical_volume or status value.
	 */
	private void parseLockDiskSingle(LockDiskSingleImpl clock) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("volume_group")) {
				clock.setFirstVGName(this.value);
			}
		} else {
			ObjectToken typeToken = (ObjectToken) t; 
			PropertyToken propertyToken = (PropertyToken) readToken();
			if ((typeToken != null) && (propertyToken != null)) {
				if (propertyToken.attribute.equals("physical_volume")) {
					clock.setFirstLockPV(typeToken.id, this.value);
				} else if (propertyToken.attribute.equals("status")) {
					clock.setFirstLockPVStatus(typeToken.id, this.value);
				}
			}
		}
	}

	/**
	 * Same layout as the single-disk parser, but fills the second disk of a dual lock.
	 */
	private void parseLockDiskDual(LockDiskDualImpl clock) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("volume_group")) {
				clock.setSecondVGName(this.value);
			}
		} else {
			ObjectToken typeToken = (ObjectToken) t; 
			PropertyToken propertyToken = (PropertyToken) readToken();
			if ((typeToken != null) && (propertyToken != null)) {
				if (propertyToken.attribute.equals("physical_volume")) {
					clock.setSecondLockPV(typeToken.id, this.value);
				} else if (propertyToken.attribute.equals("status")) {
					clock.setSecondLockPVStatus(typeToken.id, this.value);
				}
			}
		}
	}

	/**
	 * Expects an object segment followed by a property, and stores the LUN or its status under the
	 * segment id.
	 */
	private void parseLockLun(LockLunImpl clock) {
		ObjectToken typeToken = (ObjectToken) readToken();
		PropertyToken propertyToken = (PropertyToken) readToken();
		if ((typeToken != null) && (propertyToken != null)) {
			if (propertyToken.attribute.equals("lun")) {
				clock.setLockLun(typeToken.id, this.value);
			} else if (propertyToken.attribute.equals("status")) {
				clock.setLockLunStatus(typeToken.id, this.value);
			}
		}
	}

	/**
	 * Fills one volume group: name, cluster membership, per-node activation, physical volumes and
	 * logical volumes.
	 */
	private void parseVolumeGroup(VolumeGroupImpl volumeGroup) {
		Token t;
		t = readToken();
		if (t instanceof PropertyToken) { 
			PropertyToken token = (PropertyToken) t;
			if (token.attribute.equals("name")) {
				volumeGroup.setName(this.value);
			}
			else if (token.attribute.equals("cluster_id")) {       	
				// Attaches the group only when its cluster id equals the cluster's current id, so
				// the cluster id line must already have been read.
				if (this.value.equals(cluster.getId()) == true)	
					volumeGroup.setCluster(cluster);
			}

		} else {
			ObjectToken typeToken = (ObjectToken) t; 
			if (typeToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(typeToken.id));
				PropertyToken propertyToken =  (PropertyToken) readToken();

				// One connection object per node is shared: keyed by computer system id in the
				// group and by group id in the computer system.
				ConnectedVolumeGroupImpl cvgs = (ConnectedVolumeGroupImpl)
				lookupStoreObject(volumeGroup.getConnections(), 
						node.getComputerSystem().getId(),
						new ConnectedVolumeGroupImpl(
								node.getComputerSystem(), volumeGroup));

				cluster.setStorageQueriedFlag();
				ConnectedVolumeGroupImpl cfg_cvg = (ConnectedVolumeGroupImpl)
				lookupStoreObject(node.getComputerSystem().getConnectedVolumeGroups(),
						volumeGroup.getId(), cvgs);

				if (propertyToken.attribute.equals("activated")) {
					if (this.value.equals("true")) {
						cvgs.setActive(true);
					} else {
						// Any activated value other than "true" deactivates the connection and
						// resets its mode to "unknown".
						cvgs.setActive(false);
						cvgs.setActivationMode("unknown");  
					}
				}
				else if (propertyToken.attribute.equals("activation_mode")) {   
					cvgs.setActivationMode(this.value);  
					// A "shared" mode on any node also sets the group's configured mode to
					// ACTIVE_SHARED.
					if (this.value.equals("shared"))
						volumeGroup.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_SHARED);        	    

				}
			} else if (typeToken.type.equals("physical_volume")) {
				PhysicalVolumeImpl physicalVolume = (PhysicalVolumeImpl)
				lookupStoreObject(volumeGroup.getPhysicalVolumes(), 
						typeToken.id, new PhysicalVolumeImpl(
								volumeGroup, typeToken.id));				
				parsePhysicalVolume(volumeGroup, physicalVolume);
			} else if (typeToken.type.equals("logical_volume")) {
				LogicalVolumeImpl logicalVolume = (LogicalVolumeImpl)
				lookupStoreObject(volumeGroup.getLogicalVolumes(),
						typeToken.id, new LogicalVolumeImpl(volumeGroup, typeToken.id));								
				parseLogicalVolume(volumeGroup, logicalVolume);
			}			
		}
	}

	/**
	 * Records a physical volume's device name from a node segment and links it into that node's
	 * connection to the group.
	 */
	private void parsePhysicalVolume(VolumeGroupImpl volumeGroup, 
			PhysicalVolumeImpl physicalVolume) {
		ObjectToken typeToken = null;
		Token t = readToken();		
		if (t instanceof ObjectToken) {
			typeToken = (ObjectToken) t;
			if (typeToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(typeToken.id));
				// The entry is keyed by the volume group id, so every node line for this physical
				// volume updates the same entry's device name, whatever attribute follows the node
				// segment.
				ConnectedPhysicalVolumeImpl cpvi = (ConnectedPhysicalVolumeImpl)
				lookupStoreObject(physicalVolume.getConnections(), 
						volumeGroup.getId(), new ConnectedPhysicalVolumeImpl(
								volumeGroup, physicalVolume));								
				cpvi.setDeviceName(this.value);	

				ConnectedVolumeGroupImpl cvgs = (ConnectedVolumeGroupImpl)
				lookupStoreObject(volumeGroup.getConnections(), 
						node.getComputerSystem().getId(),
						new ConnectedVolumeGroupImpl(
								node.getComputerSystem(), volumeGroup));

				ConnectedPhysicalVolumeImpl cfg_cpvi = (ConnectedPhysicalVolumeImpl)
				lookupStoreObject(cvgs.getConnectedPhysicalVolumes(), 
						physicalVolume.getId(), cpvi);
			}
		}
	}

	private void parseLogicalVolume(VolumeGroupImpl volumeGroup, 
			LogicalVolumeImpl logicalVolume) {

		Token t;
		t = readToken();		
		if (t instanceof PropertyToken) {
			PropertyToken propertyToken = 
				(PropertyToken) t;	
			if (propertyToken.attribute.equals("has_filesystem")) {			
			}
		}	else if (t instanceof ObjectToken) {
			// A node segment binds the logical volume's file system to that node, and a following
			// mount_directory sets where it is mounted.
			ObjectToken typeToken = (ObjectToken) t;
			if (typeToken.type.equals("node")) {
				NodeImpl node = (NodeImpl) lookupStoreObject(cluster.getNodes(),
						typeToken.id, new NodeImpl(typeToken.id));
				FileSystemImpl fs = (FileSystemImpl)logicalVolume.getFileSystem();
				fs.setFileSystemNode(node);
				t = readToken();	
				if (t instanceof PropertyToken) {
					PropertyToken propertyToken = 
						(PropertyToken) t;
					if (propertyToken.attribute.equals("mount_directory")) {
						fs.setMountDirectory(this.value);
					}
				}
			}
		}	  
	}

	/**
	 * Common base for the two kinds of key segment returned by readToken.
	 */
	private abstract class Token {
	}

	/**
	 * A segment with no ":"-separated id; its text is the attribute the current line sets.
	 */
	private class PropertyToken extends Token {
		public String attribute;

		public PropertyToken(String name) {
			attribute = name;
		}
	}

	/**
	 * A "type:id" segment naming a child object; the id keeps everything after the first ":".
	 */
	private class ObjectToken extends Token {
		public String type;

		public String id;

		public ObjectToken(String type, String id) {
			this.type = type;
			this.id = id;
		}
	}	
}
