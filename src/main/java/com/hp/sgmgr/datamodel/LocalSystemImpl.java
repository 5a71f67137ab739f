/*
 * Keeps the model of the machine this program runs on: repopulate() fetches cmviewcl output
 * through the command helper, parses it into the one ClusterImpl while that cluster is briefly
 * made mutable, and then picks the local node from the cluster or from unusedNodes. Every
 * is...Allowed check goes through getPrivilege(pkgName, userName, nodeName), which fills in the
 * user and node, asks findBestPrivilege for the best matching access policy entry and then adjusts
 * the result. repopulate() must run before getName, getTimeStamp or getLocalNode return anything
 * but null.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry.PRIVILEGE;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.TimeStamp;

import java.io.BufferedReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalSystemImpl implements LocalSystem
{
    private DatamodelModule dm;
    private CommandEngineIF cmdEngine;
    private String localSystemName;
    private Node localSGNode;
    private String version;
    private TimeStamp timeStamp;
    private Map discoveredVGs;      // all found VGs
    private Map unusedNodes;        // nodes not in sg cluster
    private Map subnets;

    /**
     * The single cluster object, reused by every repopulate() rather than replaced; it counts as
     * present only while it holds at least one node.
     */
    protected ClusterImpl mainCluster;


    public LocalSystemImpl(DatamodelModule dm)
    {
        this.dm = dm;
        this.cmdEngine = dm.getCommandEngine();

        mainCluster = new ClusterImpl(this);
        // Created once and only cleared by reset(), so the map handed out by getUnusedNodes stays
        // the same object for the life of this instance.
        unusedNodes = new HashMap();
    }

    public DatamodelModule getDatamodelModule()
    {
        return dm;
    }

    protected synchronized void reset()
    {
        unusedNodes.clear();
    }

    protected synchronized void repopulate()
    {
        assert this.dm != null;

        long startTime = 0;
        long endTime = 0;
        long startTime1 = 0;
        long endTime1 = 0;

        // Read again on each repopulate(); it is the key for finding the local node and appears in
        // the parse error message.
        localSystemName = dm.getCmdHelper().getLocalSystemName();

        // Extract cmviewcl data
        startTime = System.currentTimeMillis();
        BufferedReader cmviewclData = dm.getCmdHelper().getCmviewclData(true);

        try
        {
            // The timestamp is taken after the cmviewcl data has been fetched but before it is
            // parsed.
            timeStamp = new TimeStamp(System.currentTimeMillis());

            // Parse the cmviewcl data and get the datamodel repopulated
            endTime = System.currentTimeMillis();

            startTime1 = System.currentTimeMillis();

            // The cluster accepts changes only while the parser fills it; it is locked again on
            // success and in the catch block, so a failed parse never leaves it editable.
            mainCluster.setMutable(true);

            dm.getCmdLineParser().parse(cmviewclData, mainCluster, true);

            mainCluster.setMutable(false);
            endTime1 = System.currentTimeMillis();
        }
        catch (Exception e)
        {
            mainCluster.setMutable(false);
            // Any parse failure is rethrown unchecked, carrying the server name so a bad host name
            // can be spotted.
            throw new RuntimeException("Internal error: Error parsing cmviewcl data.\n" +
                                       "Check if server name (" + localSystemName + ") is valid", 
                                            e);
        }

        // Determine the local node
        if (isClusterPresent())
        {
            // If the local system is a member of the cluster it is the local node,
            // otherwise one of the cluster nodes is picked as local
            localSGNode = mainCluster.getNode(localSystemName);
            if (localSGNode == null)
            {
                // isClusterPresent() guarantees at least one node, so index 0 exists; the node
                // chosen is whichever comes first in the cluster map's iteration order.
                localSGNode = (Node)mainCluster.getNodes().values().toArray()[0];
            }

            try
            {
                // Continental cluster data is loaded before the CLog sandbox is initialized, and a
                // failure there is rethrown unchecked, so the sandbox is then never initialized.
                mainCluster.getContinentalCluster(true);
            }
            catch (Exception e)
            {
                throw new RuntimeException("Failed to get Continentalclusters data ", e);
            }

            dm.getCLogSandbox().initialize();
        }
        else
        {
            Collection nonClusterNodes = unusedNodes.values();
            // With no unused nodes, localSGNode keeps whatever an earlier repopulate() set, or
            // stays null on the first run.
            if (nonClusterNodes.isEmpty())
            {
                // no unused nodes found
            }
            else
            {
                localSGNode = (Node)unusedNodes.get(localSystemName);
                if (localSGNode == null)
                {
                    localSGNode = (Node)nonClusterNodes.toArray()[0];
                    if (localSGNode == null)
                    {
                        throw new RuntimeException("Couldn't assign localSGNode for " + localSystemName);
                    }
                }
            }
        }
    }

    public synchronized TimeStamp getTimeStamp()
    {
        return timeStamp;
    }

    public synchronized Node getLocalNode()
    {
        return localSGNode;
    }

    public synchronized boolean isClusterPresent()
    {
        return !mainCluster.getNodes().isEmpty();
    }

    public synchronized Cluster getCluster()
        throws NoClusterException
    {
        if (! isClusterPresent())
        {
            throw new NoClusterException();
        }

        return mainCluster;
    }
    
    /**
     * Returns the live map, so changes made by callers are seen by repopulate() and cleared by
     * reset().
     */
    public synchronized Map getUnusedNodes()
    {
        return unusedNodes;
    }

    public synchronized boolean isConfigAllowed()
    {
        PRIVILEGE privLevel = getPrivilege();

        // Only CONFIG and ROOT pass; each later check widens this set by one level.
        return (privLevel == PRIVILEGE.CONFIG || privLevel == PRIVILEGE.ROOT);
    }

    public synchronized boolean isFullAdminAllowed()
    {
        PRIVILEGE privLevel = getPrivilege();

        return (privLevel == PRIVILEGE.CONFIG || 
                privLevel == PRIVILEGE.ROOT || 
                privLevel == PRIVILEGE.FULL_ADMIN);
    }
    
    public synchronized boolean isPkgAdminAllowed(String pkgName)
    {
        assert pkgName != null;
        // Uses the package-scoped privilege, so only that package's policy entries count, and a
        // package FULL_ADMIN comes back as PKG_ADMIN and still passes.
        PRIVILEGE privLevel = getPrivilege(pkgName);

        return (privLevel == PRIVILEGE.CONFIG || 
                privLevel == PRIVILEGE.ROOT || 
                privLevel == PRIVILEGE.FULL_ADMIN ||
                privLevel == PRIVILEGE.PKG_ADMIN );
    }

    public synchronized boolean isMonitoringAllowed()
    {
        PRIVILEGE privLevel = getPrivilege();

        // Anything but NONE passes; for an operator, NONE has already been raised to MONITOR.
        return privLevel != PRIVILEGE.NONE;
    }

    public PRIVILEGE getPrivilege()
    {
        return getPrivilege(null, null, null);
    }
    
    public PRIVILEGE getPrivilege(String pkgName)
    {
        return getPrivilege(pkgName, null, null);
    }
    
    /**
     * A null user defaults to the current datamodel user, and a null node to the local node.
     * A null node with no localSGNode set stays null. The order matters: FULL_ADMIN on a package is
     * lowered first, then operators with NONE are raised to MONITOR.
     */
    protected PRIVILEGE getPrivilege(String pkgName, String userName, String nodeName)
    {
        if(userName == null)
            userName = this.getDatamodelModule().getUser();
        
        if(nodeName == null && localSGNode != null)
            nodeName = localSGNode.getName();

        // Example: package "pkgA" whose best matching role maps to FULL_ADMIN yields PKG_ADMIN; a
        // user with no match who is an operator gets MONITOR.
        PRIVILEGE priv = findBestPrivilege(pkgName, userName, nodeName);
        
        // for package access do not get full cluster admin
        if(pkgName != null && priv == PRIVILEGE.FULL_ADMIN )
            priv = PRIVILEGE.PKG_ADMIN;
            
        // operators get at least monitor access
        if( priv == PRIVILEGE.NONE &&
        		cmdEngine.isOperator())
            priv = PRIVILEGE.MONITOR;
        
        return priv;
    }
    
    private PRIVILEGE findBestPrivilege(String pkgName, String userName, String nodeName)
    {
         PRIVILEGE priv = PRIVILEGE.NONE;
              
         // Without a known user and a node name nothing can match, so NONE is returned early,
         // before the root check.
         if(userName == null || userName.equals("unknown") || userName.equals("") || nodeName == null)
             return priv;

        // Root gets ROOT before any package lookup, even for a package name the cluster does not
        // have.
        if( userName.equals("root"))
            return PRIVILEGE.ROOT;

        if(pkgName == null)
        {
            // doing cluster level check - first look at cluster level policies
            Collection clusterAPEs = mainCluster.getAccessPolicyEntries().values();
            Iterator iter;
            ClusterAccessPolicyEntryImpl ape = null;
            for(iter = clusterAPEs.iterator(); iter.hasNext();)
            {
                ClusterAccessPolicyEntryImpl entry = (ClusterAccessPolicyEntryImpl)iter.next();
                if(entry.isMatch(nodeName, userName))
                {
                    // Keeps the matching entry whose role sorts first under compareTo; on a tie
                    // the entry seen earlier stays.
                    if( ape == null || ape.getRole().compareTo(entry.getRole()) > 0 )
                    {
                        ape = entry;
                    }
                }                
            }
            PRIVILEGE clPriv = PRIVILEGE.NONE;
            if( ape != null )
            {
                clPriv = ClusterAccessPolicyEntry.ROLE.getPrivilege(ape.getRole());
                // Only these two cluster roles decide the result at once; any other cluster
                // privilege is used only when no package entry matches.
                if(clPriv == PRIVILEGE.FULL_ADMIN || clPriv == PRIVILEGE.PKG_ADMIN )
                    return clPriv;
            }
                
            // not backed up by cluster policies - look to see if
            // it has pkg policies in any pkg
            Collection pkgs = mainCluster.getPackages().values();
            // The best matching entry across all packages decides the result and replaces
            // clPriv.
            PackageAccessPolicyEntry bestPkape = null;
            for(iter = pkgs.iterator(); iter.hasNext();)
            {
                SGPackage currPkg = (SGPackage)iter.next();
                // get highest priv that maps to true for this pkg
                PackageAccessPolicyEntry pkape = getHighestPkgAccessPolicy(currPkg, nodeName, userName);
                // The same sort-first rule is applied across packages, so the winner on a tie
                // depends on the package map's iteration order.
                if(pkape != null && (bestPkape == null || bestPkape.getRole().compareTo(pkape.getRole()) > 0))
                    bestPkape = pkape;
            }    
            if(bestPkape != null)
                return PackageAccessPolicyEntry.ROLE.getPrivilege(bestPkape.getRole());
            
            return clPriv;
        }
        // find pkg fast
        
        SGPackage pkg = (SGPackage)mainCluster.getPackages().get(pkgName); 
        if(pkg == null)
            return PRIVILEGE.NONE;
        PackageAccessPolicyEntry pkape = getHighestPkgAccessPolicy(pkg, nodeName, userName);
        if( pkape != null)
            return PackageAccessPolicyEntry.ROLE.getPrivilege(pkape.getRole());
        
        // no matching package policy
        return PRIVILEGE.NONE;        
    }
    
    /**
     * Returns the matching entry of this package whose role sorts first under compareTo, or null
     * when no entry matches the node and user.
     */
    private PackageAccessPolicyEntry getHighestPkgAccessPolicy(SGPackage pkg,
                                                               String nodeName,
                                                               String userName)
    {
        Iterator iter;
        Collection pkgAPEs = pkg.getAccessPolicyEntries().values();
        PackageAccessPolicyEntryImpl ape = null;
        for(iter = pkgAPEs.iterator(); iter.hasNext();)
        {   
            PackageAccessPolicyEntryImpl entry = (PackageAccessPolicyEntryImpl)iter.next();
            if(entry.isMatch(nodeName, userName))
            {
                if(ape == null || ape.getRole().compareTo(entry.getRole()) > 0 )
                    ape = entry;
            }
        }
        return ape;
    }

    public synchronized boolean isHPVM()
    {
        throw new UnsupportedOperationException("Method isHPVM() not yet implemented.");
    }

    public synchronized String getHPVMName()
    {
        throw new UnsupportedOperationException("Method getHPVMName() not yet implemented.");
    }

    public String getName()
    {
        // Null until the first repopulate().
        return localSystemName;
    }
}
