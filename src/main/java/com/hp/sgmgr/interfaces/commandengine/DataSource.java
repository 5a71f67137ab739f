package com.hp.sgmgr.interfaces.commandengine;

import java.util.ArrayList;
import java.util.Map;

/**
 * Interface representing SG data source.
 * Main purpose of this interface - be a factory for creating commands
 * that retrieve and return meaningful value objects such as cluster, 
 * node and package objects. 
 */
public interface DataSource {
   /**
    * This is the syslog-ng configuration path used on HP-UX. getClogFileAbsolutePath may be
    * expected to return this or the Linux path, depending on the platform.
    */
   public final static String HPUX_CLOG_FILE = "/etc/rc.config.d/syslog-ng";
   /**
    * This is the Linux counterpart of HPUX_CLOG_FILE. Both are absolute paths on the target node,
    * not on the machine running this code.
    */
   public final static String LINUX_CLOG_FILE = "/etc/sysconfig/syslog-ng"; 
    
   /** Returns command creating ViewCluster Communicator command */
   public Command getViewClusterCommand();

   /** Returns command creating ViewUnusedNodes Communicator command */
   public Command getViewUnusedNodesCommand();

   /** Can be called before issuing view ContinentalCluster
    *  command to provide latter with info parameter
    *  "detect=false" to suppress detection of SGCC product
    *  since it uses too much time 
    */   
   public boolean isContinentalClustersInstalled();

   /** Can be called before issuing command which checks
    *  storage.
    *  Checks if EMC data replication present
    */   
   public boolean isDataReplicationInstalled();

   /** Can be called before issuing command which checks
    *  storage.
    *  Checks if EMC device present. 
    */   
   public boolean isStorageEmcSrdrAvailable();

   /** Can be called before issuing command which checks
    *  storage.
    *  Checks if XP device present. 
    */   
   public boolean isStorageHpCaxpAvailable();

   /** Can be called before issuing command which checks
    *  storage.
    *  Checks if EVA device present. 
    */   
   public boolean isStorageHpCaevaAvailable();

   /** Can be called before issuing command which takes
    *  syslog-ng file and tries to recognize it.
    *  Checks if is is readable. 
    */   
   public boolean isClogFileAvailable();

   /** Can be called before issuing command which discovers
    *  storage extension.
    *  Checks if is is installed. 
    */   
   public boolean isXDCInstalled();

   /** Can be called before issuing command which discovers EVA.
    *  Checks if is is installed. 
    */   
   public boolean isCLXEVAInstalled();

   /** Can be called before issuing command which discovers XP.
    *  Checks if is is installed. 
    */   
   public boolean isCLXXPInstalled();

   /** Use after isClogFileAvailable() returns true 
    */   
   public String getClogFileAbsolutePath();

   /** Use after isClogFileAvailable() returns true 
    *  Returns StringBuffer with syslog-ng content.
    */   
   public StringBuffer getClogFileContent();

   /** Can be called before issuing command which discovers npartition
    *  Checks if is is installed on specified node name. 
    */   
	public boolean isNPartitionInstalled(String nodeName);

   /** Can be called before issuing command which discovers vpartition
    *  Checks if is is installed on specified node name. 
    */   
	public boolean isVPartitionInstalled(String nodeName);

   /** Retrieves NPartition/vPartition info from node
    *  using given caller's arbitrary nodeName 
    */ 
    public Command getViewNPartitionFromNodeCommand(String nodeName);
    /**
     * This is the vPartition counterpart of the nPartition command above. The same caller-chosen
     * node name is used, and isVPartitionInstalled can be checked first.
     */
    public Command getViewVPartitionFromNodeCommand(String nodeName);
    
   /** Returns command for viewing continental clusters */      
   public Command getViewContinentalClustersCommand(boolean detect);
   
   /** Returns command for probing ccontinental cluster 
    *  about Oracle data base info 
    */      
   public Command getViewOracleDatabaseCommand();
     
   /** Returns command for creating a cluster;
    *  Assumes that DataSource already knows at least one node.
    */
   public Command getCreateClusterCommand(String clusterName, ArrayList nodeNames);       

   /** Returns command for creating/modifying configuration file.
    *  If file does not exists, it creates it;
    */
   public Command getModifyClusterCommand(String clusterName, Map configurationInfo);
   
   /**
    * Returns command for adding & deleting clusters nodes 
    *
    */
   public Command getModifyClusterMembershipCommand(String clusterName, Map configurationInfo, ArrayList nodeNames);

   /**
    * Returns command for querying the cluster's local storage.
    */
   public Command getCmqueryclLocalStorage(String clusterName);

   
   /** Returns command for running specified cluster;
    *  if <code>nodeNames</code> is specified, starts the
    *      cluster only on the specified nodes.
    */
   public Command getRunClusterCommand(String clusterName, String[] nodeNames, boolean checkNodes);
   
   /** The inverse of the above - stops the cluster */
   public Command getHaltClusterCommand(String clusterName);
   
