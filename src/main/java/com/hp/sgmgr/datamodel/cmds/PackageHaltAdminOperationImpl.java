/*
 * Collects node and package names for halting packages, checks them against the local system's
 * cluster, and builds the halt command from the engine's data source. The setters drop blank
 * names, and the synchronized methods let validation and command building see one consistent pair
 * of arrays. invoke runs isCommandValid first, throws with the recorded failures if there are any,
 * and otherwise hands off to the base invoke.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Implementation for PackageHalt Admin
 */
public class PackageHaltAdminOperationImpl extends AdminOperationImpl
		implements PackageHaltAdminOperation {
	private String[] nodes = null;
	private String[] packages = null;

	/**
	 * Constructor
	 * 
	 * @param cmdEngine
	 *            {@link CommandEngineIF}
	 */
	public PackageHaltAdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls) {
		super(cmdEngine,ls);
	}

	/**
	 * @param newNodeNames
	 */
	public synchronized void setNodeNames(String[] newNodeNames) {
		assert newNodeNames != null && newNodeNames.length > 0;

		ArrayList al = new ArrayList();

		for (int i = 0; i < newNodeNames.length; i++) {
			// Blank entries are dropped, so {"n1", " ", "n2"} becomes {"n1", "n2"}. All-blank
			// input passes the assert but leaves an empty array, and a null element throws on
			// trim.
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
	 * This gives the command to run.
	 * 
	 * @return Command the command to run
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#mkCommand()}
	 */
	protected synchronized Command mkCommand() {
		assert packages != null && packages.length > 0;

		// Nodes may still be null here if setNodeNames was never called, because only packages are
		// asserted.
		return cmdEngine.getDataSource().getHaltPackageCommand(packages, nodes);
	}

	/**
	 * @return {@link ValidationResult} the result
	 * @see com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#isCommandValid()
	 * 
	 */
	public synchronized ValidationResult isCommandValid() {

		((ValidationResultImpl) check).clear();

		Cluster c = null;

		// Without a cluster no other check can run, so only CLUSTER_NOT_FOUND is reported.
		try {
			c = ls.getCluster();
		} catch (NoClusterException e) {
			((ValidationResultImpl) check).addFailureReason(
					ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
			return check;
		}

		checkNodesInCluster(c, nodes, Status.DOWN);

		checkPackagesInCluster(c, packages, Status.DOWN);

		// An empty list is reported separately because the setter leaves one when every name was
		// blank.
		if (packages == null || packages.length == 0) {

			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		}

		checkPackagesWithNodes(c, packages, nodes);

		return check;
	}

	
	public synchronized Command invoke(boolean shouldcommit)
			throws AdminOperationException {

		// Refreshes the shared check result before it is read below. The return value is not
		// needed because it is the same object.
		isCommandValid();

		// Without commit, the pending HALT_PKGS entry is discarded from the admin sandbox, and the
		// base invoke still runs afterwards.
		if (!check.isValid()) {
			throw new com.hp.sgmgr.interfaces.datamodel.AdminOperationException(
					"Problem halting packages", check);
		} else if (!shouldcommit) {
			((LocalSystemImpl) ls).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.HALT_PKGS);
		}

		return super.invoke(shouldcommit);

	}
}
