package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Implementation for Package Move Admin
 */
public class PackageMoveAdminOperationImpl extends AdminOperationImpl
		implements PackageMoveAdminOperation {
	/**
	 * This is a single target node, not a list. setNodeName stores it without trimming or blank
	 * filtering.
	 */
	private String node = null;
	private String[] packages = null;
	/**
	 * Defaults to true. mkCommand reads it through isReenableAutorunEnabled.
	 */
	private boolean reenableAutorunFlag = true;

	/**
	 * Constructor
	 * 
	 * @param cmdEngine
	 *            {@link CommandEngineIF}
	 */
	public PackageMoveAdminOperationImpl(CommandEngineIF cmdEngine,LocalSystem ls) {
		super(cmdEngine,ls);
	}

	/**
	 * @param newNodeName
	 */
	public synchronized void setNodeName(String newNodeName) {
		assert newNodeName != null;
		this.node = newNodeName;
	}

	/**
	 * Return the node name
	 * 
	 * @return node name
	 */
	public synchronized String getNodeName() {
		return node;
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
	 * Enable/disable re-enabling autorun for packages on other nodes
	 * 
	 * @param reenable
	 *            Indicate if autorun for packages is to be re-enabled.
	 * 
	 */
	public void setReenableAutorun(boolean reenable) { reenableAutorunFlag = reenable;
	}

	/**
	 * Return the flag indicating if autorun for packages on other nodes is
	 * re-enabled.
	 * 
	 * @return the flag indicating if autorun for packages on other nodes is
	 *         re-enabled.
	 */
	public boolean isReenableAutorunEnabled() {
		// The flag accessors are not synchronized, unlike the name accessors.
		return reenableAutorunFlag;
	}

	/**
	 * This gives the command to run.
	 * 
	 * @return Command the command to run
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#mkCommand()}
	 */
	protected synchronized Command mkCommand() {
		assert packages != null && packages.length > 0;
		// Asserts only run with assertions enabled. invoke relies on isCommandValid to reject
		// missing values before this is reached.
		assert node != null;

		return cmdEngine.getDataSource().getMovePackageCommand(packages, node,
				isReenableAutorunEnabled());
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
			return check;
		}

		// The node is wrapped in a one-element array even when it is null. The null case is also
		// reported below as NO_NODES_SPECIFIED.
		checkNodesInCluster(c, new String[] { node }, Status.DOWN);

		checkPackagesInCluster(c, packages);

		if (packages == null || packages.length == 0) {

			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		}

		if (node == null) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_NODES_SPECIFIED);
		}

		// This runs with whatever node and packages are set, null included, after the other checks
		// have added their reasons.
		checkCfgedFailoverPackages(c, node, packages);

		return check;
	}

	/**
	 * Invoke the command
	 * 
	 * @param shouldcommit
	 *            Indicate if the command should be executed
	 * @return the command to execute
	 * @throws AdminOperationException
	 *  
	 */
	public synchronized Command invoke(boolean shouldcommit)
			throws AdminOperationException {

		isCommandValid();

		// A failed check throws. Only the non-commit path discards the MOVE_PKGS sandbox entry
		// before delegating.
		if (!check.isValid()) {
			throw new com.hp.sgmgr.interfaces.datamodel.AdminOperationException(
					"Problem moving packages", check);
		} else if (!shouldcommit) {
			((LocalSystemImpl) ls).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.MOVE_PKGS);
		}

		return super.invoke(shouldcommit);
	}
}
