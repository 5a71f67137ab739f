/*
 * A SoftwareExtension that also has a name.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface VPar extends SoftwareExtension
{
	public String getName();
}
