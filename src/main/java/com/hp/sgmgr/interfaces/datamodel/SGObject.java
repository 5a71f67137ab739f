package com.hp.sgmgr.interfaces.datamodel;

/**
 * Subnet, PhysicalVolume and StatusObject build on this id.
 */
public interface SGObject
{
  /**
   * Returns unique identifier of the object showen to user.
   */
  public String getId();
}
