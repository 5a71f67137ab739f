/*
 * Gathers package names, node names and a node-switching flag for a run request. invoke, with or
 * without force, returns a Command or throws AdminOperationException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

public interface PackageRunAdminOperation
{


  public void setNodeNames(String[] nodeNames);
  public String[] getNodeNames();

  public void setPackageNames(String[] packageNames);
  public String[] getPackageNames();

  public void setEnableNodeSwitching(boolean enable);  
  public boolean isEnableNodeSwitching();

  
  public Command invoke() throws AdminOperationException;
  public Command invoke(boolean force) throws AdminOperationException;

}
