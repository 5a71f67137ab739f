package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * A standalone interface, not an AdminOperation. The node names and the no-probing flag are set
 * before invoke() is called.
 */
public interface ClusterRunAdminOperation {

	/**
	 * Indicates that network probing should be skipped before bringing the cluster up. 
	 * Works only for multi-node environment. In case of single node cluster is 
	 * ignored.
	 * 
	 * @param noNetworkProbe
	 */
	public void setNoNetworkProbing(boolean noNetworkProbe);
	
	public boolean isNoNetworkProbingSet();
	
	/**
	 * Sets the list of node names to be run. 
	 * 
	 * @param nodeNames
	 */
	public void setNodeNames(String[] nodeNames);
	
	/**
	 * Specifies the node names that should be run.
	 * 
	 * @return nodeNames
	 */
	public String[] getNodeNames();
	
	/**
	 * Causes the running of the cluster.
	 * 
	 * @return Command or <code>null</code> when command was not set
	 */
	public Command invoke() throws AdminOperationException;
	
	public Command invoke(boolean ignoreSingleNodeWarning) throws AdminOperationException;
	
}
