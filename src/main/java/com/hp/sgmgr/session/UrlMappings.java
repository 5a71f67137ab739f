/*
 * Resolves a page URL to the controller class that handles it. The constructor fills a
 * per-instance map keyed by each PageId's URL string, and getControllerClass then reads that map.
 * Each controller class is loaded by its fully qualified name through loadClass, which uses
 * Class.forName. The loaded class is kept in a static field, so later instances reuse it instead
 * of loading it again. A controller class that cannot be found stops construction with an
 * unchecked error.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.interfaces.PageId;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only code in the session package can build or query these mappings.
 */
class UrlMappings
{
    /**
     * Raw map from URL String to Class, filled only during construction; each instance gets its
     * own copy, but the Class values come from the shared static cache.
     */
    private Map controllers = new HashMap();
    /**
     * Static cache fields, one per controller, left null until the first init() call loads the
     * class. Being static, a class loaded by one UrlMappings instance is reused by every later
     * instance.
     */
    static Class mainControllerClass;
    static Class clusterControllerClass;
    static Class nodeControllerClass;
    static Class packageControllerClass;
    static Class createModifyPackagesControllerClass;
    static Class createModifyClusterControllerClass;
    static Class aboutPageControllerClass;
    static Class clusterConfigApplyControllerClass;
    static Class clusterConfigClearControllerClass;
    static Class packageConfigApplyControllerClass;
    static Class packageConfigClearControllerClass;
    static Class clusterStatusControllerClass;
    static Class packageStatusControllerClass;
    static Class clusterDeleteConfirmationControllerClass;
    static Class packageDeleteConfirmationControllerClass;
    static Class configureDSAUControllerClass;
    static Class newWindowControllerClass;
    static Class clusterRunControllerClass;
    static Class clusterHaltControllerClass;
    static Class nodeRunControllerClass;
    static Class nodeHaltControllerClass;
    static Class packageRunControllerClass;
    static Class packageRunNodeControllerClass;
    static Class packageHaltControllerClass;
    static Class packageHaltNodeControllerClass;
    static Class packageMoveControllerClass;
    static Class packageEnableAutoRunControllerClass;
    static Class packageDisableAutoRunControllerClass;
    static Class packageEnableNodeSwitchControllerClass;
    static Class packageDisableNodeSwitchControllerClass;
    static Class packageResetSrvControllerClass;
    static Class genericErrorPageControllerClass;
    static Class controlScriptEditControllerClass;
    static Class opLogPageControllerClass;
    static Class depGraphPageControllerClass;
    static Class opLogRedirectControllerClass;
    static Class continentalClusterControllerClass;
    static Class conClusterStatusControllerClass;
	static Class snapshotMgmtControllerClass;
	static Class fieldHelpTestControllerClass;
	
    /**
     * All mappings are built here, so a fully constructed instance already holds every entry and
     * needs no further setup call before getControllerClass.
     */
    public UrlMappings()
    {
        try
        {
            init();
        }
        catch(IOException e)
        {
            // The checked IOException that init() declares is turned into an unchecked exception
            // so callers of the constructor need not handle it; the original exception is not
            // attached as the cause.
            throw new RuntimeException();
        }
    }

