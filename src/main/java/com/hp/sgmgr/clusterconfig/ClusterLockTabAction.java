/*
 * Handles the change event of the cluster lock tab's selection gadgets by writing the chosen value
 * into the lock settings of the sandbox's mutable cluster. The gadget's name decides which path
 * runs. Names ending in lock_vg set a lock volume group and then refill every node's lock physical
 * volume from that group. Names ending in lock_pv set the physical volume of one node. The gadget
 * name must be set, through the constructor or setGadgetName, before perform is called.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Action class for the cluster lock tab's combo box onchange action. 
 */
public class ClusterLockTabAction extends BaseAction {

    private String gadgetName;  //name of the gadget which onchange triggers the action

    public ClusterLockTabAction() {
        super();
    }
    
    public ClusterLockTabAction(String gadgetName) {
        this.gadgetName = gadgetName;
    }
    
    public void setGadgetName(String gadgetName) {
        this.gadgetName = gadgetName;    
    }
    
    public String getGadgetName() {
        return gadgetName;    
    }
    
    public Action perform(Context context, Session sgmgrSession, ActionHelper helper) {
        Cluster cl = sgmgrSession.getModuleRepository().getDatamodel().getClusterConfigSandbox().getMutableCluster();

        // A gadget name with any other suffix leaves the cluster unchanged, and null is still
        // returned.
        if (gadgetName.endsWith("lock_vg")) {
            setLockVG(context, gadgetName, cl);
        } else  if (gadgetName.endsWith("lock_pv")) {
            setLockPV(context, gadgetName, cl); 
        } 
        return null;
    }
    
    private void setLockVG(Context context, String gadgetName, Cluster cl) {
        String vgname = Gadget.get(context, gadgetName);
        
        // A single lock disk has only a first volume group. Every other lock type is cast to
        // LockDiskDual; there, only the gadget named clc_dual_first_lock_vg targets the first
        // disk, and any other lock_vg gadget targets the second.
        if (cl.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
            LockDiskSingle lock = (LockDiskSingle)cl.getClusterLock();
            
            lock.setFirstVGName(vgname);
            setPVsforVG(cl, vgname, true);
        } else {
            LockDiskDual lock = (LockDiskDual)cl.getClusterLock();
            if (gadgetName.equals("clc_dual_first_lock_vg")) {
                lock.setFirstVGName(vgname);
                setPVsforVG(cl, vgname, true);
            } else {
                lock.setSecondVGName(vgname);    
                setPVsforVG(cl, vgname, false);
            }
        }            
    }
    
    private void setLockPV(Context context, String gadgetName, Cluster cl ) {

        // The gadget name is split on underscores: the first token is the node name and the second
        // selects the lock disk instance, so a name such as n1_x_lock_pv sets node n1's physical
        // volume on instance x.
        String[] ids = gadgetName.split("_");
        String nodename = ids[0];
        String inst = ids[1];
        String pvname = Gadget.get(context,gadgetName);

        ClusterLockTab.LockDiskPVAdapter lockdisk =  ClusterLockTab.getLockDiskPVAdapterByName(cl.getClusterLock(), inst);
        //clear
        if (pvname!= null && pvname.equals("#empty#")) 
            pvname = null;
        
         lockdisk.setPVName(nodename, pvname);  

    }
    
    /**
     * Gives each cluster node a default lock physical volume on the first or second lock disk: the
     * first physical volume in the volume group's connection to that node's computer system. A
     * node with no connection, or with no volumes on its connection, gets null. A vgname matching
     * no group gives an empty connection map, so every node is cleared.
     */
    private void setPVsforVG(Cluster cl, String vgname, boolean isfirst) {

        ClusterLockTab.LockDiskPVAdapter lockadapter =  ClusterLockTab.getLockDiskPVAdapter(cl.getClusterLock(), isfirst);
        VolumeGroup vg = getVGByName(cl, vgname);
        
        Map nodes = cl.getNodes();
        Map connectedvgs = vg == null ? Collections.EMPTY_MAP : vg.getConnections();
        
        Iterator ni = nodes.values().iterator();

        while (ni.hasNext()) {
            Node n = (Node)ni.next();

            // Connections are looked up by the node's computer system id, not by the node name.
            ConnectedVolumeGroup cvg = (ConnectedVolumeGroup)connectedvgs.get(n.getComputerSystem().getId());
            ConnectedPhysicalVolume cpv = cvg == null ? null : getFirstPV(cvg);
            String pvname = cpv == null ? null : cpv.getDeviceName();
            lockadapter.setPVName(n.getName(), pvname);  

        }
    }
 
    /**
     * This returns the VG whose name matches, or null when none matches.
     */
    private VolumeGroup getVGByName(Cluster cl, String vgname) {
        VolumeGroup ret = null;
        Iterator vgs = cl.getVolumeGroups().values().iterator();
        while (vgs.hasNext()) {
            VolumeGroup vg = (VolumeGroup) vgs.next();
            if (vg.getName().equals(vgname)) {
                   ret = vg;
                   break;
            }            
        }
        return ret;
    }

    /**
     * Gets the first pv objects from the cvg
     * sorted by deviceName
     * @return the first connected physical volume or null if there is none
     */
    private ConnectedPhysicalVolume getFirstPV(ConnectedVolumeGroup cvg) {
        Map cpvs = cvg.getConnectedPhysicalVolumes();
       
        // This empty check guards the get(0) below.
        if (cpvs.isEmpty()) {
            return null;
        }
        
        // The pick is the head of the list returned by
        // ClusterLockTab.sortConnectedPhysicalVolumes, not the first entry in the map's iteration
        // order.
        List<ConnectedPhysicalVolume> lcpvs = 
            ClusterLockTab.sortConnectedPhysicalVolumes(cpvs.values());
        
        //return first one
        return lcpvs.get(0);

    }
}
