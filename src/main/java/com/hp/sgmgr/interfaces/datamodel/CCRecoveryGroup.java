package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

import java.util.Map;

public interface CCRecoveryGroup extends NamedObject {

	/**
	 * Names and statuses are plain values here, while getPrimaryPackage() and getRecoveryPackage()
	 * may return null.
	 */
	public String getPrimaryPkgName();
	
	public Status getPrimaryPkgStatus();

	public String getRecoveryPkgName();

	public Status getRecoveryPkgStatus();

	/**
	 * Key - String (package id)
	 * Value {@link CCPackage}
	 * 
	 * @return CCPackage
	 */
	public Map getPackages();
	
	/**
	 * 
	 * @return CCPackage or <code>null</code>
	 */
	public CCPackage getPrimaryPackage();

	/**
	 * 
	 * @return CCPackage or <code>null</code>
	 */
	public CCPackage getRecoveryPackage();
	
	public String getName();
	
	public String getId();
	
}
