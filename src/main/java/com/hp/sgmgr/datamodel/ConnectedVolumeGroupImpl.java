package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs one computer system with one volume group. The id is fixed at construction, and the
 * activation state comes from the mode string and the active flag.
 */
public class ConnectedVolumeGroupImpl implements ConnectedVolumeGroup {
    private ComputerSystem cs;
    private VolumeGroup vg;
    private String id;
    /**
     * The default "unknown", together with activeFlag false, makes getActivationMode return
     * INACTIVE.
     */
    private String mode = "unknown";
    private Map connectedPVs;
    private boolean activeFlag = false;


    // Constructor.
    public ConnectedVolumeGroupImpl(ComputerSystem cs, VolumeGroup vg) {
        this.cs = cs;
        this.vg = vg;
        // The id is computed once. Later changes to the host name or the volume group id do not
        // change it.
        id = mkConnectedVGId(cs, vg);
        connectedPVs = new HashMap();
    }


    // Turn a compute system node and a volume group into a unique identifier.
    public static String mkConnectedVGId(ComputerSystem cs, VolumeGroup vg) {
        // For example, host "node1" and volume group id "/dev/vg01" give "node1:/dev/vg01". A null
        // host name becomes the text "null" through StringBuffer.append.
        return new StringBuffer().append(cs.getHostName()).append(":").
            append(vg.getId()).toString();
    }


    // Key.
    public String getId() {
        return id;
    }


    // Set whether the volume group was active in any mode.
    protected void setActive(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }


    // Set how the volume group was activated (exclusive, shared, other).
    protected void setActivationMode(String mode) {
        this.mode = mode;
    }


    // Return the activation mode derived from the raw mode string and the
    // active flag.
    public ConnectedVolumeGroup.MODE getActivationMode() {
        // Map the raw mode string to a MODE value.
        ConnectedVolumeGroup.MODE m = ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN;
        // The mode must not be null, because equals is called on it. The matching is
        // case-sensitive.
        if (this.mode.equals("exclusive")) {
            m = ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE;
        }
        else if (this.mode.equals("shared")) {
            m = ConnectedVolumeGroup.MODE.ACTIVE_SHARED;
        }
        else if (mode.equals("unknown") == true && activeFlag == false) {
            m = ConnectedVolumeGroup.MODE.INACTIVE;
        }
        
        return m;
    }


    // Return the 'cluster-aware' state (unknown, no, yes) of the volume
    // group, using the static version below.
    public ConnectedVolumeGroup.CLUSTER_AWARE getVGClusterAware() {
        return getVGClusterAware(getActivationMode());
    }


    // Return the state of the volume group, using the static version below.
    public ConnectedVolumeGroup.VG_STATE getVGState() {
        return getVGState(getActivationMode());
    }


    // Return the activation mode, using the static version below.
    public ConnectedVolumeGroup.ACTIVATION_MODE getVGActMode() {
        return getVGActMode(getActivationMode());
    }


    // Map a MODE to an ACTIVATION_MODE.  Inactive volume groups have an
    // unknown activation mode; active ones with an unknown mode are not
    // applicable.
    public static ConnectedVolumeGroup.ACTIVATION_MODE
    getVGActMode(ConnectedVolumeGroup.MODE m) {

        // Every branch assigns am, so this method never returns null.
        ConnectedVolumeGroup.ACTIVATION_MODE am = null;
        if (m == ConnectedVolumeGroup.MODE.INACTIVE) {
            am = ConnectedVolumeGroup.ACTIVATION_MODE.UNKNOWN;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            am = ConnectedVolumeGroup.ACTIVATION_MODE.SHARED_READ_WRITE;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            am = ConnectedVolumeGroup.ACTIVATION_MODE.EXCLUSIVE_READ_WRITE;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            am = ConnectedVolumeGroup.ACTIVATION_MODE.NOT_APPLICABLE;
        }
        else {
            // A null MODE, or any MODE not listed above, also maps to NOT_APPLICABLE.
            am = ConnectedVolumeGroup.ACTIVATION_MODE.NOT_APPLICABLE;
        }

        return am;
    }


    // Return the state of the volume group.
    public static ConnectedVolumeGroup.VG_STATE
    getVGState(ConnectedVolumeGroup.MODE m) {
        ConnectedVolumeGroup.VG_STATE vs = null;

        if (m == ConnectedVolumeGroup.MODE.INACTIVE) {
            vs = ConnectedVolumeGroup.VG_STATE.INACTIVE;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            vs = ConnectedVolumeGroup.VG_STATE.ACTIVE;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            vs = ConnectedVolumeGroup.VG_STATE.ACTIVE;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            vs = ConnectedVolumeGroup.VG_STATE.ACTIVE;
        }
        else {
            // Only a null or unlisted MODE reaches this branch. getActivationMode never produces
            // one.
            vs = ConnectedVolumeGroup.VG_STATE.UNKNOWN;
        }

        return vs;
    }


    // Return the 'cluster-aware' state (unknown, no, yes) of the volume
    // group.  In exclusive or shared mode, the volume group is considered
    // to be cluster-aware; active in an unknown mode it is not, and when
    // inactive the state is unknown.
    public static ConnectedVolumeGroup.CLUSTER_AWARE
    getVGClusterAware(ConnectedVolumeGroup.MODE m) {
        ConnectedVolumeGroup.CLUSTER_AWARE ca = null;

        if (m == ConnectedVolumeGroup.MODE.INACTIVE) {
            ca = ConnectedVolumeGroup.CLUSTER_AWARE.UNKNOWN;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_SHARED) {
            ca = ConnectedVolumeGroup.CLUSTER_AWARE.YES;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE) {
            ca = ConnectedVolumeGroup.CLUSTER_AWARE.YES;
        }
        else if (m == ConnectedVolumeGroup.MODE.ACTIVE_UNKNOWN) {
            ca = ConnectedVolumeGroup.CLUSTER_AWARE.NO;
        }
        else {
            // Only a null or unlisted MODE reaches this branch, just as in getVGState.
            ca = ConnectedVolumeGroup.CLUSTER_AWARE.UNKNOWN;
        }

        return ca;
    }


    // Return the underlying VolumeGroup object.
    public VolumeGroup getVolumeGroup() {
        return vg;
    }


    // Return the underlying compute system node.
    public ComputerSystem getComputerSystem() {
        return cs;
    }


    // Return the map of connected physical volumes.
    public Map getConnectedPhysicalVolumes() {
        // This returns the live map, so changes made by callers change this object.
        return connectedPVs;
    }


}
