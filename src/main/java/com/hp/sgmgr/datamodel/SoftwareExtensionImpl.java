package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.SoftwareState;

public class SoftwareExtensionImpl implements SoftwareExtension
{
	/**
	 *   Current software state of the object
	 */
	protected SoftwareState sw_state = SoftwareState.NOT_SUPPORTED;
	
	private TYPE type;
	
	/**
	 * Constructor accepting extension type, which is not expected to change
	 */
	public SoftwareExtensionImpl(TYPE type) {
		this.type = type;
	}
	
	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.SoftwareExtension#getType()
	 */
	public TYPE getType() {
		return type;
	}
	
	/**
	 * Return current software state
	 */
	public SoftwareState getSoftwareState() {
		assert sw_state != null;
		return sw_state;
	}
	
	/**
	 * Set current software state
	 */
	public void setSoftwareState(SoftwareState state) {
		// null is accepted here. It then fails the assertion in getSoftwareState when assertions
		// are enabled, and the three is-checks all return false.
		this.sw_state = state;
	}
	
	/**
	 * Returns true if the software is supported, installed or configured
	 */
	public boolean isSupported() {
		// The states nest: CONFIGURED implies INSTALLED, which implies SUPPORTED. Each check
		// therefore accepts every state above it.
		return ((sw_state == SoftwareState.SUPPORTED) || 
				(sw_state == SoftwareState.INSTALLED) ||
				(sw_state == SoftwareState.CONFIGURED) );
	}
	
	/**
	 * @return true if the software is installed or configured
	 */
	public boolean isInstalled() {
		return ((sw_state == SoftwareState.INSTALLED) ||
				(sw_state == SoftwareState.CONFIGURED) );
	}
	
	/**
	 * @return true if the software is configured
	 */
	public boolean isConfigured() {
		return (sw_state == SoftwareState.CONFIGURED);
	}
}
