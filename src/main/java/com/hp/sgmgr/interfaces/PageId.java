/*
 * Enumerates the application's pages, each pairing a page name held as the BasicEnum label with a
 * ".do" URL. Lookup by name goes through BasicEnum.getByClassAndLabel. Lookup by URL scans every
 * instance BasicEnum returns for this class. Both lookups get the PageId Class object through
 * classForName and cache it in a static field on first use. Names and URLs differ, so callers must
 * use the matching lookup: CLUSTER_ALERTS is named "ClusterStatus" but its URL is
 * "statusCluster.do".
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Iterator;
import java.util.List;

public class PageId extends BasicEnum {

	private String url;
	/**
	 * The constructor is private, so the static constants below are the only PageId values; each
	 * registers its name through the BasicEnum constructor.
	 */
	private PageId(String name, String url) {
		super(name);
		this.url = url;
	}

    public static final PageId CLUSTER_DELETE			= new PageId("deleteClusterConfirmation", "clusterDeleteConfirm.do");
    public static final PageId CLUSTER_HALT				= new PageId("clusterHalt", "clusterHalt.do");
    public static final PageId CLUSTER_RUN				= new PageId("clusterRun", "clusterRun.do");
    public static final PageId CLUSTER_ALERTS			= new PageId("ClusterStatus", "statusCluster.do");
    public static final PageId CLUSTER_VIEW				= new PageId("ClusterProperties", "clusterProperties.do");


    public static final PageId CLUSTER_EDIT				= new PageId("createModifyCluster", "createModifyCluster.do");
    public static final PageId CLUSTER_EDIT_APPLY		= new PageId("createModifyClusterConfirmation", "createModifyClusterApply.do");
    public static final PageId PACKAGE_SCRIPT_EDIT		= new PageId("controlScriptEdit", "controlScriptEdit.do");
    public static final PageId PACKAGE_EDIT				= new PageId("createModifyPackages", "createModifyPackages.do");
    public static final PageId PACKAGE_EDIT_APPLY		= new PageId("packageConfigApply", "packageConfigApply.do");

    public static final PageId DEP_GRAPH				= new PageId("depGraphPage", "depgraph.do");
    public static final PageId NODE_HALT				= new PageId("nodeHalt", "nodeHalt.do");
    public static final PageId NODE_RUN					= new PageId("nodeRun", "nodeRun.do");
    public static final PageId NODE_VIEW				= new PageId("NodeProperties", "nodeProperties.do");

    public static final PageId OPERATION_LOG			= new PageId("opLogPage", "oplog.do");
    public static final PageId OPERATION_LOG_REDIRECT	= new PageId("opLogRedirect", "opLogRedirect.do");

    public static final PageId PACKAGE_ENABLE_AUTO_RUN	= new PageId("packageEnableAutoRun", "packageEnableAutoRun.do");
    public static final PageId PACKAGE_DISABLE_AUTO_RUN	= new PageId("packageDisableAutoRun", "packageDisableAutoRun.do");
    public static final PageId PACKAGE_DELETE			= new PageId("packageDeleteConfirmation", "packageDeleteConfirm.do");
    public static final PageId PACKAGE_HALT				= new PageId("packageHalt", "packageHalt.do");
    public static final PageId PACKAGE_HALT_NODE		= new PageId("packageHaltNode", "packageHaltNode.do");
    public static final PageId PACKAGE_MOVE				= new PageId("packageMove", "packageMove.do");
    public static final PageId PACKAGE_ENABLE_NODE_SWITCHING	= new PageId("packageEnableNodeSwitch", "packageEnableNodeSwitch.do");
    public static final PageId PACKAGE_DISABLE_NODE_SWITCHING	= new PageId("packageDisableNodeSwitch", "packageDisableNodeSwitch.do");
    public static final PageId PACKAGE_RESET_SERVICE	= new PageId("packageResetSrv", "packageResetSrv.do");
    public static final PageId PACKAGE_RUN				= new PageId("packageRun", "packageRun.do");
    public static final PageId PACKAGE_RUN_NODE			= new PageId("packageRunNode", "packageRunNode.do");
    public static final PageId PACKAGE_ALERTS			= new PageId("PackageStatus", "statusPackage.do");
    public static final PageId PACKAGE_VIEW				= new PageId("PackageProperties", "packageProperties.do");
    public static final PageId ABOUT 					= new PageId("aboutPage", "buildVersion.do");

    public static final PageId ERROR					= new PageId("genericErrorPage", "genericError.do");
    public static final PageId DSAU_CONFIG				= new PageId("DSAUConfiguration", "configureDSAU.do");
    public static final PageId MAIN 					= new PageId("main", "main.do");

    public static final PageId CLUSTER_CONFIG_CLEAR     = new PageId("clusterConfigClear", "clusterConfigClear.do");
    public static final PageId PACKAGE_CONFIG_CLEAR     = new PageId("packageConfigClear", "packageConfigClear.do");
    public static final PageId NEW_WINDOW     		    = new PageId("newWindow", "redirectPage.do");


	public static final PageId CONTINENTAL_CLUSTER_VIEW			    = new PageId("continentalClusterProperties", "continentalClusterProperties.do");
	public static final PageId CONTINENTAL_CLUSTER_ALERTS		    = new PageId("ConClusterStatus", "ConClusterStatus.do");
	
	public static final PageId SNAPSHOT_MGMT                  = new PageId("snapshotMgmt", "snapshotMgmt.do");
	public static final PageId FIELD_HELP_TEST          = new PageId("FieldHelp", "fieldHelp.do");


	/**
	 * Returns the BasicEnum label, for example "opLogPage" for OPERATION_LOG.
	 */
	public String getPageName() {
		return super.toString();
	}

	public String getURL() {
		return url;
	}

	/**
	 * Holds the PageId Class after its first lookup; it stays null until getPageIdByPageName or
	 * getPageIdByURL runs, and access is not synchronized.
	 */
	static Class class$com$hp$sgmgr$interfaces$PageId;

	public static PageId getPageIdByPageName(String pageName) {
		Class clazz = null;
        // Resolves and stores the Class only when the cached field is still null, so later calls
        // reuse it without calling Class.forName again.
        clazz = class$com$hp$sgmgr$interfaces$PageId == null ? (class$com$hp$sgmgr$interfaces$PageId = PageId.classForName("com.hp.sgmgr.interfaces.PageId")) : class$com$hp$sgmgr$interfaces$PageId;
        return (PageId)BasicEnum.getByClassAndLabel(clazz, pageName);
	}

	/**
	 * Returns the first instance whose URL equals pageURL exactly; the shown URLs are all
	 * distinct, so at most one can match.
	 */
	public static PageId getPageIdByURL(String pageURL) {
		List ls = BasicEnum.getInstances(class$com$hp$sgmgr$interfaces$PageId == null ? (class$com$hp$sgmgr$interfaces$PageId = PageId.classForName("com.hp.sgmgr.interfaces.PageId")) : class$com$hp$sgmgr$interfaces$PageId);
        for(Iterator iterator = ls.iterator(); iterator.hasNext();) {
            PageId pageId = (PageId)iterator.next();
            // The comparison is case-sensitive, so "oplog.do" returns OPERATION_LOG while
            // "opLog.do" matches nothing; a null pageURL never matches because equals(null) is
            // false.
            if(pageId.getURL().equals(pageURL)) {
                return pageId;
            }
        }

        // Returned when no instance matches, so callers must handle null.
        return null;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so both
	 * lookup methods can use it without declaring exceptions.
	 */
	static Class classForName(String name) {
		Class clazz;
        try {
	        clazz = Class.forName(name);
        }
        catch(ClassNotFoundException classnotfoundexception) {
	        // initCause keeps the original ClassNotFoundException as the cause, so the stack trace
	        // still shows which name failed.
	        throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
        return clazz;
	}


}
