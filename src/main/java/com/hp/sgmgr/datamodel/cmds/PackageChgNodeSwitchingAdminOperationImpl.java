package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

/**
 * Implementation for PackageChgNodeSwitching Admin
 */
public class PackageChgNodeSwitchingAdminOperationImpl extends
		AdminOperationImpl implements PackageChgNodeSwitchingAdminOperation {
	/**
	 * Both name arrays stay null until their setters run. Validation reports a null or empty array
	 * as NO_NODES_SPECIFIED or NO_PACKAGES_SPECIFIED.
	 */
	private String[] nodes = null;
	private String[] packages = null;
	/**
	 * Defaults to true, so the command enables node switching unless setNodeSwitching(false) is
	 * called.
	 */
	private boolean nodeSwitchingFlag = true;
	private DataSource dataSource;

	/**
	 * Constructor
	 * 
	 * @param cmdEngine
	 *            {@link CommandEngineIF}
	 */
	public PackageChgNodeSwitchingAdminOperationImpl(CommandEngineIF cmdEngine,
			LocalSystem ls) {
		super(cmdEngine, ls);
		this.dataSource = cmdEngine.getDataSource();

	}

	/**
	 * @param newNodeNames
	 */
	public synchronized void setNodeNames(String[] newNodeNames) {
		assert newNodeNames != null && newNodeNames.length > 0;

		// Blank entries are dropped, but kept names are not trimmed: {"n1", " ", " n2 "} becomes
		// {"n1", " n2 "}. A null element throws at trim(). If every entry is blank, the list ends
		// empty and validation reports no nodes.
		ArrayList
		 al = new
		ArrayList
		();

		for (int i = 0; i < newNodeNames.length; i++) {
			if (!newNodeNames[i].trim().equals(""))
				al.add(newNodeNames[i]);
		}

		nodes = CmdHelper.toStringArray(al);
	}

	/**
	 * Return a list of node names
	 * 
	 * @return node names
	 */
	public synchronized String[] getNodeNames() {
		// Returns the stored array itself, not a copy.
		return nodes;
	}

	/**
	 * @param newPackageNames
	 */
	public synchronized void setPackageNames(String[] newPackageNames) {
		assert newPackageNames != null && newPackageNames.length > 0;

		ArrayList al = new ArrayList();

		for (int i = 0; i < newPackageNames.length; i++) {
			if (!newPackageNames[i].trim().equals(""))
				al.add(newPackageNames[i]);
		}

		packages = CmdHelper.toStringArray(al);
	}

	/**
	 * Return a list of package names
	 * 
	 * @return package names
	 */
	public synchronized String[] getPackageNames() {
		return packages;
	}

	/**
	 * @param enable
	 *            the flag indicating if node switching is to be enabled or
	 *            disabled
	 * 
	 */
	public synchronized void setNodeSwitching(boolean enable) {
		nodeSwitchingFlag = enable;
	}

	/**
	 * Return the flag indicating if node switching for packages is enabled
	 * 
	 * @return the flag indicating if node switching for packages is enabled
	 */
	public synchronized boolean isNodeSwitchingEnabled() {
		return nodeSwitchingFlag;
	}

	/**
	 * This gives the command to run.
	 * 
	 * @return Command the command to run
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#mkCommand()}
	 */
	protected synchronized Command mkCommand() {
		// Only packages is asserted. A null nodes array is passed through to the data source as
		// is.
		assert packages != null && packages.length > 0;

		if (nodeSwitchingFlag)
			return dataSource.getEnableNodeSwitchingForPackages(nodes, packages);

		return dataSource.getDisableNodeSwitchingForPackages(nodes, packages);
	}

	/**
	 * @return {@link ValidationResult} the result
	 * @see com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#isCommandValid()
	 * 
	 */
	public synchronized ValidationResult isCommandValid() {

		((ValidationResultImpl) check).clear();

		// Failures accumulate in check, which was cleared above so that reasons from an earlier
		// call do not remain.
		Cluster c = null;

		try {
			c = ls.getCluster();
		} catch (NoClusterException e) {
			((ValidationResultImpl) check).addFailureReason(
					ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			// Every later check needs the cluster, so a missing cluster returns with that single
			// reason.
			return check;
		}

		checkPackagesInCluster(c, packages, null,
				SGPackage.TYPE.SYSTEM_MULTI_NODE);

		checkNodesInCluster(c, nodes);

		// Each check adds its own reasons and none stops the rest, so one result can list several
		// failures.
		if (nodes == null || nodes.length == 0) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_NODES_SPECIFIED);
		}

		if (packages == null || packages.length == 0) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		}

		checkPackagesWithNodes(c, packages, nodes, false);

		return check;
	}

	/* (non-Javadoc)
	 * @see com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#invoke(boolean)
	 */
	public synchronized Command invoke(boolean shouldcommit)
			throws AdminOperationException {

		// The outcome is read from check below, not from the return value.
		isCommandValid();

		// Invalid input throws before the sandbox is touched. The CHG_NODE_SWITCH entry is
		// discarded only when shouldcommit is false.
		if (!check.isValid()) {
			throw new com.hp.sgmgr.interfaces.datamodel.AdminOperationException(
					"Problem changing autorun for packages", check);
		} else if (!shouldcommit) {
			((LocalSystemImpl) ls).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.CHG_NODE_SWITCH);
		}

		return super.invoke(shouldcommit);

	}

}
