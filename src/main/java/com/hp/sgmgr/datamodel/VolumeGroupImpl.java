package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * @see VolumeGroup
 */
public class VolumeGroupImpl extends NamedObjectImpl implements VolumeGroup {
    /**
     * The cluster for which this is a member.
     */
    private Cluster cluster;

    /**
     * A map of the physical volumes
     * associated with this volume group.
     * Map<ID, PhysicalVolume>
     */
    private Map pvs;

    /**
     * A map of the logical volumes
     * associated with this volume group.
     */
    private Map lvs;

    /**
     * A map of the connected volume groups
     * associated with this volume group.
     */
    private Map cvgs;

    /**
     * The name of the volume group.
     */
	private String vgName;

    /**
     * The activation mode for the
     * cluster aware volume group.
     */
    private ConnectedVolumeGroup.MODE cfgActivationMode =
        ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE;

    /**
     * Constructs a VolumeGroupImpl object.
     * @param id the ID of the volume group.
     */
    public VolumeGroupImpl(String id) {
        // The three maps start empty, so the getters never return null; a new object has no
        // connections, volumes or cluster.
        this.id = id;
        this.pvs = new HashMap();
        this.lvs = new HashMap();
        this.cvgs = new HashMap();
    }

    /**
     * Sets the cluster for which this is a member.
     * @param cluster the cluster for which this is a member
     */
    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    /**
     * Returns the cluster for which this is a member.
     */
    public Cluster getCluster() {
        return this.cluster;
    }

    /**
     * Tests if this volume group object is cluster aware.
     * @return true if the volume group is cluster aware
     */
    public boolean isClusterAware() {
        // Cluster awareness depends only on the last setCluster call; passing null makes the group
        // non-aware again.
        return (this.cluster != null);
    }

    /**
     * Sets the volume group name.
     * @param vgName the volume group name as shown
     * by "vgdisplay -v"
     */
    protected void setName(String vgName) {
        this.vgName = vgName;
    }

    /**
     * Returns the volume group name.
     * @return the volume group name as
     * shown by "vgdisplay -v"
     */
    public String getName() {
        return this.vgName;
    }

    /**
     * Gets a map of active connections
     * for this volume group.
     * @return Map<NodeID, ConnectedVolumeGroup>
     */
    public Map getConnections() {
        // This returns the live map rather than a copy, so changes made by the caller change this
        // group's connections.
        return this.cvgs;
    }

    /**
     * Gets a map of physical volumes
     * for this volume group.
     * @return Map<ID, PhysicalVolume>
     */
    public Map getPhysicalVolumes() {
        return this.pvs;
    }

	/**
	 * Gets a map of logical volumes
	 * for this volume group.
	 * @return Map<Name, LogicalVolume>
	 */
    public Map getLogicalVolumes() {
        return this.lvs;
    }

    /**
     * Sets the activation mode to associate with
     * all current connections to this volume group.
     * @param mode the ConnectedVolumeGroup.MODE to set
     */
    public void setCfgActivationMode(ConnectedVolumeGroup.MODE mode) {
        // This assert runs only when assertions are enabled; otherwise any mode, including null,
        // is stored unchecked.
        assert(mode == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE
        ||     mode == ConnectedVolumeGroup.MODE.ACTIVE_SHARED);

        this.cfgActivationMode = mode;
    }

    /**
     * @return ConnectedVolumeGroup.MODE for this VolumeGroup.
     */
    public ConnectedVolumeGroup.MODE getCfgActivationMode() {
        return this.cfgActivationMode;
    }

    /**
     * @see VolumeGroup#isPresentOnNodes(Node[])
     */
    public boolean isPresentOnNodes(Node [] nodes) {
        boolean present = true;

        assert(nodes != null || nodes.length > 0);

        // An empty array gives true. Every element must be a NodeImpl, or the cast throws
        // ClassCastException.
        for (int i = 0; i < nodes.length; i++) {
            String id = ((NodeImpl) nodes[i]).getComputerSystem().getId();
            // The connection map is keyed by the computer system ID. A key mapped to null counts
            // as absent, and &= keeps looping after the first miss.
            present &= (this.cvgs.get(id) != null);
        }

        return present;
    }
}
