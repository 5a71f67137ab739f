/*
 * Gathers one package, one service in it and optional node names, validates them against the local
 * system's cluster, and builds a reset-service-restarts command from the data source cached in the
 * constructor. isCommandValid reuses the inherited check result: it clears it, then adds one
 * failure reason per problem found. invoke calls it first and throws if any reason was recorded.
 * The public methods synchronize on the instance, so settings cannot change between validation and
 * command building.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.datamodel.SGPackageImpl;
import com.hp.sgmgr.datamodel.ServiceImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

/**
 * Implementation for Reset Service Restarts Admin
 */
public class PackageResetServiceRestartsAdminOperationImpl extends
		AdminOperationImpl implements PackageResetServiceRestartsAdminOperation {
	private String[] nodes = null;
	private String packageName = null;
	private String serviceName = null;
	private DataSource dataSource;

	/**
	 * Constructor
	 * 
	 * @param cmdEngine
	 *            {@link CommandEngineIF}
	 */
	public PackageResetServiceRestartsAdminOperationImpl(
			CommandEngineIF cmdEngine,LocalSystem ls) {
		super(cmdEngine,ls);
		this.dataSource = cmdEngine.getDataSource();

	}

	/**
	 * @param newNodeNames
	 */
	public synchronized void setNodeNames(String[] newNodeNames) {
		assert newNodeNames != null && newNodeNames.length > 0;

		ArrayList al = new ArrayList();

		for (int i = 0; i < newNodeNames.length; i++) {
			// Keeps only non-blank names, so {"n1", "", "n2"} is stored as {"n1", "n2"}. A null
			// element throws on trim.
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
	 * @param newPackageName
	 */
	public synchronized void setPackageName(String newPackageName) {
		assert newPackageName != null;

		packageName = newPackageName;

	}

	/**
	 * Return the package name
	 * 
	 * @return package name
	 */
	public synchronized String getPackageName() {
		return packageName;
	}

	/**
	 * @param newServiceName
	 */
	public synchronized void setServiceName(String newServiceName) {
		assert newServiceName != null;

		serviceName = newServiceName;

	}

	/**
	 * Return the service name
	 * 
	 * @return service name
	 */
	public synchronized String getServiceName() {
		return serviceName;
	}

	/**
	 * This gives the command to run.
	 * 
	 * @return Command the command to run
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#mkCommand()}
	 */
	protected synchronized Command mkCommand() {
		// Nodes are not asserted here and may be null if no node names were set.
		assert packageName != null && serviceName != null;

		return dataSource.getResetPackageServiceRestartsCommand(nodes,
				serviceName, packageName);
	}

	/**
	 * @see {@link com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#isCommandValid()}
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
			// Returns early because every later check needs the cluster.
			return check;
		}

		checkNodesInCluster(c, nodes);

		SGPackage pkg = null;

		if (packageName == null) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
		} else {

			// Looks the package up by name as the key of the cluster's package map. A miss records
			// PACKAGE_NOT_IN_CLUSTER with the package and cluster names.
			pkg = (SGPackage) c.getPackages().get(
					packageName);

			if (pkg == null) {
				((ValidationResultImpl) check).addFailureReason(
						ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER, new String[] {
								packageName, c.getName() });
			}
		}

		// The service is checked only when the package was found, so an unknown package yields one
		// failure and not a second SERVICE_NOT_CFGED_IN_PKG.
		if (serviceName == null) {
			((ValidationResultImpl) check)
					.addFailureReason(ValidationFailure.REASON.NO_SERVICE_SPECIFIED);
		} else if (pkg != null) {

			// The services map is keyed by an id built from the package and the service name, not
			// by the bare name, so the raw name cannot be used for this lookup.
			String id = ServiceImpl.mkServiceId(((SGPackageImpl) pkg),
					serviceName);
			Service svc = (Service) pkg
					.getServices().get(id);

			if (svc == null) {
				((ValidationResultImpl) check).addFailureReason(
						ValidationFailure.REASON.SERVICE_NOT_CFGED_IN_PKG, new String[] {
								serviceName, packageName });
			}
		}

		return check;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.hp.sgmgr.datamodel.cmds.AdminOperationImpl#invoke(boolean)
	 */
	public synchronized Command invoke(boolean shouldcommit)
			throws AdminOperationException {

		// Validation refreshes the shared check before it is tested below.
		isCommandValid();

		// Without commit, the pending RESET_SRV_RESTARTS entry is removed from the admin sandbox,
		// and the base invoke is still called.
		if (!check.isValid()) {
			throw new com.hp.sgmgr.interfaces.datamodel.AdminOperationException(
					"Problem running packages", check);
		} else if (!shouldcommit) {
			((LocalSystemImpl) ls).getDatamodelModule().getAdminSandbox()
					.discardAdminOperation(
							AdminSandbox.TYPE.RESET_SRV_RESTARTS);
		}

		return super.invoke(shouldcommit);

	}

}
