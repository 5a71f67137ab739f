package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * The connection map is untyped. Per its javadoc, keys are Node and values are PVConnection, so
 * callers must cast.
 */
public interface PhysicalVolume extends SGObject
{
	/**
	 * Id of the Physical Volume.
	 * @return The Volume Id.
	 */
	public String getId();

	/**
	 * Return volume group this volume belongs to.
	 */
	public VolumeGroup getVolumeGroup();

	/**
	 * Return Nodes for this Physical volume. Key of the Map is Node, value is PVConnection.
	 * @return Map with connections.
	 */
	public Map getConnections();

}
