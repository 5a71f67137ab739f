/*
 * Describes a cluster's lock: which kind is configured and whether its settings are complete. TYPE
 * lists five kinds (none, single or dual disk, quorum server, LUN), and each one uses the same
 * string as both name and display name.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

public interface ClusterLock {

	public TYPE getLockType();

	public boolean isFullyConfigured();

	public static class TYPE extends DatamodelEnum {
		
		public static final TYPE LOCK_NOT_SET = new TYPE("lock_not_set","lock_not_set");
		public static final TYPE LOCK_DISK_SINGLE = new TYPE("lock_disk_single","lock_disk_single");
		public static final TYPE LOCK_DISK_DUAL = new TYPE("lock_disk_dual","lock_disk_dual");
		public static final TYPE LOCK_QUORUM_SERVER = new TYPE("lock_quorum_server","lock_quorum_server");
		public static final TYPE LOCK_LUN = new TYPE("lock_lun","lock_lun");
		
		private TYPE(String name, String displayName) {
			super(name, displayName);
		}
	}
	
	
}//ClusterLock
