/*
 * Holds one target node, several package names and a flag for re-enabling autorun for a move
 * request. invoke, with or without force, returns a Command or throws AdminOperationException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

public interface PackageMoveAdminOperation
{
  public void setNodeName(String nodeName);  
  public String getNodeName();

  public void setPackageNames(String[] packageNames);
  public String[] getPackageNames();

  public void setReenableAutorun(boolean reenableAutorun);
  public boolean isReenableAutorunEnabled();

  
  public Command invoke() throws AdminOperationException;
  public Command invoke(boolean force) throws AdminOperationException;

}
