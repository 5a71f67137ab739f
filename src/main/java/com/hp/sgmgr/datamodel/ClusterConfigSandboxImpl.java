/*
 * Keeps two parsed copies of a cluster configuration: an initial copy that is locked read-only
 * after setup, and a mutable copy that callers edit. initialize builds a data-source command for
 * the chosen operation, reads its data through the command helper and parses it into both copies,
 * then marks the sandbox available; clear resets both copies and the custom data. checkCluster and
 * applyCluster write the mutable copy as an ASCII file into the new command's log directory and
 * run that command. For a membership change, package control scripts are pushed to newly added
 * nodes first. deleteCluster runs a delete command for the local system's current cluster.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Concrete implementation of interface <CODE>ClusterConfigSandbox</CODE>.
 */
public class ClusterConfigSandboxImpl implements ClusterConfigSandbox {

	private DatamodelModule dm;
	private LocalSystemImpl ls;
	private CommandEngineIF cmdEngine;
	private DataSource dataSource;

	/**
	 * Editable copy; check and apply always serialize this one, not the initial copy.
	 */
	private ClusterImpl mutableCluster;
	/**
	 * Baseline parsed from the same source data; it is writable only while initialize fills it.
	 */
	private ClusterImpl initialCluster;
	/**
	 * Last commands built, kept so callers can read their results through the getters even after a
	 * later failure.
	 */
	private Command checkOrApplyCmd = null, deleteCmd = null;
	/**
	 * True only after initialize finishes without an exception; clear sets it back to false.
	 */
	private boolean available = false;
	private CmdHelper cmdHelper;
	private CmdLineParser cmdParser;
	/**
	 * Recorded only when initialize succeeds; checkOrApplyCluster reads it to decide whether
	 * control scripts must be distributed.
	 */
	private TYPE opType;
	/**
	 * Map handed to callers as is; clear empties it with the rest of the session state.
	 */
	private Map customData;

	/**
	 * Both copies share the same local system, and the collaborators are looked up once from the
	 * module here.
	 */
	public ClusterConfigSandboxImpl(DatamodelModule dm,
			LocalSystemImpl localSys) {
		this.dm = dm;
		this.ls = localSys;
		initialCluster = new ClusterImpl(ls);
		mutableCluster = new ClusterImpl(ls);
		mutableCluster.setMutable(true);
		this.cmdEngine = dm.getCommandEngine();
		this.dataSource = cmdEngine.getDataSource();
		this.cmdHelper = dm.getCmdHelper();
		this.cmdParser = dm.getCmdLineParser();
		this.customData = new HashMap();
	}

