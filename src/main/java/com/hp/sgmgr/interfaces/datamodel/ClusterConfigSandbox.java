package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

/**
 * Defines basic operations for cluster configuration wizard.
 *
 */
public interface ClusterConfigSandbox {

	/**
	 * Returns the initial cluster object or <code>null</code> when 
	 * undefined. There is no need for Model thread when accesing 
	 * initial cluster object.
	 * 
	 * @see com.hp.sgmgr.wizards.runtime.WizardManager
	 * 
	 * @return Cluster or <code>null</code>.
	 */
	public Cluster getInitialCluster();
	
	/**
	 * By using this method user indicates that, in sgwizcl
	 * native call, sg11.icm should be called and file with extension
	 * <code>.meta</code> exists. In this case, this object contains
	 * whole cluster configuration.
	 * return Cluster always the same object
	 */
	public Cluster getMutableCluster();

	public void clear();
	
	/**
	 * Must be true before checkCluster(), applyCluster() or deleteCluster() are called.
	 * deleteCluster() declares NoClusterException rather than DatamodelException.
	 */
	public boolean isConfigurationAvailable();

	/**
	 * Request for checking cluster. The cluster must be 
	 * {@link #isConfigurationAvailable()} before calling this method.
	 * @return
	 */
	public Command checkCluster() throws DatamodelException;
	
	/**
	 * Request for applying cluster. The cluster must be 
	 * {@link #isConfigurationAvailable()} before calling this method.
	 * @return
	 */
	public Command applyCluster() throws DatamodelException;
	
	/**
	 * Request for deleting cluster. The cluster must be 
	 * {@link #isConfigurationAvailable()} before calling this method.
	 * @return
	 */
	public Command deleteCluster() throws NoClusterException;
	
	public Command getLastCheckOrApplyCommand();
	
	public Command getLastDeleteCommand();
	
	public Map getCustomData();

	/**
	 * Wizard kinds: create a cluster, modify an existing one, or change membership. The private
	 * constructor keeps these three as the only instances.
	 */
	public static class TYPE extends BasicEnum {
		
		public static final TYPE CREATE_NEW = new TYPE("create_new_cluster");
		public static final TYPE MODIFY_EXISTING = new TYPE("modify_existing_cluster");
		public static final TYPE CHG_MEMBERSHIP = new TYPE("change_membership");
		
		private TYPE(String name) {
			super(name);
		}
		
	}
	
}
