/*
 * Builds a delete-packages command: setPackageNames keeps the caller's array, and mkCommand hands
 * it to the engine's data source. It adds no validation, and invoke simply defers to the base
 * class.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;

public class PackageDeleteOperationImpl extends AdminOperationImpl {

	public PackageDeleteOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls) {
		super(cmdEngine, ls);
		this.dataSource = cmdEngine.getDataSource();
	}

	private String[] packages = null;
	private DataSource dataSource;

	public void setPackageNames(String[] pkgs) {
		assert pkgs != null && pkgs.length > 0;
		// The array is kept by reference, and blank names are not filtered out.
		packages = pkgs;
	}

	protected Command mkCommand() {
		assert packages != null;

		return dataSource.getDeletePackagesCommand(packages);
	}

	public Command invoke(boolean shouldCommit) throws AdminOperationException {
		return super.invoke(shouldCommit);
	}
}
