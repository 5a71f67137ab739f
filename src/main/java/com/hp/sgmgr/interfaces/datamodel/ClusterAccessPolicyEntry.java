/*
 * Access-policy entry tied to a cluster and a role; ROLE orders roles by a priority string and
 * maps each role to an inherited PRIVILEGE constant.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

public interface ClusterAccessPolicyEntry extends AccessPolicyEntry {

	public Cluster getCluster();
	
	/**
	 * Specifies the role type for access policy.
	 */
	public ROLE getRole();
	
	/**
	 * Specifies the role type for access policy.
	 */
	public static class ROLE extends DatamodelEnum implements Comparable{
		
		public static final ROLE UNKNOWN = new ROLE("unknown", "UNKNOWN", "0");
		public static final ROLE NONE = new ROLE("none", "NONE", "0");
		public static final ROLE MONITOR = new ROLE("monitor", "MONITOR", "1");
		public static final ROLE PACKAGE_ADMIN = new ROLE(
				"package_admin", "PACKAGE_ADMIN", "2");
		public static final ROLE FULL_ADMIN = new ROLE("full_admin", "FULL_ADMIN", "3");
		public static final ROLE ROOT = new ROLE("root", "ROOT", "5");
		
		/**
		 * Compared as text, so the order matches numeric order only while every value is a single
		 * digit; UNKNOWN and NONE share "0".
		 */
		private String priority;
		
		private ROLE(String name, String displayName, String priority) {
			super(name, displayName);
			this.priority = priority;
		}

		/**
		 * The other role's priority is compared against this one, which reverses the order so
		 * higher priorities sort first: MONITOR.compareTo(ROOT) is "5".compareTo("1"), which is
		 * positive, so ROOT comes before MONITOR. Any argument that is not a ROLE returns -1.
		 */
		public int compareTo(Object other) {
			if (!(other instanceof ROLE))
				return -1;
			
			return (((ROLE)other).priority).compareTo(priority);
		}
		
		/**
		 * UNKNOWN and NONE map to PRIVILEGE.NONE, and any role not listed here also falls back to
		 * NONE.
		 */
		public static ClusterAccessPolicyEntry.PRIVILEGE getPrivilege(ROLE role)
		{
			if (role == ROLE.UNKNOWN || role == ROLE.NONE)
				return ClusterAccessPolicyEntry.PRIVILEGE.NONE;
			else if (role == ROLE.MONITOR)
				return ClusterAccessPolicyEntry.PRIVILEGE.MONITOR;
			else if (role == ROLE.PACKAGE_ADMIN)
				return ClusterAccessPolicyEntry.PRIVILEGE.PKG_ADMIN;
			else if (role == ROLE.FULL_ADMIN)
				return ClusterAccessPolicyEntry.PRIVILEGE.FULL_ADMIN;
			else if (role == ROLE.ROOT)
				return ClusterAccessPolicyEntry.PRIVILEGE.ROOT;
			else
				return ClusterAccessPolicyEntry.PRIVILEGE.NONE;
		}
		
	}
}
