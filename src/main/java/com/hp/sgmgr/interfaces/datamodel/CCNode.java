package com.hp.sgmgr.interfaces.datamodel;

/**
 * Stored by node UUID in CCCluster.getNodes().
 */
public interface CCNode extends NamedObject {

	/**
	 * Can be asked only if CC Cluster is local.
	 * @return
	 */
	public boolean isReachable();
	
}
