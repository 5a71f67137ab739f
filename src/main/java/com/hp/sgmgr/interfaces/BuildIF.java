package com.hp.sgmgr.interfaces;

/**
 *  A module interface to access build/installation information.
 */

public interface BuildIF extends ModuleInstance {

	/**
	 * Returns true if this is a development version, and false for an installed version. 
	 */
	public boolean isDevelopmentBuild();
	
}
