/*
 * Links a device name to the physical volume it reaches.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface ConnectedPhysicalVolume extends SGObject {

	public String getDeviceName();

	public PhysicalVolume getPhysicalVolume();
}
