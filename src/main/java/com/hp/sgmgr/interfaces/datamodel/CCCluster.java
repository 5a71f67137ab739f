package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

import java.util.Map;

public interface CCCluster extends NamedObject {

	public Status getStatus();
	
	/**
	 * Key - String (node UUID)
	 * Value - {@link CCNode}
	 * 
	 * Can be empty if cluster cannot be contacted.
	 * 
	 * @return Map
	 */
	public Map getNodes();
	
	/**
	 * Returns CCNode that can be used to connect to CC Cluster (STM API, ECR API).
	 * 
	 * @return CCNode
	 */
	public CCNode getReachableNode();
	
	/**
	 * CCNode.isReachable() may only be asked when this returns true.
	 */
	public boolean isLocal();
	
	public CCClusterData getCCCluserData();
	
}//CCCLuster
