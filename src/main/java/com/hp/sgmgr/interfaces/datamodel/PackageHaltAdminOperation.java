/*
 * Collects package names and node names for a halt request. invoke, plain or with a force flag,
 * returns a Command or throws AdminOperationException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

public interface PackageHaltAdminOperation
{


  public void setNodeNames(String[] nodeNames);
  public String[] getNodeNames();


  public void setPackageNames(String[] packageNames);
  public String[] getPackageNames();
  
  public Command invoke() throws AdminOperationException;
  public Command invoke(boolean force) throws AdminOperationException;
}
