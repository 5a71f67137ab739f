/*
 * Hands out one operation object for each kind of cluster, node or package action: run, halt,
 * move, autorun, node switching and service-restart reset. Callers can drop one kind by TYPE or
 * drop all of them at once. It also exposes a map of custom data whose keys and values are
 * Serializable.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface AdminSandbox {

	public ClusterHaltAdminOperation getClusterHaltAdminOperation();
	
	public ClusterRunAdminOperation getClusterRunAdminOperation();
	
	public NodeHaltAdminOperation getNodeHaltAdminOperation();
	
	public NodeRunAdminOperation getNodeRunAdminOperation();
	
	public PackageHaltAdminOperation getPackageHaltAdminOperation();
	
	public PackageRunAdminOperation getPackageRunAdminOperation();
	
	public PackageMoveAdminOperation getPackageMoveAdminOperation();
	
	public PackageChgAutorunAdminOperation getPackageChgAutorunAdminOperation();
	
	public PackageChgNodeSwitchingAdminOperation getPackageChgNodeSwitchingAdminOperation();
	
	public PackageResetServiceRestartsAdminOperation getPackageResetServiceRestartsAdminOperation();
	
	/**
	 * The type argument picks the kind to drop; discardAllAdminOperations drops every kind in one
	 * call.
	 */
	public void discardAdminOperation(TYPE type);
	
	public void discardAllAdminOperations();
	
	/**
	 * Key - Serizalizable
	 * Value - Serizalizable
	 * @return
	 */
	public Map getCustomData();
	
	/**
	 * Ten kinds, matching in number the ten operation getters above, each named by a lower-case
	 * string.
	 */
	public static class TYPE extends BasicEnum {
		
		public static final TYPE HALT_CLUSTER = new TYPE("halt_cluster");
		public static final TYPE RUN_CLUSTER = new TYPE("run_cluster");
		public static final TYPE HALT_NODES = new TYPE("halt_nodes");
		public static final TYPE RUN_NODES = new TYPE("run_nodes");
		public static final TYPE HALT_PKGS = new TYPE("halt_packages");
		public static final TYPE RUN_PKGS = new TYPE("run_packages");
		public static final TYPE MOVE_PKGS = new TYPE("move_packages");
		public static final TYPE CHG_AUTORUN = new TYPE("change_autorun");
		public static final TYPE CHG_NODE_SWITCH = new TYPE("change_node_switching");
		public static final TYPE RESET_SRV_RESTARTS = new TYPE("reset_service_restarts");
		
		/**
		 * Private so only these ten constants exist.
		 */
		private TYPE(String name) {
			super(name);
		}
		
	}
	
}