   /** Takes an array of unclustered nodes and makes them 
    *  cluster members; If the returned result is NOTHING_TO_DO,
    *  then there are no unclustered nodes.
    */
   public Command getRunNodesCommand(String[] nodeNames, boolean checkNodes);
   
   /** The inverse of the previous in that it takes 
    *  cluster member nodes and makes them unclustered;
    *  If <code>nodeNames</code> is not specified, halts ALL cluster nodes;
    *  If the returned result is NOTHING_TO_DO, then there are no clustered nodes
    *  specified in the list
    */
   public Command getHaltNodesCommand(String[] nodeNames);


   /** Returns command for running specified packages on 
    *  specified clusters
    */
   public Command getRunPackageCommand(String[] packageNames, String[] currentNodes, boolean applyWorkaround);
   

   /** The inverse of the above - stops the packages */
   public Command getHaltPackageCommand(String[] packageNames, String[] currentNodes);

   /** Moves specified packages on 
    * specified clusters
    */
   public Command getMovePackageCommand(String[] packageNames, String targetNode, boolean manual);

   
   /** Returns command for checking cluster file */
   public Command getCheckClusterCommand(String clusterName);
   
   /** Returns command for applying new cluster file */
   public Command getApplyClusterCommand(String clusterName, String newASCIIFilepath);
   
   /** Returns command for deleting the cluster 
    *  Client supposed to make sure cluster is halted
    *  @assumes cluster is halted
    */
   public Command getDeleteClusterCommand(String clusterName);

   /** Returns command for checking package file. */
   public Command getCheckPackagesCommand(String packageName, String asciiFilePath);
  
   /** Returns command for applying new ASCII file to repositories */
   public Command getApplyPackagesCommand(String packageName, String asciiFilePath, String nodeName);

   /** Returns command for deleting the specified array of packages */
   public Command getDeletePackagesCommand(String[] packageNames);

   
   /** Checks the syntax of the specified cntrol.sh file to a file
    *  on package nodes repositories; If useForce is specified,
    *  forces distribution of file even if it exists.
    */   
   public Command getDistributePackageCtrlScriptToNodesCommand(String packageName, String nodeName, String ascii, boolean useForce);

   /** Checks the syntax of the specified cntrol.sh file to a file
    *  on package nodes repositories;
    *  If backupDir is specified, then result is backed up into it;
    *  If stageDir is specified, uses it 
    *  for staging and then removes it.
    */
   public Command getArchiveAndDistributeStagedControlScriptToNodes(String packageName, String nodeName, String ascii,
                                                              String backupDir, String stageDir);
    
  
  /**
   * Unlike its neighbours, this takes a node URL rather than a node name. It also takes a
   * warehouse directory where the generated control script is staged.
   */
  public Command getCreateAndStagePackageControlScriptCommand(String packageName, String nodeURL, String warehouseDir);

  /**
   * This turns autorun on for every named package in one command. getDisableAutorunForPackages is
   * the inverse and takes the same array.
   */
  public Command getEnableAutorunForPackages(String[] packages);

  /**
   * This is the inverse of getEnableAutorunForPackages and takes the same package-name array.
   */
  public Command getDisableAutorunForPackages(String[] packages); 
  
  /**
   * Node switching is enabled for the given packages on the given nodes, so both arrays describe
   * one operation.
   */
  public Command getEnableNodeSwitchingForPackages(String[] packages, String[] nodes);
  
  /**
   * This is the inverse of getEnableNodeSwitchingForPackages, with the same package and node
   * arrays.
   */
  public Command getDisableNodeSwitchingForPackages(String[] packages, String[] nodes);
  
  /** 
   * does not save ascii into any external stage dir
   */
  public Command getRetrievePackageControlScriptFromNodeCommand(String packageName, String nodeName, String backupDir, String stageDir, String stageFile);

  /** Returns command for resetting service restarts of packages. */
  public Command getResetPackageServiceRestartsCommand(String[] packageNames, String packageCAScript, String cntlScriptPackageName);

  /** Returns command for applying/activating syslog-ng file on HPUX or
   *  Linux.
   */
  public Command getApplyCLogConfigurationCommand(String platformName, String clogContent);

  /** Helpers for standard file names. */
  public class UTIL {
    /** Returns standard name of ASCII file from cluster name. */
    public static String getClusterAsciiFileName(String clusterName) {
       // The assert only runs with -ea. Without it, StringBuffer.append turns a null name into
       // "null.ascii".
       assert clusterName != null;
       
       // For example, cluster "c1" gives "c1.ascii". The result is a bare file name with no
       // directory.
       return new StringBuffer().append(clusterName).append(".ascii").toString();
    }

    /** Returns standard name of ASCII file from package name. */
    public static String getPackageAsciiFileName(String packageName) {
        // The assert only runs with -ea. Without it, a null name produces "null/null.config".
        assert packageName != null;

        // For example, package "pkg" gives "pkg/pkg.config". It is a relative path inside a
        // directory named after the package.
        return new StringBuffer().append(packageName).append("/").append(packageName).append(".config").toString();
    }

    
 }
  
}