    // Maps each page URL to its controller class; classes are loaded once and cached in the static fields.
    private void init() throws IOException
    {
        // Each line follows the same pattern: use the cached static field if it is non-null,
        // otherwise load the class and store it in that field within the same expression. For
        // example, on the first construction mainControllerClass is null, so the class is loaded,
        // assigned, and mapped under PageId.MAIN's URL; on a second construction the field is
        // non-null and no loading happens.
        put(PageId.MAIN, mainControllerClass != null ? mainControllerClass : (mainControllerClass = loadClass("com.hp.sgmgr.psheet.MainController")));
        put(PageId.CLUSTER_VIEW, clusterControllerClass != null ? clusterControllerClass : (clusterControllerClass = loadClass("com.hp.sgmgr.psheet.ClusterController")));
        put(PageId.NODE_VIEW, nodeControllerClass != null ? nodeControllerClass : (nodeControllerClass = loadClass("com.hp.sgmgr.psheet.NodeController")));
        put(PageId.PACKAGE_VIEW, packageControllerClass != null ? packageControllerClass : (packageControllerClass = loadClass("com.hp.sgmgr.psheet.PackageController")));
        put(PageId.PACKAGE_EDIT, createModifyPackagesControllerClass != null ? createModifyPackagesControllerClass : (createModifyPackagesControllerClass = loadClass("com.hp.sgmgr.packageconfig.CreateModifyPackagesController")));
        put(PageId.CLUSTER_EDIT, createModifyClusterControllerClass != null ? createModifyClusterControllerClass : (createModifyClusterControllerClass = loadClass("com.hp.sgmgr.clusterconfig.CreateModifyClusterController")));
        put(PageId.ABOUT, aboutPageControllerClass != null ? aboutPageControllerClass : (aboutPageControllerClass = loadClass("com.hp.sgmgr.about.AboutPageController")));
        put(PageId.CLUSTER_EDIT_APPLY, clusterConfigApplyControllerClass != null ? clusterConfigApplyControllerClass : (clusterConfigApplyControllerClass = loadClass("com.hp.sgmgr.clusterconfig.ClusterConfigApplyController")));
        put(PageId.CLUSTER_CONFIG_CLEAR, clusterConfigClearControllerClass != null ? clusterConfigClearControllerClass : (clusterConfigClearControllerClass = loadClass("com.hp.sgmgr.clusterconfig.ClusterConfigClearController")));
        put(PageId.PACKAGE_EDIT_APPLY, packageConfigApplyControllerClass != null ? packageConfigApplyControllerClass : (packageConfigApplyControllerClass = loadClass("com.hp.sgmgr.packageconfig.PackageConfigApplyController")));
        put(PageId.PACKAGE_CONFIG_CLEAR, packageConfigClearControllerClass != null ? packageConfigClearControllerClass : (packageConfigClearControllerClass = loadClass("com.hp.sgmgr.packageconfig.PackageConfigClearController")));
        put(PageId.CLUSTER_ALERTS, clusterStatusControllerClass != null ? clusterStatusControllerClass : (clusterStatusControllerClass = loadClass("com.hp.sgmgr.troubleshooting.ClusterStatusController")));
        put(PageId.PACKAGE_ALERTS, packageStatusControllerClass != null ? packageStatusControllerClass : (packageStatusControllerClass = loadClass("com.hp.sgmgr.troubleshooting.PackageStatusController")));
        put(PageId.CLUSTER_DELETE, clusterDeleteConfirmationControllerClass != null ? clusterDeleteConfirmationControllerClass : (clusterDeleteConfirmationControllerClass = loadClass("com.hp.sgmgr.clusterconfig.ClusterDeleteConfirmationController")));
        put(PageId.PACKAGE_DELETE, packageDeleteConfirmationControllerClass != null ? packageDeleteConfirmationControllerClass : (packageDeleteConfirmationControllerClass = loadClass("com.hp.sgmgr.packageconfig.PackageDeleteConfirmationController")));
        put(PageId.DSAU_CONFIG, configureDSAUControllerClass != null ? configureDSAUControllerClass : (configureDSAUControllerClass = loadClass("com.hp.sgmgr.troubleshooting.ConfigureDSAUController")));
        put(PageId.NEW_WINDOW, newWindowControllerClass != null ? newWindowControllerClass : (newWindowControllerClass = loadClass("com.hp.sgmgr.utils.gadgets.NewWindowController")));
        put(PageId.CLUSTER_RUN, clusterRunControllerClass != null ? clusterRunControllerClass : (clusterRunControllerClass = loadClass("com.hp.sgmgr.admin.cluster.ClusterRunController")));
        put(PageId.CLUSTER_HALT, clusterHaltControllerClass != null ? clusterHaltControllerClass : (clusterHaltControllerClass = loadClass("com.hp.sgmgr.admin.cluster.ClusterHaltController")));
        put(PageId.NODE_RUN, nodeRunControllerClass != null ? nodeRunControllerClass : (nodeRunControllerClass = loadClass("com.hp.sgmgr.admin.node.NodeRunController")));
        put(PageId.NODE_HALT, nodeHaltControllerClass != null ? nodeHaltControllerClass : (nodeHaltControllerClass = loadClass("com.hp.sgmgr.admin.node.NodeHaltController")));
        put(PageId.PACKAGE_RUN, packageRunControllerClass != null ? packageRunControllerClass : (packageRunControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageRunController")));
        put(PageId.PACKAGE_RUN_NODE, packageRunNodeControllerClass != null ? packageRunNodeControllerClass : (packageRunNodeControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageRunNodeController")));
        put(PageId.PACKAGE_HALT, packageHaltControllerClass != null ? packageHaltControllerClass : (packageHaltControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageHaltController")));
        put(PageId.PACKAGE_HALT_NODE, packageHaltNodeControllerClass != null ? packageHaltNodeControllerClass : (packageHaltNodeControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageHaltNodeController")));
        put(PageId.PACKAGE_MOVE, packageMoveControllerClass != null ? packageMoveControllerClass : (packageMoveControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageMoveController")));
        put(PageId.PACKAGE_ENABLE_AUTO_RUN, packageEnableAutoRunControllerClass != null ? packageEnableAutoRunControllerClass : (packageEnableAutoRunControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageEnableAutoRunController")));
        put(PageId.PACKAGE_DISABLE_AUTO_RUN, packageDisableAutoRunControllerClass != null ? packageDisableAutoRunControllerClass : (packageDisableAutoRunControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageDisableAutoRunController")));
        put(PageId.PACKAGE_ENABLE_NODE_SWITCHING, packageEnableNodeSwitchControllerClass != null ? packageEnableNodeSwitchControllerClass : (packageEnableNodeSwitchControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageEnableNodeSwitchController")));
        put(PageId.PACKAGE_DISABLE_NODE_SWITCHING, packageDisableNodeSwitchControllerClass != null ? packageDisableNodeSwitchControllerClass : (packageDisableNodeSwitchControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageDisableNodeSwitchController")));
        put(PageId.PACKAGE_RESET_SERVICE, packageResetSrvControllerClass != null ? packageResetSrvControllerClass : (packageResetSrvControllerClass = loadClass("com.hp.sgmgr.admin.pkg.PackageResetSrvController")));
        put(PageId.ERROR, genericErrorPageControllerClass != null ? genericErrorPageControllerClass : (genericErrorPageControllerClass = loadClass("com.hp.sgmgr.utils.gadgets.GenericErrorPageController")));
        put(PageId.PACKAGE_SCRIPT_EDIT, controlScriptEditControllerClass != null ? controlScriptEditControllerClass : (controlScriptEditControllerClass = loadClass("com.hp.sgmgr.packageconfig.ControlScriptEditController")));
        put(PageId.OPERATION_LOG, opLogPageControllerClass != null ? opLogPageControllerClass : (opLogPageControllerClass = loadClass("com.hp.sgmgr.oplog.OpLogPageController")));
        put(PageId.DEP_GRAPH, depGraphPageControllerClass != null ? depGraphPageControllerClass : (depGraphPageControllerClass = loadClass("com.hp.sgmgr.depgraph.DepGraphPageController")));
        put(PageId.OPERATION_LOG_REDIRECT, opLogRedirectControllerClass != null ? opLogRedirectControllerClass : (opLogRedirectControllerClass = loadClass("com.hp.sgmgr.utils.gadgets.OpLogRedirectController")));
        put(PageId.CONTINENTAL_CLUSTER_VIEW, continentalClusterControllerClass != null ? continentalClusterControllerClass : (continentalClusterControllerClass = loadClass("com.hp.sgmgr.psheet.ContinentalClusterController")));
        put(PageId.CONTINENTAL_CLUSTER_ALERTS, conClusterStatusControllerClass != null ? conClusterStatusControllerClass : (conClusterStatusControllerClass = loadClass("com.hp.sgmgr.troubleshooting.ConClusterStatusController")));
        put(PageId.SNAPSHOT_MGMT, snapshotMgmtControllerClass != null ? snapshotMgmtControllerClass : (snapshotMgmtControllerClass = loadClass("com.hp.sgmgr.commandengine.gadgets.SnapshotMgmtController")));
        // Entries are added in this order, so if two PageIds return the same URL, the later put
        // replaces the earlier mapping. Any loadClass failure part-way through aborts the
        // constructor, and the entries already added are lost with the unfinished instance.
        put(PageId.FIELD_HELP_TEST, fieldHelpTestControllerClass != null ? fieldHelpTestControllerClass : (fieldHelpTestControllerClass = loadClass("com.hp.sgmgr.help.FieldHelpTestController")));
    }

    /**
     * Uses the page's URL, not the PageId itself, as the map key, so lookups must pass the exact
     * string that PageId.getURL() returns.
     */
    private void put(PageId pageId, Class clazz)
    {
        // HashMap.put overwrites any existing value for an equal key, so with duplicate URLs the
        // last registration wins.
        controllers.put(pageId.getURL(), clazz);
    }

    /**
     * Looks up the controller for a URL string. String keys compare by exact, case-sensitive
     * equality. A URL that was never registered, or a null argument, yields null because HashMap
     * permits both, so callers must check for null before instantiating.
     */
    public Class getControllerClass(String s)
    {
        // The cast is required because the map is raw and get returns Object; every stored value
        // is a Class, so the cast cannot fail.
        return (Class)controllers.get(s);
    }

    // Loads a class by name; a missing class is reported as NoClassDefFoundError.
    static Class loadClass(String argClName)
    {
        // Holds the result; the null start value is never returned, because a failed lookup throws
        // instead.
        Class c = null;
        try
        {
            // The single-argument Class.forName uses the class loader of UrlMappings and also
            // initializes the class, so the controller's static initializers run here, on the
            // first load only.
            c = Class.forName( argClName );
        }
        catch (ClassNotFoundException e)
        {
            // NoClassDefFoundError is an Error, so it is not caught by the constructor's
            // IOException handler and reaches the caller of new UrlMappings(). initCause returns
            // Throwable, which is why the cast is needed; the ClassNotFoundException stays
            // reachable through getCause().
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
        // Reached only when forName succeeded, so the returned Class is never null and the
        // caller's static field is set to a non-null value.
        return c;
    }

}
