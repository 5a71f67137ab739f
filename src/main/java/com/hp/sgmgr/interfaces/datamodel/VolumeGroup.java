/*
 * Describes a volume group by name and id, with maps of its physical volumes, logical volumes and
 * connections, a cluster link and a configured activation mode.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

public interface VolumeGroup extends NamedObject
{
	public abstract String getName();
	public abstract String getId();
	public abstract Map getPhysicalVolumes();
	public abstract Map getLogicalVolumes();
	public abstract Map getConnections();
	public abstract boolean isPresentOnNodes( Node[] nodes );
	public abstract void setCluster( Cluster cluster );
	public abstract Cluster getCluster();
	public abstract boolean isClusterAware();
	public abstract void setCfgActivationMode( ConnectedVolumeGroup.MODE mode );
	public abstract ConnectedVolumeGroup.MODE getCfgActivationMode();
}
