/*
 * Declares per-node queries on one file's attributes, each returned as a string for a given node
 * name, plus getNodes for the node list and a consistency check that takes no node.
 */
package com.hp.sgmgr.interfaces.commandengine;

/**
 * Per-node properties of a cluster file.
 */
public interface ClusterFileProperty {
 

    public String getCheckSum(String nodeName);
   
   public String getMode(String nodeName);
   
   public String getNumberOfLinks(String nodeName);
   
   public String getSizeInBytes(String nodeName);
   
   public String getLastModificationTime(String nodeName);
   
   public String getFilename(String nodeName);
   
   public boolean isFileConsistent();

	public boolean isDirectory(String nodeName);
   
   public String[] getNodes();
    
}
