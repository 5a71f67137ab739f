/*
 * Holds one lazily created instance for each kind of cluster, node and package admin operation.
 * Each instance is built from the command engine taken from the DatamodelModule and the
 * LocalSystemImpl given at construction. Every getter returns the same cached instance until a
 * discard call nulls its field; the next call to that getter then builds a new one. A shared
 * customData map sits alongside the operations and is cleared by either discard method. All
 * getters and both discard methods synchronize on the sandbox.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ClusterHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.ClusterRunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.NodeHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.NodeRunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageChgAutorunAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageChgNodeSwitchingAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageHaltAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageMoveAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageResetServiceRestartsAdminOperationImpl;
import com.hp.sgmgr.datamodel.cmds.PackageRunAdminOperationImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox
 */
public class AdminSandboxImpl implements AdminSandbox {

    /**
     * Source of the command engine and command helper; it is read only in the constructor.
     */
    private DatamodelModule dm;

    /**
     * Passed to every operation built here, together with the command engine.
     */
    private LocalSystemImpl ls;
    
    /**
     * Captured once in the constructor, so every operation, including one rebuilt after a discard,
     * uses the engine the module returned at that moment.
     */
    private CommandEngineIF cmdEngine;

    private CmdHelper cmdHelper;

    /**
     * Cached operations. Each stays null until first requested and becomes null again after a
     * discard, and a null field is what makes the matching getter create a new instance.
     */
    private ClusterHaltAdminOperation clusterHalt = null;
    private ClusterRunAdminOperation clusterRun = null;
    private NodeHaltAdminOperation nodeHalt = null;
    private NodeRunAdminOperation nodeRun = null;
    private PackageHaltAdminOperation pkgHalt = null;
    private PackageRunAdminOperation pkgRun = null;
    private PackageMoveAdminOperation pkgMove = null;
    private PackageChgAutorunAdminOperation pkgChgAutorun = null;
    private PackageChgNodeSwitchingAdminOperation pkgChgNodeSwitching = null;
    private PackageResetServiceRestartsAdminOperation pkgResetServiceRestarts = null;
    
    
    /**
     * Free-form map returned by reference through getCustomData, so callers write into it
     * directly. It is created once and after that only cleared, never replaced.
     */
    private Map customData = null;
    
