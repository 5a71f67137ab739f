/*
 * Per-session user context: environment arrays for normal and root execution, user names and admin
 * or operator role checks.
 */
package com.hp.sgmgr.interfaces;

public interface SessionData {

	public String[] getEnvironment();
	public String[] getEnvironmentAsRoot();
	public String getUser();
	public String getSmhrunUser();
	public boolean isUserAdmin();
	public boolean isUserOperator();

}
