/*
 * Describes one access-policy rule as a user name plus a host scope given by a host type and host
 * name, with fixed sets of privilege and host-type constants built on BasicEnum.
 * ClusterAccessPolicyEntry extends it with a cluster and a role.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface AccessPolicyEntry extends SGObject {

	/**
	 * Sentinel user name for an entry; interface fields are implicitly public static final.
	 */
	public static String ANY_USER = "ANY_USER";
	
	public String getUserName();
	
	public HOST_TYPE getHostType();
	
	public String getHostName();
	
	public static class PRIVILEGE extends BasicEnum {
		
		/**
		 * Six privilege levels, each named by the lower-case string passed to BasicEnum.
		 */
		public static final PRIVILEGE NONE = new PRIVILEGE("none");
		public static final PRIVILEGE MONITOR = new PRIVILEGE("monitor");
		public static final PRIVILEGE PKG_ADMIN = new PRIVILEGE("pkg_admin");
		public static final PRIVILEGE FULL_ADMIN = new PRIVILEGE("full_admin");
		public static final PRIVILEGE CONFIG = new PRIVILEGE("config");
		public static final PRIVILEGE ROOT = new PRIVILEGE("root");
		
		/**
		 * Private so the constants above are the only instances.
		 */
		private PRIVILEGE(String name) {
			super(name);
		}
		
		
		
	}
	
	/**
	 * Host scope of an entry; callers compare against these three constants.
	 */
	public static class HOST_TYPE extends BasicEnum {
		
		public static final HOST_TYPE ANY_NODE = new HOST_TYPE("any_node");
		public static final HOST_TYPE CLUSTER_NODE = new HOST_TYPE("cluster_node");
		public static final HOST_TYPE SPECIFIED_NODE = new HOST_TYPE("specified_node");
		
		private HOST_TYPE(String name) {
			super(name);
		}
		
		
	}
	
}
