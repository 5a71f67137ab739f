/*
 * Wraps a package control script owned by an SGPackage. It is loaded from a path, its text is read
 * as a StringBuffer or replaced with a string, and it is flagged as modified and saved. Its
 * contents can be checked for consistency across given nodes, and load and save failures surface
 * as DatamodelException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;

public interface SGPackageControlScript 
{
  public final static String CFS_RUN_SCRIPT_PATH ="/etc/cmcluster/cfs/sgcfspkg.sh";
  public void setPath(String path);
  public String getPath();
  public SGPackage getOwner();
  
  public void load(String path) throws DatamodelException;
  public void load() throws DatamodelException;
  public boolean checkConsistency(String[] nodes);
  public ClusterFileProperty getClusterConsistencyTableData(String[] nodes);
  public StringBuffer getControlScript();
  public void setControlScript(String script);
  public void setModified();
  public boolean isModified();
  public void save() throws DatamodelException;
}
