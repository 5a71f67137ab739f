/*
 * Builds the datamodel for one Session. The constructor takes the user, module repository, command
 * engine and platform config from the session. It then creates a single local system and a
 * command-line parser bound to it, plus four configuration sandboxes that share this module and
 * that local system, and stores each sandbox as a session attribute. The sandbox getters read back
 * from the session rather than the fields. getLocalSystem refreshes the local system on every
 * call, while getLocalSystemAsIs refreshes it only until the first successful refresh. All three
 * cluster entry points reuse the one cluster sandbox and reinitialise it with a request type.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.util.ArrayList;

/**
 * Implements the interface to the SGMgr datamodel.  
 */
public class DatamodelModule implements DatamodelIF {


    /**
     * The session is the source of every other collaborator; the constructor assumes it already
     * has session data and a module repository.
     */
    private Session sgmgrSession = null;
                                       // Application data.
    private String user = null;        // Operating system user

    private ModuleRepository moduleRepository;

    // Helper class that performs some common functions.
    private CmdHelper cmdHelper = null;

    // The command engine.
    private CommandEngineIF cmdEngine = null;

    // Configuration sandboxes, also stored as session attributes.
    private ClusterConfigSandboxImpl clusterCfgSandbox;    
    /**
     * Session attribute keys; the getters cast whatever the session holds under these keys to the
     * Impl types, so storing any other object under the same key makes them throw
     * ClassCastException.
     */
    private final String CLUSTER_SANDBOX_ATTRIBUTE = "clusterSandbox";
    private PackageConfigSandboxImpl packageCfgSandbox;    
    private final String PACKAGE_SANDBOX_ATTRIBUTE = "packageSandbox";
    private AdminSandboxImpl adminSandbox;    
    private final String ADMIN_SANDBOX_ATTRIBUTE = "adminSandbox";
    private CLogSandboxImpl clogSandbox;    
    private final String CLOG_SANDBOX_ATTRIBUTE = "clogSandbox";
    
    /**
     * One LocalSystemImpl is shared by the parser and all four sandboxes, and getLocalSystem
     * returns this same object after each repopulate, so every holder keeps the same reference.
     */
    private LocalSystemImpl ls;

    // A CmdLineParser instance populates datamodel objects based on command
    // line output.
    private CmdLineParser clp;
    
    // Datamodel is not populated initially.
    private boolean notPopulated = true;

    private PlatformConfig platform;


    // Constructor.
    public DatamodelModule(Session s) {

        sgmgrSession = s;
        user = sgmgrSession.getSessionData().getSmhrunUser();

        moduleRepository = sgmgrSession.getModuleRepository();
        // The command engine must be fetched before the platform config and the helper, which both
        // depend on it.
        cmdEngine = moduleRepository.getCommandEngine();
        platform = cmdEngine.getPlatformConfig();
        cmdHelper = new CmdHelper(cmdEngine);
        
        // Created before the parser and the sandboxes because each of their constructors takes it.
        ls = new LocalSystemImpl(this);
        clp = new CmdLineParser(ls);
        
        clusterCfgSandbox = new ClusterConfigSandboxImpl(this, ls);
        sgmgrSession.setAttribute(CLUSTER_SANDBOX_ATTRIBUTE, 
                                  clusterCfgSandbox);
        packageCfgSandbox = new PackageConfigSandboxImpl(this, ls);
        sgmgrSession.setAttribute(PACKAGE_SANDBOX_ATTRIBUTE, 
                                  packageCfgSandbox);
        adminSandbox = new AdminSandboxImpl(this, ls);
        sgmgrSession.setAttribute(ADMIN_SANDBOX_ATTRIBUTE, 
                                  adminSandbox);
        clogSandbox = new CLogSandboxImpl(this, ls);
        sgmgrSession.setAttribute(CLOG_SANDBOX_ATTRIBUTE, 
                                  clogSandbox);
    }

    
    protected String getUser() {
        return user;
    }

    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getPlatform()
     */
    public PlatformConfig getPlatform() {
        return platform;
    }

    
    protected CmdLineParser getCmdLineParser() {
        return clp;
    }


    protected CmdHelper getCmdHelper() {
        return cmdHelper;
    }