	protected synchronized void initialize(TYPE opType,
			ArrayList selectedNodeNames, String newClusterName)
			throws DatamodelException {
		// Resets state from any earlier session first, so a failed setup never leaves old and new
		// data mixed.
		clear();
		long start = 0, end = 0, start1 = 0, end1 = 0;
		try {
			start = System.currentTimeMillis();
			// The parser needs a writable target; the copy is locked again once setup succeeds.
			initialCluster.setMutable(true);

			BufferedReader rdr = null;

			if (opType == TYPE.CREATE_NEW) {
				Command cmd = dataSource.getCreateClusterCommand(
						newClusterName, selectedNodeNames);
				// Set up the "initial" version of the sandbox
				rdr = cmdHelper.getModifyClusterData(cmd, true);
				cmdParser.parse(rdr, initialCluster, true);
				// set up the "mutable" version of the sandbox
				rdr = cmdHelper.getModifyClusterData(cmd, false);
				cmdParser.parse(rdr, mutableCluster, true);
			} else if (opType == TYPE.MODIFY_EXISTING) {
				// Modifying uses the name and nodes of the cluster the local system currently
				// holds.
				Command cmd = dataSource.getModifyClusterCommand(ls
						.getCluster().getName(), ls.getCluster()
						.getNodes());
				rdr = cmdHelper.getModifyClusterData(cmd, true);
				cmdParser.parse(rdr, initialCluster, true);
				rdr = cmdHelper.getModifyClusterData(cmd, false);
				cmdParser.parse(rdr, mutableCluster, true);
			} else { // CHG_MEMBERSHIP
				// Set up initial configuration for cluster
				Command cmd1 = dataSource.getModifyClusterCommand(ls
						.getCluster().getName(), ls.getCluster()
						.getNodes());
				rdr = cmdHelper.getModifyClusterData(cmd1, true);
				cmdParser.parse(rdr, initialCluster, true);
				// The membership command reads the non-members anew, so that the nodes it adds
				// are not the initial copy's objects
				ls.getUnusedNodes().clear();
				// Check membership
				Command cmd2 = dataSource.getModifyClusterMembershipCommand(
						ls.getCluster().getName(), ls.getCluster()
								.getNodes(), selectedNodeNames);
				// Unlike the other branches, the mutable copy here comes from the membership
				// command built with the selected node names, read with flag true.
				rdr = cmdHelper.getModifyClusterData(cmd2, true);
				cmdParser.parse(rdr, mutableCluster, true);
			}
			initialCluster.setStorageQueriedFlag();
			mutableCluster.setStorageQueriedFlag();

			// A new cluster gets the new name, status "down", a package limit of 150 and default
			// heartbeats on both copies; a membership change only re-seeds heartbeats on the
			// mutable copy.
			if (opType == TYPE.CREATE_NEW) {
				initialCluster.setName(newClusterName);
				mutableCluster.setName(newClusterName);
				initialCluster.setStatus("down");
				mutableCluster.setStatus("down");
				initialCluster.setMaxConfiguredPackages(150);
				mutableCluster.setMaxConfiguredPackages(150);
				setupHeartbeatSubnetsForNewCluster(initialCluster);
				setupHeartbeatSubnetsForNewCluster(mutableCluster);
			} else if (opType == TYPE.CHG_MEMBERSHIP) {
				setupHeartbeatSubnetsForNewCluster(mutableCluster);
			}
			initialCluster.setMutable(false);
			mutableCluster.setMutable(true);
			// Stored only on success, so a failed setup keeps the previous operation type.
			this.opType = opType;
		} catch (Exception e) {
			// Any failure, parsing included, resets both copies and is reported as
			// FAILED_TO_GET_CLUSTER_CFG.
			clear();
			ValidationResultImpl results = new ValidationResultImpl();
			results.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CLUSTER_CFG);
			throw new DatamodelException(
					"Couldn't retrieve data to configure cluster.\n"
							+ "Please check Operation Log for possible causes.",
					results);
		}
		// Reached only when the try block completed, since every exception is rethrown.
		available = true;
	}

	/**
	 * This method should only be called when creating a new cluster (where
	 * there are no pre-existing heartbearts). In this case, we want the default
	 * configuration of 2 heartbeats set. We walk over all included subnets and
	 * mark the first two that can carry a heartbeat as FOR_HEARTBEAT.
	 */
	private void setupHeartbeatSubnetsForNewCluster(Cluster cluster) {
		// Marks the first two subnets, in the map's iteration order, for which
		// isHeartbeatPossible(null) is true. With subnets A (not possible), B, C and D, B and C
		// are marked. The loop breaks on reaching D, because the count check runs only after the
		// skip.
		int numHeartbeatSubnets = 0;
		Collection subnets = cluster.getSubnets().values();
		Subnet subnet = null;
		for (Iterator iterator = subnets.iterator(); iterator.hasNext();) {
			subnet = (Subnet) iterator.next();
			// Skip subnets that cannot carry a heartbeat
			if (!subnet.isHeartbeatPossible(null)) {
				continue;
			}
			if (numHeartbeatSubnets == 2) {
				break;
			}
			try {
				// Hop over the "should not configure" hoop.
				subnet.setUsage(Subnet.USAGE.NOT_CONFIGURED);
				subnet.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
				numHeartbeatSubnets++;
			} catch (Exception shouldNotHappen) {
				// Any exception from setUsage becomes unchecked, carrying the subnet address.
				throw new RuntimeException(
						"Problem setting usage for subnet "
								+ subnet.getAddress(), shouldNotHappen);
			}
		}
	}

	public synchronized Cluster getMutableCluster() {
		return mutableCluster;
	}

	public synchronized Cluster getInitialCluster() {
		return initialCluster;
	}

	public synchronized void clear() {
		available = false;
		mutableCluster.reset();
		initialCluster.reset();
		this.customData.clear();
	}

	public synchronized boolean isConfigurationAvailable() {
		return available;
	}

	public synchronized Command getLastCheckOrApplyCommand() {
		return checkOrApplyCmd;
	}

	public synchronized Map getCustomData() {
		return customData;
	}

	/**
	 * Validates the mutable cluster configuration.
	 *
	 * @throws DatamodelException
	 *             when the cluster ASCII file cannot be written locally.
	 */
	public Command checkCluster() throws DatamodelException {
		return checkOrApplyCluster(false);
	}

	/**
	 * Applies the mutable cluster configuration.
	 *
	 * @throws DatamodelException
	 *             when the cluster ASCII file cannot be written locally.
	 */
	public Command applyCluster() throws DatamodelException {
		return checkOrApplyCluster(true);
	}

	private synchronized Command checkOrApplyCluster(boolean saveNewConfig)
			throws DatamodelException {
		// Scripts are pushed only for a membership change with at least one package; failure
		// aborts before any command is built.
		if (opType == TYPE.CHG_MEMBERSHIP
				&& mutableCluster.getPackages().size() > 0) {
			ValidationResultImpl scriptVr = distributeControlScripts();
			if (!scriptVr.isValid()) {
				throw new DatamodelException(
						"Failed to distribute package control scripts to new nodes.",
						scriptVr);
			}
		}
		ValidationResultImpl vr = new ValidationResultImpl();

		if (saveNewConfig) {
			// Apply needs the node list, while check takes only the cluster name. The command is
			// stored before the file is written, so getLastCheckOrApplyCommand returns it even if
			// writing fails.
			checkOrApplyCmd = dataSource.getApplyClusterCommand(mutableCluster
					.getName(), mutableCluster.getNodeList());
		} else {
			checkOrApplyCmd = dataSource.getCheckClusterCommand(mutableCluster
					.getName());
		}

		String tmpDir = checkOrApplyCmd.getCmdLogDirectory();
		if (!cmdHelper.saveClusterAsciiFileLocally(tmpDir, mutableCluster)) {
			// The failure names the full path, tmpDir + "/" + the cluster's ASCII file name.
			vr.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
					new String[] {
							tmpDir + "/"
									+ DataSource.UTIL
											.getClusterAsciiFileName(mutableCluster
													.getName()) });
			throw new DatamodelException(
					"Failed to create cluster ASCII file to local system.", vr);
		}
		cmdEngine.runCommand(checkOrApplyCmd, false);
		// The caller gets the command back to inspect its outcome.
		return checkOrApplyCmd;
	}

	/**
	 * Distributes the control scripts of packages configured on all nodes to
	 * the nodes that are new to the cluster.
	 */
	private synchronized ValidationResultImpl distributeControlScripts() {
		ValidationResultImpl vr = new ValidationResultImpl();
		Cluster currentCluster = null;
		try {
			currentCluster = ls.getCluster();
		} catch (NoClusterException shouldNotHappen) {
			vr.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			return vr;
		}
		// New nodes are the names present in the mutable copy but absent from the live cluster:
		// live {n1, n2} with mutable {n1, n2, n3} gives [n3].
		ArrayList newNodes = new ArrayList();
		Map mutNodes = mutableCluster.getNodes();
		for (Iterator iter = mutNodes.values().iterator(); iter.hasNext();) {
			Node node = (Node) iter.next();
			if (!currentCluster.getNodes().containsKey(node.getName())) {
				newNodes.add(node.getName());
			}
		}
		if (newNodes.size() == 0) {
			// With no new nodes, the result carries no failure and no command runs.
			return vr;
		}
		String newNodeNames[] = CmdHelper.toStringArray(newNodes);
		SGPackage pkg;
		Map pkgs = mutableCluster.getPackages();
		for (Iterator iter = pkgs.values().iterator(); iter.hasNext();) {
			pkg = (SGPackage) iter.next();
			// Only packages configured on all nodes get scripts; the halt script is sent
			// separately only when its path differs from the run script.
			if (pkg.isConfiguredOnAllNodes()) {
				fillInScript(vr, pkg, newNodeNames, pkg.getRunScriptPath());
				if (!pkg.getRunScriptPath().equals(pkg.getHaltScriptPath()))
					fillInScript(vr, pkg, newNodeNames, pkg.getHaltScriptPath());
			}
		}
		return vr;
	}

	private synchronized void fillInScript(ValidationResultImpl vr,
			SGPackage pkg, String nodes[], String ctrlScriptPath) {
		// Joins the names with spaces and trims, so ["n3", "n4"] becomes "n3 n4"; an empty array
		// runs nothing.
		String nodeNames = "";
		for (int i = 0; i < nodes.length; i++) {
			nodeNames += nodes[i] + " ";
		}
		nodeNames = nodeNames.trim();
		if (nodeNames.length() == 0) {
			return;
		}
		Command cmd = dataSource.getDistributePackageCtrlScriptToNodesCommand(
				pkg.getName(), nodeNames, ctrlScriptPath, false);
		try {
			// Both a thrown exception and a nonzero result code record FAILED_TO_WRITE_CTRL_SCRIPT
			// with the script path and node names.
			dm.getCommandEngine().runCommand(cmd, true);
		} catch (Exception e) {
			vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
					new String[] { ctrlScriptPath, nodeNames });
		}
		if (cmd.getResultCode() != 0) {
			vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
					new String[] { ctrlScriptPath, nodeNames });
		}
	}

	public synchronized Command deleteCluster() throws NoClusterException {
		Cluster cluster = null;
		try {
			// NoClusterException reaches the caller unchanged. When assertions are on, the name
			// must be non-empty and not "undefined".
			cluster = ls.getCluster();
		} catch (NoClusterException ex) {
			throw ex;
		}
		assert (cluster != null && cluster.getName() != null
				&& !cluster.getName().equals("") && !cluster.getName()
				.equals("undefined"));

		this.deleteCmd = dataSource.getDeleteClusterCommand(cluster.getName());
		try {
			// A failure to run is wrapped unchecked; the command is kept for getLastDeleteCommand.
			cmdEngine.runCommand(deleteCmd, false);
		} catch (Exception e) {
			throw new RuntimeException("Deleting cluster " + cluster.getName()
					+ " failed to run!", e);
		}
		return deleteCmd;
	}

	public synchronized Command getLastDeleteCommand() {
		return deleteCmd;
	}

}
