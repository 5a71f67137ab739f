package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;

/**
 * Links one package to one node. getPackageId and getNodeId give ids that can be resolved through
 * the datamodel instead of holding the objects.
 */
public interface PackageOnNode
{
  
	
	public SGPackage getPackage();
	public Node  getNode();
	public Status getStatus();
	public boolean isAvailable();
	public Date  getLastRunTime();
	public Date  getLastHaltTime();
	
	/**
	 * Returns the package identification of the associated package.
	 * @return PackageId to which this PackageOnNode condition refers.
	 */
	public String getPackageId();
	
	/**
	 * Returns identification of the associated node which we can use to make a call to the datamodel to get the object Node.
	 * @return NodeId
	 */
	public String getNodeId();
	
	public boolean isSwitchingEnabled();
	/**
	 * This is PackageOnNode.TYPE, not SGPackage.TYPE, which has the same simple name; qualify the
	 * name when both are in scope.
	 */
	public TYPE getType();
	public int getOrder();
	
	
	
	// --------------------------------------------------------------------------
	// Enums.
	// --------------------------------------------------------------------------
	public static class TYPE extends BasicEnum
	{
		/**
		 * The constructor is private, so PRIMARY and ALTERNATE are the only TYPE instances.
		 */
		private TYPE (String type)
		{
			super(type);
		}
	
		public static final TYPE PRIMARY = new TYPE("primary");
		public static final TYPE ALTERNATE = new TYPE ("alternate");
	}

}
