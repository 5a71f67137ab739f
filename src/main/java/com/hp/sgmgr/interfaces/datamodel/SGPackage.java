/*
 * Cluster package data model that combines editable configuration with runtime status, as a
 * NamedObject and StatusObject. Scalar settings use getter and setter pairs. Collections such as
 * services, monitored subnets, EMS resources, access policy entries, dependencies and environment
 * variables come back as raw Maps. They change through add methods that can throw
 * DatamodelException and, where declared, through remove methods that return a boolean. Setting
 * the name, the run and halt script paths and the log path can also fail with DatamodelException.
 * The nested State, TYPE, FAILOVER_POLICY and FAILBACK_POLICY classes have private constructors,
 * so their public constants are the only instances.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;
import com.hp.sgmgr.utils.datamodel.OrderedNode;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface SGPackage extends NamedObject, StatusObject
{
	public boolean isMutable();
  public Cluster getCluster();

  public String getName();
  public String getDatamodelName();
  
  /**
   * Renaming is one of the few setters here that can fail, so callers must handle
   * DatamodelException rather than assume the name changed.
   */
  public void setName(String name) throws DatamodelException;

  /**
   * Allows accessing the Serviceguard package configuration through SG Manager without affecting an 
   * existing Serviceguard package.
   * Enabling SGERAC Template requires to change the internal name of the package (=its id) to a nother value. 
   * @param sgeracTemplate
   */
  public void setSGeRACTemplate(boolean sgeracTemplate);
  public boolean isSGeRACTemplateEnabled();

  /**
   * Human readable id of the package. If SGeRAC template is set, special patterns will be removed (e.g. multiple colons).
   * If SGRAC template is not set, id is the same as getName().
   * @return Human readable id of the package.
   */
  public String getId();
  
  /**
   * setInitialAutorun pairs with isInitialAutoRunEnabled, while isAutoRunEnabled is a separate
   * reader with no setter declared in this interface.
   */
  public void setInitialAutorun(boolean autorun);
  public boolean isInitialAutoRunEnabled();
  public boolean isAutoRunEnabled();  
  
  public void setConfiguredOnAllNodes(boolean configuredOnAllNodes);
  public boolean isConfiguredOnAllNodes();
  /**
   * Configured nodes are exposed three ways: as names from getConfiguredNodes, as OrderedNode
   * entries from getClstrNodesPkgConfiguration, and as a raw Map from getNodes. setConfiguredNodes
   * accepts names only.
   */
  public String[] getConfiguredNodes();
  public OrderedNode[] getClstrNodesPkgConfiguration ();
  
  public void setConfiguredNodes(String[] nodeNames);
  public Map getNodes();
  
  public void setLANFailoverAllowed(boolean enabled);
  public boolean isLANFailoverEnabled();
  
  public void setNodeFailFast(boolean enabled);
  public boolean isNodeFailFastEnabled();
  
  
  /**
   * The run, halt and successor-halt timeouts are separate TimeDuration values, each with its own
   * getter and setter.
   */
  public TimeDuration getRunScriptTimeout();
  public void setRunScriptTimeout(TimeDuration timeout);
  public TimeDuration getHaltScriptTimeout();
  public void setHaltScriptTimeout(TimeDuration timeout);
  
  /**
   * getStatus and getSummaryStatus restate the StatusObject contract. getState returns a State,
   * which can only be one of the twelve constants declared below or null.
   */
  public Status getStatus() ;
  public State getState() ;
  public Priority getPriority();
  public void setPriority(Priority priority);
  
  public TimeDuration getSuccessorHaltTimeout() ;
  public void setSuccessorHaltTimeout(TimeDuration timeout) ;

  public Severity getSummaryStatus();
  
  public boolean isHighlyAvailable();

  // Script files
  public void setDifferentScriptPaths(boolean enabled);
  public boolean isSpecifyDifferentScriptPaths();
  
  /**
   * The default control script path takes no script argument, unlike the default log path, which
   * also has a per-script overload.
   */
  public String getDefaultControlScriptPath();
  
  /**
   * Setting the run or halt script path can fail with DatamodelException. getRunScript and
   * getHaltScript return SGPackageControlScript objects, which handle their own path and contents.
   */
  public void setRunScriptPath(String path) throws DatamodelException;
  public String getRunScriptPath();
  public SGPackageControlScript getRunScript();
  
  public void setHaltScriptPath(String path) throws DatamodelException;
  public String getHaltScriptPath();
  public SGPackageControlScript getHaltScript();
  
  // Logdateien
  public void setDifferentScriptLogPath(boolean enabled);
  public boolean isSpecifyDifferentScriptLogPath();
  
  public String getDefaultScriptLogPath();
  /**
   * This overload takes a script argument, so a default log path can be requested per script as
   * well as for the whole package.
   */
  public String getDefaultScriptLogPath(String script);
  
  public String getScriptLogPath();
  public void setScriptLogPath(String path) throws DatamodelException;
  
  // Services
  public Map getServices();
  public Service addService(String name) throws DatamodelException;
  public boolean removeService(String name);
  
  // NetProtector 
  public Map getMonitoredSubnets();
  /**
   * Subnets are added with an address and an IPv6 flag but removed by address alone.
   */
  public MonitoredSubnet addMonitoredSubnet(String address, boolean ipv6) throws DatamodelException;
  public boolean removeMonitoredSubnet(String address);
  
  // EMS Monitoring
  public Map getMonitoredEMSResources();
  /**
   * EMS resources are added and removed using the same resource string.
   */
  public MonitoredEMSResource addMonitoredEMSResource(String res) throws DatamodelException;
  public boolean removeMonitoredEMSResource(String res);
  
  // PackageAccessPolicies
  public Map getAccessPolicyEntries();
  /**
   * A separate count accessor sits beside the entry Map.
   */
  public int getAccessPolicyEntriesCount();
  public PackageAccessPolicyEntry addPackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String host, String user, PackageAccessPolicyEntry.ROLE role) throws DatamodelException;
  /**
   * Removal takes the same four values as addPackageAccessPolicyEntry: host type, host, user and
   * role.
   */
  public boolean removePackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType, String host, String user, PackageAccessPolicyEntry.ROLE role);
  
  // DependentOn
  public boolean isDependent();
  /**
   * Outgoing dependencies pair with isDependent and incoming ones with isDependee. Both come back
   * as raw Maps.
   */
  public Map getOutgoingDependencies();
  
  // DependeeOf
  public boolean isDependee();
  public Map getIncomingDependencies();
  
  /**
   * Adding takes a successor, a dependee and a LOCATION, while removal takes a single predecessor
   * name.
   */
  public PackageDependency addPackageDependency(String successor,String dependee,PackageDependency.LOCATION location) throws DatamodelException;
  public boolean removePackageDependency(String predecessor);

  // slightly odd registration of the different types of package
  public TYPE getPackageType();
  public boolean isFailoverPackage();
  public boolean isSystemMultiNodePackage();
  public boolean isMultiNodePackage();
  public void  setUPCC(boolean isupcc);
  public boolean isUPCC();
  
  public boolean isCFSPackage();
  
  public void setDataReplication(boolean enabled);
  public boolean isDataRepliationEnabled();
  
  /**
   * The replication method is passed as a free-form String, and no getter for it is declared here.
   */
  public void setDataReplicationMethod(String method);
  
  public boolean usesXDC();
  public boolean usesCLXEVA();
  public boolean usesCLXXP();
  
  /**
   * Sets the package type.
   */
  public void setPackageType(TYPE type);
    
  //Failover Policy
  public void setFailoverPolicy(FAILOVER_POLICY policy);
  public FAILOVER_POLICY getFailoverPolicy();
  
  //Failback Policy
  public void setFailbackPolicy(FAILBACK_POLICY policy);
  public FAILBACK_POLICY getFailbackPolicy();
  
  /**
   * Returns a PackageOnNode, the per-node view of this package.
   */
  public PackageOnNode getCurrentNode();

  public Map getEnvironmentVariables();
  /**
   * Environment variables can be added, with DatamodelException on failure, but no remover is
   * declared.
   */
  public void addEnvironmentVariable(String name, String value) throws DatamodelException;

  
  public String toPackageAscii();
  
  // --------------------------------------------------------------------------
  // Inner enum classes.
  // --------------------------------------------------------------------------
  public static class State extends BasicEnum
  {
    /**
     * There are twelve constants, and the private constructor keeps them the only State instances.
     */
    public final static State UNKNOWN = new State( "unknown"   , "UNKNOWN");
    public final static State HALTED = new State( "halted"    , "HALTED");
    public final static State FAILED = new State( "failed"    , "FAILED");
    public final static State START_WAIT = new State( "start_wait", "START_WAIT");
    public final static State STARTING = new State( "starting"  , "STARTING");
    public final static State RUNNING = new State( "running"   , "RUNNING");
    public final static State HALTING = new State( "halting"   , "HALTING");
    public final static State HALT_WAIT = new State( "halt_wait" , "HALT_WAIT");
    public final static State FAILING = new State( "failing"   , "FAILING");
    public final static State FAIL_WAIT = new State( "fail_wait" , "FAIL_WAIT");
    public final static State RELOCATE_WAIT = new State( "relocate_wait" , "RELOCATE_WAIT");
    public final static State CHANGING = new State( "changing"  , "CHANGING");

  	/**
  	 * Final and set once in the constructor, so each constant's key never changes.
  	 */
  	private final String myLocalizationKey;
  	
    /**
     * name goes to BasicEnum and localizationKey becomes the localization key. For example, HALT_WAIT is
     * built from "halt_wait" and "HALT_WAIT".
     */
    private State( String name, String localizationKey )
    {
      super( name );
      myLocalizationKey = localizationKey;
    }
  	/**
  	 * Returns the upper-case key, for example FAIL_WAIT for the fail_wait state.
  	 */
  	public String getLocalizeKey()
  	{
  		return myLocalizationKey;
  	}
  }

  public static class TYPE extends DatamodelEnum
  {
    /**
     * Each TYPE passes a lower-case name and an upper-case datamodel name to DatamodelEnum, for
     * example multi_node and MULTI_NODE.
     */
    public static final TYPE FAILOVER = new TYPE( "failover", "FAILOVER" );
    public static final TYPE SYSTEM_MULTI_NODE = new TYPE( "system_multi_node", "SYSTEM_MULTI_NODE");
    public static final TYPE MULTI_NODE = new TYPE("multi_node", "MULTI_NODE");

    private TYPE(String name, String datamodelName)
    {
      super(name, datamodelName);
    }
  }

  //Policies.
  public static class FAILOVER_POLICY extends DatamodelEnum
  {
       
    /**
     * Each constant passes a lower-case name and an upper-case datamodel name to DatamodelEnum.
     */
    public static final FAILOVER_POLICY MIN_PACKAGE_NODE = new FAILOVER_POLICY ("min_package_node", "MIN_PACKAGE_NODE");
    public static final FAILOVER_POLICY CONFIGURED_NODE = new FAILOVER_POLICY ("configured_node", "CONFIGURED_NODE");
    public static final FAILOVER_POLICY SITE_PREFERRED  = new FAILOVER_POLICY ("site_preferred", "SITE_PREFERRED");   
    /**
     * NA breaks that pattern: its name is not_applicable, while its datamodel name is NA.
     */
    public final static FAILOVER_POLICY NA = new FAILOVER_POLICY("not_applicable","NA");
    
    private FAILOVER_POLICY (String name, String datamodelName)
    {
      super(name, datamodelName);
    }    
  }
  
  //Failback Policies.
  public static class FAILBACK_POLICY extends DatamodelEnum
  {   
    public static final FAILBACK_POLICY MANUAL = new FAILBACK_POLICY ("manual", "MANUAL");
    public static final FAILBACK_POLICY AUTOMATIC = new FAILBACK_POLICY ("automatic", "AUTOMATIC");
    /**
     * As in FAILOVER_POLICY, NA uses the name not_applicable with the datamodel name NA.
     */
    public final static FAILBACK_POLICY NA = new FAILBACK_POLICY("not_applicable","NA");
    
    private FAILBACK_POLICY (String name, String datamodelName)
    {
      super(name, datamodelName);
    }    
  }

}
