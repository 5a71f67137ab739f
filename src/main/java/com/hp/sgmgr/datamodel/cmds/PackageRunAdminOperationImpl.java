package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Implementation for Package Run Admin
 */
public class PackageRunAdminOperationImpl extends AdminOperationImpl
		implements PackageRunAdminOperation {
	/**
	 * Nodes are optional. With none set, no failure is added and null goes to the run command.
	 */
	private String[] nodes = null;
	private String[] packages = null;
	/**
	 * Defaults to false, so packages run without node switching unless it is set.
	 */
	private boolean enableNodeSwitching = false;

	/**
	 * Constructor
	 * 
	 * @param cmdEngine
	 *            {@link CommandEngineIF}
	 */
	public PackageRunAdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls) {
		super(cmdEngine,ls);
	}

	/**
	 * @param newNodeNames
	 */
	public synchronized void setNodeNames(String[] newNodeNames) {
		assert newNodeNames != null && newNodeNames.length > 0;

		// Blank entries are dropped and kept ones stay untrimmed: {" ", "pkgA"} gives {"pkgA"}. A
		// null element throws at trim().
		ArrayList al = new ArrayList();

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
	 * Enable/disable node switching with the package
	 * 
	 * @param enable
	 *            Indicate if node switching is to be enabled/disabled.
	 * 
	 */
	public void setEnableNodeSwitching(boolean enable) {
		enableNodeSwitching = enable;
	}

	/**
	 * Return the flag indicating if node switching for the package is enabled
	 * 
	 * @return the flag indicating if node switching for the package is enabled
	 */
	public boolean isEnableNodeSwitching() {
		return enableNodeSwitching;
	}

	/**
	 * This gives the command to run.
	 * 
	 * @return Command the command to run
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#mkCommand()}
	 */
	protected synchronized Command mkCommand() {
		assert packages != null && packages.length > 0;

		return cmdEngine.getDataSource().getRunPackageCommand(packages, nodes,
				isEnableNodeSwitching());
	}

	/**
	 * @return {@link ValidationResult} the result
	 * @see com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#isCommandValid()
	 * 
	 */
	public synchronized ValidationResult isCommandValid() {

		((ValidationResultImpl) check).clear();

		Cluster c = null;

		try {
			c = ls.getCluster();
		} catch (NoClusterException e) {
			((ValidationResultImpl) check).addFailureReason(
					ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			// Without a cluster no further check can run, so only CLUSTER_NOT_FOUND is reported.
			return check;
		}

		// Nodes are checked against Status.DOWN and packages against Status.UP. Each check adds
		// its own reasons without stopping the rest.
		checkNodesInCluster(c, nodes, Status.DOWN);

		checkPackagesInCluster(c, packages, Status.UP);

		if (packages == null || packages.length == 0) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		}

		// This runs even when packages or nodes are empty, after NO_PACKAGES_SPECIFIED may already
		// be recorded.
		checkPackagesWithNodes(c, packages, nodes);

		return check;
	}

	public synchronized Command invoke(boolean shouldcommit)
			throws AdminOperationException {

		isCommandValid();

		// A failed check throws. The RUN_PKGS sandbox entry is discarded only when shouldcommit is
		// false.
		if (!check.isValid()) {
			throw new com.hp.sgmgr.interfaces.datamodel.AdminOperationException(
					"Problem running packages", check);
		} else if (!shouldcommit) {
			((LocalSystemImpl) ls).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.RUN_PKGS);
		}

		return super.invoke(shouldcommit);

	}
}
