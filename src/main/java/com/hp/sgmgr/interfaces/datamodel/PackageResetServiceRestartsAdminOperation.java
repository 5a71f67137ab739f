/*
 * Takes one package name, one service name and a set of node names for resetting service restarts.
 * invoke, optionally forced, returns a Command or throws AdminOperationException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

public interface PackageResetServiceRestartsAdminOperation
{


  public void setNodeNames(String[] nodeNames);
  public String[] getNodeNames();


  public void setPackageName(String packageName);
  public String getPackageName();
  
  public void setServiceName(String serviceName);
  public String getServiceName();
  
  public Command invoke() throws AdminOperationException;
  public Command invoke(boolean force) throws AdminOperationException;
}
