/*
 * Read-only view of a package: its id, name, owning cluster name, status and role.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface CCPackage extends NamedObject {

	public String getId(); 
	
	public String getName();
	
	public String getClusterName();
	
	public Status getStatus();
	
	public String getRole();
	
}
