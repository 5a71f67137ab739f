package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * A standalone interface, not an AdminOperation; it offers only the two invoke() forms.
 */
public interface ClusterHaltAdminOperation {

	/**
	 * Causes the halting the cluster. No traversing of
	 * dependency tree is done. After the operation, all nodes
	 * are in the HALTED state.
	 * 
	 * @return Command or <code>null</code> when command was not set
	 */
	public Command invoke() throws AdminOperationException;
	
	public Command invoke(boolean ignoreSingleNodeWarning) throws AdminOperationException;
	
}