    protected CommandEngineIF getCommandEngine() {
        return cmdEngine;
    }
    
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getLocalSystemAsIs()
     */
    public synchronized LocalSystem getLocalSystemAsIs() {
        LocalSystem res = null;
        // notPopulated becomes false only after a repopulate returns normally; if getLocalSystem
        // throws PrivilegeException, the flag stays true, the exception propagates out of this
        // method undeclared, and the next call tries again.
        if (notPopulated) {
            res = getLocalSystem();
        }
        else {
            res = ls;
        }
        
        return res;
    }
    
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getLocalSystem()
     */
    public synchronized LocalSystem getLocalSystem() throws PrivilegeException {
        // Synchronized together with getLocalSystemAsIs, so two threads cannot repopulate the
        // shared object at the same time.
        ls.repopulate();
        notPopulated = false;
        return ls;
    }
    
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getClusterConfigSandbox()
     */
    public ClusterConfigSandbox getClusterConfigSandbox() {
        // Reads the session attribute rather than the field, so the result is whatever the session
        // currently holds under the cluster key.
        return (ClusterConfigSandboxImpl) 
            sgmgrSession.getAttribute(CLUSTER_SANDBOX_ATTRIBUTE);
    }

    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#createCluster()
     */
    public ClusterConfigSandbox createCluster(String clusterName,
                                              ArrayList hosts) 
        throws DatamodelException, SGErrorException {
        
        // Validate the cluster name
        ValidationResultImpl namevr = (ValidationResultImpl) 
            ClusterImpl.checkName(clusterName);
        // An invalid name throws here with the validation result attached, before the sandbox is
        // touched.
        if (namevr.isValid() == false) {
            throw new DatamodelException(
                "Cluster name " + clusterName + " is invalid",
                namevr);
        }
        
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.CREATE_NEW,
                                       hosts, clusterName);
    }

    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#modifyCluster()
     */
    public ClusterConfigSandbox modifyCluster() 
        throws DatamodelException, SGErrorException {
        
        // A modify request passes neither hosts nor a name, so the sandbox works from the existing
        // cluster.
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.MODIFY_EXISTING,
                                       null,
                                       null);
    }
    
    
    public ClusterConfigSandbox modifyClusterMembership(ArrayList hosts) 
        throws DatamodelException, SGErrorException {
        
        // A membership change supplies new hosts but no name.
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.CHG_MEMBERSHIP,
                                       hosts, null);
    }

    
    /**
     * Helper method to get Cluster config sandbox for modifying existing cluster,
     * changing cluster membership, or creating new cluster.
     * 
     * @param type
     * @param hosts
     * @param clusterName Name of the new cluster; null when type is modify or
     *                    change membership
     * @return the initialized cluster config sandbox
     * @throws DatamodelException
     * @throws SGErrorException
     */
    private ClusterConfigSandbox getClusterConfigSandbox(ClusterConfigSandbox.TYPE type, 
                                                         ArrayList hosts,
                                                         String clusterName) 
        throws DatamodelException, SGErrorException {
        
        // The field is refreshed from the session before initialize, so debugModifyCluster later
        // prints the sandbox that the session actually holds; the same object is reinitialised on
        // each create, modify or membership call.
        clusterCfgSandbox = (ClusterConfigSandboxImpl) 
            sgmgrSession.getAttribute(CLUSTER_SANDBOX_ATTRIBUTE);
        clusterCfgSandbox.initialize(type,
                                     hosts, 
                                     clusterName);
        
        return clusterCfgSandbox;
    }
    
   
    
    /**
     * Debugging method that dumps initial and mutable cluster data.  
     */
    public void debugModifyCluster() {
                
        // Prints to standard output from the field, which reflects the most recent
        // getClusterConfigSandbox call or, before any such call, the sandbox built in the
        // constructor.
        System.out.println("\nInitial Cluster configuration");
        System.out.println(clusterCfgSandbox.getInitialCluster().toClusterAscii());
        System.out.println("\n\nMutable Cluster configuration");
        System.out.println(clusterCfgSandbox.getMutableCluster().toClusterAscii());
     }



    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getPackageConfigSandbox()
     */
    public PackageConfigSandbox getPackageConfigSandbox() {
        return (PackageConfigSandboxImpl)
            sgmgrSession.getAttribute(PACKAGE_SANDBOX_ATTRIBUTE);
    }
    
    /**
     * Read from the session under the admin key, following the same pattern as the other sandbox
     * getters.
     */
    public AdminSandbox getAdminSandbox() {
        return (AdminSandboxImpl)
            sgmgrSession.getAttribute(ADMIN_SANDBOX_ATTRIBUTE);
    }
    
    /**
     * Read from the session under the clog key, following the same pattern as the other sandbox
     * getters.
     */
    public CLogSandbox getCLogSandbox() {
        return (CLogSandboxImpl)
            sgmgrSession.getAttribute(CLOG_SANDBOX_ATTRIBUTE);
    }

    
    
    /* (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DatamodelIF#getSession()
     */
    public Session getSession() {
        // Returns the session passed to the constructor, which also holds the sandbox attributes.
        return sgmgrSession;
    }
    
    
}
