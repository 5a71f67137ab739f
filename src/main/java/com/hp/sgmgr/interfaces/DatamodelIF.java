package com.hp.sgmgr.interfaces;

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
 * This is a module interface.
 */

public interface DatamodelIF extends ModuleInstance {

    //----------------------------------------------------
    // Gateway
    //----------------------------------------------------
    /**
     *  Return a local-system datatable, possibly cached or held for the duration of the session,
     *      and possibly containing a null clusterconfig.
     */
    public LocalSystem getLocalSystem()
        throws PrivilegeException, SGErrorException;

    /**
     *  Returns the current local system datatable, but will not create one if none exists.
     * If no local system has been loaded, returns null
     */
    public LocalSystem getLocalSystemAsIs();

    //----------------------------------------------------
    // Cluster
    //----------------------------------------------------

    public ClusterConfigSandbox getClusterConfigSandbox();
    /**
     * nodes is a raw ArrayList, so its element type is not checked at compile time.
     */
    public ClusterConfigSandbox createCluster(String name, ArrayList nodes)
                                throws DatamodelException, SGErrorException;
    /**
     * Takes no arguments, unlike createCluster and modifyClusterMembership.
     */
    public ClusterConfigSandbox modifyCluster()
                                throws DatamodelException, SGErrorException;
    /**
     * nodes is a raw ArrayList, as in createCluster.
     */
    public ClusterConfigSandbox modifyClusterMembership(ArrayList nodes)
                                throws DatamodelException, SGErrorException;

    public PackageConfigSandbox getPackageConfigSandbox();

    public AdminSandbox getAdminSandbox();
    public CLogSandbox  getCLogSandbox();


}
