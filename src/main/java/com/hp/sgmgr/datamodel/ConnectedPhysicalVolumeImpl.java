/*
 * Links one volume group with one physical volume and records the device name through which the
 * volume is reached.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.PhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

/**
 * Concrete implementation of <I>ConnectedPhysicalVolume</I>.
 *
 */
public class ConnectedPhysicalVolumeImpl implements ConnectedPhysicalVolume {

  private VolumeGroup vg;
  private PhysicalVolume pv;
  private String id, devName;

  public ConnectedPhysicalVolumeImpl(VolumeGroup vg, PhysicalVolume pv) {
    this.vg = vg;
    this.pv = pv;
    // The id joins the group id and volume id with a colon: group "vg01" with volume "pv7" gives
    // "vg01:pv7".
    this.id = vg.getId() + ":" + pv.getId();
  }

  public String getId() {
    return id;
  }

  public VolumeGroup getVolumeGroup() {
    return vg;
  }

  public PhysicalVolume getPhysicalVolume() {
    return pv;
  }

  /**
   * Sets the device name using which this physical volume is accessed.
   */
  protected void setDeviceName(String devName) {
    this.devName = devName;
  }

  public String getDeviceName() {
    return this.devName;
  }

}