    /**
     * Reads the engine and helper from dm immediately, so dm must be able to supply them when the
     * sandbox is created.
     */
    public AdminSandboxImpl(DatamodelModule dm, LocalSystemImpl ls) {

        this.dm = dm;
        this.ls = ls;
        this.cmdEngine = dm.getCommandEngine();
        this.cmdHelper = dm.getCmdHelper();
        this.customData = new HashMap();
    }


    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getClusterHaltAdminOperation()
     */
    synchronized public ClusterHaltAdminOperation getClusterHaltAdminOperation() {
        // The null check and the creation both run under the sandbox lock, so two threads asking
        // at once get the same instance.
        if (clusterHalt == null) {
            clusterHalt = new ClusterHaltAdminOperationImpl(cmdEngine, ls);
        }
        return clusterHalt;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getClusterRunAdminOperation()
     */
    synchronized public ClusterRunAdminOperation getClusterRunAdminOperation() {
        if (clusterRun == null) {
            clusterRun = new ClusterRunAdminOperationImpl(cmdEngine, ls);
        }
        return clusterRun;

    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getNodeHaltAdminOperation()
     */
    synchronized public  NodeHaltAdminOperation getNodeHaltAdminOperation() {

        // Same lazy pattern as the other getters: after a discard, a new node halt operation is
        // constructed from the same engine and local system.
        if (nodeHalt == null) {
            nodeHalt = new NodeHaltAdminOperationImpl(cmdEngine, ls);
        }
        return nodeHalt;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getNodeRunAdminOperation()
     */
    synchronized public NodeRunAdminOperation getNodeRunAdminOperation() {
        if (nodeRun == null) {
            nodeRun = new NodeRunAdminOperationImpl(cmdEngine, ls);
        }
        return nodeRun;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageHaltAdminOperation()
     */
    synchronized public PackageHaltAdminOperation getPackageHaltAdminOperation() {
        if (pkgHalt == null) {
            pkgHalt = new PackageHaltAdminOperationImpl(cmdEngine, ls);
        }
        return pkgHalt;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageRunAdminOperation()
     */
    synchronized public PackageRunAdminOperation getPackageRunAdminOperation() {
        if (pkgRun == null) {
            pkgRun = new PackageRunAdminOperationImpl(cmdEngine, ls);
        }
        return pkgRun;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageMoveAdminOperation()
     */
    synchronized public PackageMoveAdminOperation getPackageMoveAdminOperation() {
        if (pkgMove == null) {
            pkgMove = new PackageMoveAdminOperationImpl(cmdEngine, ls);
        }
        return pkgMove;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageChgAutorunAdminOperation()
     */
    synchronized public PackageChgAutorunAdminOperation getPackageChgAutorunAdminOperation() {

        if (pkgChgAutorun == null) {
            pkgChgAutorun = new PackageChgAutorunAdminOperationImpl(cmdEngine, ls);
        }
        return pkgChgAutorun;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageChgNodeSwitchingAdminOperation()
     */
    synchronized public PackageChgNodeSwitchingAdminOperation getPackageChgNodeSwitchingAdminOperation() {

        if (pkgChgNodeSwitching == null) {
            pkgChgNodeSwitching = new PackageChgNodeSwitchingAdminOperationImpl(cmdEngine, ls);
        }
        return pkgChgNodeSwitching;
    }

    /*
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getPackageResetServiceRestartsAdminOperation()
     */
    synchronized public PackageResetServiceRestartsAdminOperation getPackageResetServiceRestartsAdminOperation()  {
        if (pkgResetServiceRestarts == null) {
            pkgResetServiceRestarts = new PackageResetServiceRestartsAdminOperationImpl(cmdEngine, ls);
        }
        return pkgResetServiceRestarts;
    }

    /*
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#getCustomData()
     */
    synchronized public Map getCustomData() {
        // Returns the live map rather than a copy. Entries a caller adds stay until one of the
        // discard methods clears them.
        return this.customData;
    }

    /*
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#discardAdminOperation(AdminSandbox.TYPE)
     */
    synchronized public void discardAdminOperation(AdminSandbox.TYPE type) {

         // Only the field matching type is nulled. A type not listed here, or null, matches no
         // branch and leaves every cached operation in place.
         if (type == AdminSandbox.TYPE.HALT_CLUSTER) {
            clusterHalt = null;
        } else if (type == AdminSandbox.TYPE.RUN_CLUSTER) {
            clusterRun = null;
        } else if (type == AdminSandbox.TYPE.HALT_NODES) {
            nodeHalt = null;
        } else if (type == AdminSandbox.TYPE.RUN_NODES) {
            nodeRun = null;
        } else if (type == AdminSandbox.TYPE.HALT_PKGS) {
            pkgHalt = null;
        } else if (type == AdminSandbox.TYPE.RUN_PKGS) {
            pkgRun = null;
        } else if (type == AdminSandbox.TYPE.MOVE_PKGS) {
            pkgMove= null;
        } else if (type == AdminSandbox.TYPE.CHG_AUTORUN) {
            pkgChgAutorun = null;
        } else if (type == AdminSandbox.TYPE.CHG_NODE_SWITCH) {
            pkgChgNodeSwitching = null;
        } else if (type == AdminSandbox.TYPE.RESET_SRV_RESTARTS) {
            pkgResetServiceRestarts = null;
        }
         // Runs on every call, whatever type was given. Discarding a single operation therefore
         // also drops custom data that other pending operations may have stored.
         customData.clear();
    }

    /*
     * @see com.hp.sgmgr.interfaces.datamodel.AdminSandbox#discardAllAdminOperations()
     */
    synchronized public void discardAllAdminOperations() {
        // Nulls all ten cached operations. A caller still holding an old instance keeps it, but
        // later getter calls return new ones.
        clusterHalt = null;
        clusterRun = null;
        nodeHalt = null;
        nodeRun = null;
        pkgRun = null;
        pkgHalt = null;
        pkgMove = null;
        pkgChgAutorun = null;
        pkgChgNodeSwitching = null;
        pkgResetServiceRestarts = null;
        customData.clear();
    }
     
}
