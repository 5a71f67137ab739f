package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * A service belongs to one package, returned by getPackage; its per-node state is kept as
 * ServiceOnNode values.
 */
public interface Service extends NamedObject
{
  /**
   * 
   * @return The service name.
   */
  public String getName();
  
  /**
   * Sets and returns the halt timeout in the service configuration as TimeDuration.
   */
  public void setHaltTimeout(TimeDuration timeout);
  public TimeDuration getHaltTimeout();
  
  /**
   * 
   * @return true, if the service has node fail fast activated, false otherwise.
   */
  public boolean isNodeFailFastEnabled();
  public void setNodeFailFast(boolean enabled);
  
  /**
   * 
   * @return The parent package to which this service belongs.
   */
  public SGPackage getPackage();
  
  //Key des Maps : Hostname/180 (CIString) , Value: ServiceOnNode Object.
  public Map getStatusOnNodes();
  
}
