/*
 * Builds the property page for one package, picked by the "packageId" context property. The
 * constructor looks the package up in the cluster; if it is unknown, the page holds only an error
 * and builds nothing else. Otherwise it wraps each tab in a DynamicTab whose populate method calls
 * one of the create methods here, so no tab's content is built while the tab array is assembled.
 * Every tab follows the same pattern: choose a field set, create a Presentation, add one row per
 * model object (plus detail rows per node), then render it as a property list, a table, a
 * master-detail pair or a matrix. The create methods read the pkg field set in the constructor and
 * depend on it being non-null.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnetOnNode;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.styles.Length;

import java.util.Iterator;
import java.util.Map;

public class PackagePage extends PropertyPage {
    
    // package-scope property page tab names.
    private static final String[] TAB_NAMES = 
        new String[] { "main", "services", "network", "ems", "roles", "dependencies"};
    
    /**
     * Stays null when packageId names no package in the cluster; the constructor returns before
     * any tab is created in that case.
     */
    private SGPackage pkg;
    private String packageId;
    
    public PackagePage(Context context, Session session) {
        super(context, session, PageId.PACKAGE_VIEW);
        
        // Whatever this property holds, missing or not, is passed straight to getPackage; a null
        // result sends the page down the error path.
        packageId = context.getProperty("packageId");
        pkg = cluster.getPackage(packageId);
        
        	// package ID may not refer to a valid package: the page then holds only the error.
        if (pkg == null) {
            context.addError(helper.getResourceString("error", "noSuchPkg", new String[] {packageId}));
            return;
        }
        assert(pkg != null);
        
        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(pkg);
        
        // The anonymous populate methods only capture calls to the create methods below; nothing
        // is read from pkg here.
        DynamicTab[] tabs = { 
        	new DynamicTab() { public Gadget populate() { return createGeneralTab(); } },
        	new MultiViewTab("services", new ViewType[] {ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX}) {
            	protected Gadget populateTableView() { return createServicesTab(false); }
            	protected Gadget populateMatrixView() { return createServicesTab(true); }
			},
        	new MultiViewTab("network", new ViewType[] {ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX}) {
            	protected Gadget populateTableView() { return createNetworkTab(false); }
            	protected Gadget populateMatrixView() { return createNetworkTab(true); }
			},
            (cluster.isHPUX() 
            	? new MultiViewTab("ems", new ViewType[] {ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX}) {
        			protected Gadget populateTableView() { return createEMSTab(false); }
        			protected Gadget populateMatrixView() { return createEMSTab(true); }
            	} 
            	: null),
        	new DynamicTab() { public Gadget populate() { return createRolesTab(); } },
        	new MultiViewTab("dependencies", 
                             new ViewType[] {ViewType.VIEW_TABLE, ViewType.VIEW_MAP, ViewType.VIEW_MATRIX}) {
        		protected Gadget populateTableView() { return createDependenciesTab(false); }
        		protected Gadget populateMatrixView() { return createDependenciesTab(true); }
        		protected Gadget populateMapView() { return createDepGraphTab(); } },
        };
        
        // createTabs pairs TAB_NAMES[k] with tabs[k], for example "roles" with the fifth entry.
        setPageContents(helper.createTabs("tabs", TAB_NAMES, tabs));
        
        // Runs only for a valid package, after the contents are set; on the error path the page
        // gets neither a menu bar nor the main page button.
        createMenuBar();
        addMainPageButton();
    }

    // ------------------------------------------------------------------------
    // General tab
    // ------------------------------------------------------------------------

    private Gadget createGeneralTab() {
        // createEnvironmentVariableTable returns null for a package with no environment variables,
        // and that null goes into the layout array as is.
        Gadget[] components = {
            createParametersContainer(),
            createEnvironmentVariableTable(),
            createNodesTable()};
        return helper.createVerticalLayout(components);
    }

    private Gadget createParametersContainer() {
        
        Gadget[] components = { 
            createGeneralParameters(), 
            createFailoverParameters() };
        
        // The general list takes its natural width and the failover list is given 100%, matching
        // the order of components above.
        Length[] widths = { Length.AUTO, Length.percent(100) };
        
        return helper.createHorizontalLayout(components, widths);
    }

    private Gadget createGeneralParameters() {
        // The data replication field is asked for only when the cluster's metro cluster reports
        // itself installed; otherwise its slot in the array is null.
        FieldSet fs = modules.presentation().getFieldSet(
            new Field[] { Field.PKG_STATUS,
                          Field.PKG_STATE,
                          Field.PKG_CURNODE,
                          Field.PKG_TYPE,
                          Field.PKG_RUN_SCRIPT_TIMEOUT,
                          Field.PKG_HALT_SCRIPT_TIMEOUT,
                          Field.PKG_RUN_SCRIPT_PATH,
                          Field.PKG_HALT_SCRIPT_PATH,
                          Field.PKG_LOG_PATH,
                          (cluster.getMetroCluster().isInstalled()
                           ? Field.PKG_DATA_REPLICATION
                           : null), });

        Presentation pres = modules.presentation().createPresentation(
            helper, "generalPropertyList", fs);

        // A property list is driven by a single row; it is keyed "0" and carries the package
        // itself as its only bean.
        PresentationRow row = pres.createRow("0");
        row.addBean(pkg);

        return pres.createPropertyList();
    }

    private Gadget createFailoverParameters() {
        // Failover and failback policy are requested only for FAILOVER packages, and the local LUN
        // field only when cluster.isHPUX(); each omitted field leaves a null in its slot.
        boolean failover =
            pkg.getPackageType() == SGPackage.TYPE.FAILOVER;

        boolean hpux =
            cluster.isHPUX();

        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
            Field.PKG_AUTO_RUN,
            Field.PKG_INITIAL_AUTO_RUN,
            (hpux
             ? Field.PKG_LOCAL_LUN_FAILOVER
             : null),
            Field.PKG_NODE_FAIL_FAST,
            (failover
             ? Field.PKG_FAILOVER_POLICY
             : null),
            (failover
             ? Field.PKG_FAILBACK_POLICY
             : null),
            Field.PKG_PRIORITY,
            Field.PKG_SUCCESSOR_HALT_TIMEOUT,
        });

        Presentation pres = modules.presentation().createPresentation(
            helper, "nodesPropertyList", fs);

        PresentationRow row = pres.createRow("0");
        row.addBean(pkg);

        return pres.createPropertyList();
    }

    private Gadget createNodesTable() {
        // For SYSTEM_MULTI_NODE packages the node order, switching and last run/halt time columns
        // are replaced by null.
        boolean multi =
            pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE;

        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                (multi ? null : Field.PKG_NODE_ORDER),
                Field.NODE_LINK,
                Field.NODE_STATUS,
                Field.PKG_NODE_STATUS,
                (multi ? null : Field.PKG_NODE_SWITCHING),
                (multi ? null : Field.PKG_NODE_LAST_RUN_TIME),
                (multi ? null : Field.PKG_NODE_LAST_HALT_TIME), });

        Presentation pres = modules.presentation().createPresentation(helper, "nodesTable", fs);

        // One row per PackageOnNode, keyed by node id; each row carries both the Node and the
        // PackageOnNode, so columns can come from either bean.
        for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); )
        {
            PackageOnNode pkgOnNode = (PackageOnNode) i.next();
            Node node = pkgOnNode.getNode();

            PresentationRow row = pres.createRow(node.getId());
            row.addBean(node);
            row.addBean(pkgOnNode);
        }

        return pres.createTable();
    }

    private Gadget createEnvironmentVariableTable() {
        Map env = pkg.getEnvironmentVariables();
        // An empty map yields no gadget at all instead of an empty table.
        if (env.size() == 0) {
            return null;
        }

        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.PKG_ENVIRONMENT_VARIABLE_NAME,
                Field.PKG_ENVIRONMENT_VARIABLE_VALUE, });

        Presentation pres = modules.presentation().createPresentation(
            helper, "environmentVariables", fs);

        // Rows are keyed by variable name and each holds only the EnvironmentVariable.
        for (Iterator i = pkg.getEnvironmentVariables().values().iterator(); i.hasNext(); ) {
            EnvironmentVariable envVar = (EnvironmentVariable) i.next();
            PresentationRow row = pres.createRow(envVar.getName());
            row.addBean(envVar);
        }

        return pres.createTable();
    }

    // ------------------------------------------------------------------------
    // Services tab
    // ------------------------------------------------------------------------

    private Gadget createServicesTab(boolean viewAsMatrix) {
        // Master table with one row per service; the per-node status columns live in the detail
        // presentation built below.
        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.SRV_NAME,
                Field.SRV_HALT_TIMEOUT,
                Field.SRV_FAIL_FAST, });

        Presentation pres = modules.presentation().createPresentation(helper, "servicesTable", fs);

        FieldSet fs1 = modules.presentation().getFieldSet(new Field[] {
                Field.NODE_LINK,
                Field.SRV_NODE_STATUS,
                Field.SRV_NODE_MAX_RESTARTS,
                Field.SRV_NODE_RESTART_ATTEMPTS,  });

        Presentation pres1 = modules.presentation().createPresentation(
            helper, "serviceStatusTable", fs1);

        // Registering pres1 as the detail of pres lets row.createDetailRow attach per-node rows to
        // each service row.
        pres.setDetail(pres1);

        for (Iterator i = pkg.getServices().values().iterator(); i.hasNext(); ) {
            Service srv = (Service) i.next();

            PresentationRow row = pres.createRow(srv.getId());
            row.addBean(srv);

            // Detail rows come from the service's own status map, so a node appears only where the
            // service reports status there.
            for (Iterator j = srv.getStatusOnNodes().values().iterator(); j.hasNext(); ) {
                ServiceOnNode srvOnNode = (ServiceOnNode) j.next();
                Node node = srvOnNode.getNode();

                PresentationRow row1 = row.createDetailRow(node.getId());
                row1.addBean(srvOnNode);
                row1.addBean(node);
            }
        }

        // The table view pairs master and detail tables; the matrix puts service names down one
        // axis and nodes across the other, with cells showing fs1 minus NODE_LINK (status, max
        // restarts, restart attempts).
        if (!viewAsMatrix) {
        	return helper.createMasterDetail(pres.createTable(), pres1.createTable());
        } else {
        	return pres.createMatrix(Field.SRV_NAME, Field.NODE_LINK, fs1.exclude(Field.NODE_LINK), pres1);
		}
    }

    // ------------------------------------------------------------------------
    // Network tab
    // ------------------------------------------------------------------------

    private Gadget createNetworkTab(boolean viewAsMatrix) {
        // The interconnect column is requested only when cluster.isSGeRAC(); otherwise the slot is
        // null.
        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.SUBNET_ADDRESS,
                Field.SUBNET_NETMASK,
                (cluster.isSGeRAC()
                 ? Field.PKG_SUBNET_INTERCONNECT
                 : null), });

        Presentation pres = modules.presentation().createPresentation(
            helper, "subnetsTable", fs);

        FieldSet fs1 = modules.presentation().getFieldSet(new Field[] {
                Field.PKG_NODE_ORDER,
                Field.NODE_LINK,
                Field.NODE_STATUS,
                Field.PKG_NODE_STATUS,
                Field.SUBNET_NODE_STAUS, });

        Presentation pres1 = modules.presentation().createPresentation(
            helper, "subnetStatusTable", fs1);

        pres.setDetail(pres1);

        for (Iterator i = pkg.getMonitoredSubnets().values().iterator(); i.hasNext(); ) {
            MonitoredSubnet monitoredSubnet = (MonitoredSubnet) i.next();
            Subnet subnet = monitoredSubnet.getSubnet();

            PresentationRow row = pres.createRow(subnet.getId());
            row.addBean(monitoredSubnet);
            row.addBean(subnet);

            for (Iterator j = monitoredSubnet.getStatusOnNodes().values().iterator(); j.hasNext(); ) {
                MonitoredSubnetOnNode subnetOnNode = (MonitoredSubnetOnNode) j.next();
                Node node = subnetOnNode.getNode();

                // The detail columns include package-on-node fields, so a node where the subnet
                // reports status but the package is not configured is skipped rather than given a
                // row without that bean.
                PackageOnNode pkgOnNode = (PackageOnNode) pkg.getNodes().get(node.getId());
                if (pkgOnNode == null) {
                    continue;
                }

                PresentationRow row1 = row.createDetailRow(node.getId());
                row1.addBean(subnetOnNode);
                row1.addBean(pkgOnNode);
                row1.addBean(node);
            }
        }

        if (!viewAsMatrix) {
        	return helper.createMasterDetail(pres.createTable(), pres1.createTable());
        } else {
        	// Matrix cells show only the per-node subnet status, while the table view shows all of
        	// fs1.
        	return pres.createMatrix(Field.SUBNET_ADDRESS, Field.NODE_LINK,
    			modules.presentation().getFieldSet(Field.SUBNET_NODE_STAUS), pres1);
		}
    }

    // ------------------------------------------------------------------------
    // EMS tab
    // ------------------------------------------------------------------------

    private Gadget createEMSTab(boolean viewAsMatrix) {
        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.EMS_PATH,
                Field.EMS_START_TYPE,
                Field.EMS_POLLING_INTERVAL,
                Field.EMS_CONDITION, });

        Presentation pres = modules.presentation().createPresentation(
            helper, "emsTable", fs);

        FieldSet fs1 = modules.presentation().getFieldSet(new Field[] {
                Field.PKG_NODE_ORDER,
                Field.NODE_LINK,
                Field.NODE_STATUS,
                Field.PKG_NODE_STATUS,
                Field.EMS_NODE_STATUS, });

        Presentation pres1 = modules.presentation().createPresentation(
            helper, "emsStatusTable", fs1);

        pres.setDetail(pres1);

        // Same master-detail shape as the network tab: one row per monitored resource, with
        // per-node detail rows.
        for (Iterator i = pkg.getMonitoredEMSResources().values().iterator();
             i.hasNext(); ) {
            MonitoredEMSResource resource =
                (MonitoredEMSResource) i.next();

            PresentationRow row = pres.createRow(resource.getId());
            row.addBean(resource);

            for (Iterator j = resource.getStatusOnNodes().values().iterator();
                 j.hasNext(); ) {
                MonitoredEMSResourceOnNode emsOnNode =
                    (MonitoredEMSResourceOnNode) j.next();

                Node node = emsOnNode.getNode();

                PackageOnNode pkgOnNode = (PackageOnNode)
                    pkg.getNodes().get(node.getId());
                // As in the network tab, nodes outside the package's node map are skipped because
                // the detail row needs a PackageOnNode bean.
                if (pkgOnNode == null) {
                    continue;
                }

                PresentationRow row1 = row.createDetailRow(node.getId());
                row1.addBean(emsOnNode);
                row1.addBean(pkgOnNode);
                row1.addBean(node);
            }
        }

        if (!viewAsMatrix) {
        	return helper.createMasterDetail(pres.createTable(), pres1.createTable());
        } else {
        	return pres.createMatrix(Field.EMS_PATH, Field.NODE_LINK,
        			modules.presentation().getFieldSet(Field.EMS_NODE_STATUS), pres1);
		}
    }

    // ------------------------------------------------------------------------
    // Access roles tab
    // ------------------------------------------------------------------------

    private Gadget createRolesTab() {
        // A plain table with no detail presentation; each access policy entry is its own row keyed
        // by its id.
        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.ACCESSPE_USER,
                Field.ACCESSPE_HOST,
                Field.ACCESSPE_OBJECT,
                Field.ACCESSPE_ROLE, });

        Presentation pres = modules.presentation().createPresentation(helper, "rolesTable", fs);

        for (Iterator i = pkg.getAccessPolicyEntries().values().iterator(); i.hasNext(); ) {
            PackageAccessPolicyEntry entry = (PackageAccessPolicyEntry) i.next();
            PresentationRow row = pres.createRow(entry.getId());
            row.addBean(entry);
        }

        return pres.createTable();
    }

    // ------------------------------------------------------------------------
    // Dependencies tab
    // ------------------------------------------------------------------------

    private Gadget createDependenciesTab(boolean viewAsMatrix) {
        FieldSet fs = modules.presentation().getFieldSet(new Field[] {
                Field.PKG_DEP_LINK,
                Field.PKG_DEP_DEPENDENT,
                Field.PKG_DEP_NAME,
                Field.PKG_DEP_DEPENDEE,
                Field.PKG_DEP_CONDITION,
                Field.PKG_DEP_LOCATION, });

        Presentation pres = modules.presentation().createPresentation(
            helper, "dependenciesTable", fs);

        // The node order column is requested only for FAILOVER packages.
        boolean failover =
            pkg.getPackageType() == SGPackage.TYPE.FAILOVER;

        FieldSet fs1 = modules.presentation().getFieldSet(new Field[] {
                (failover ? Field.PKG_NODE_ORDER : null),
                Field.NODE_LINK,
                Field.NODE_STATUS,
                Field.PKG_DEP_NODE_STATUS, });

        Presentation pres1 = modules.presentation().createPresentation(helper, "dependencyStatusTable", fs1);

        pres.setDetail(pres1);

        // Outgoing dependencies are added first and incoming ones after, all into the same master
        // table and detail presentation.
        for (Iterator i = pkg.getOutgoingDependencies().values().iterator(); i.hasNext(); ) {
            PackageDependency dep = (PackageDependency) i.next();
            addDependency(dep, pres, pres1);
        }

        for (Iterator i = pkg.getIncomingDependencies().values().iterator(); i.hasNext(); ) {
            PackageDependency dep = (PackageDependency) i.next();
            addDependency(dep, pres, pres1);
        }
        
        if (!viewAsMatrix) {
        	// The table view drops the PKG_DEP_LINK column, while the matrix view uses that same
        	// field as its row axis.
        	return helper.createMasterDetail(pres.createTable(fs.exclude(Field.PKG_DEP_LINK)), pres1.createTable());
        } else {
        	return pres.createMatrix(
        			Field.PKG_DEP_LINK, Field.NODE_LINK,
        			modules.presentation().getFieldSet(Field.PKG_DEP_NODE_STATUS), pres1);
		}
    }

    /**
     * Adds one dependency row plus a detail row per node of the dependent package. For incoming
     * dependencies these are another package's nodes. depOnNode is null when the dependency has no
     * status for a node, and it is added as is.
     */
    private void addDependency(PackageDependency dep, Presentation pres, Presentation detailPres) {
        PresentationRow row = pres.createRow(dep.getId());
        row.addBean(dep);

        // Iterates the dependent package's nodes rather than the dependency's status map, so every
        // such node gets a detail row even when the status lookup below finds nothing.
        for (Iterator j = dep.getDependent().getNodes().values().iterator(); j.hasNext(); ) {
            PackageOnNode pkgOnNode = (PackageOnNode) j.next();
            Node node = pkgOnNode.getNode();

            PackageDependencyOnNode depOnNode =
                (PackageDependencyOnNode) dep.getStatusOnNodes().get(node.getId());

            // Unlike the other tabs, the detail row is created on the detail presentation and
            // keyed by both dependency id and node id.
            PresentationRow row1 = detailPres.createDetailRow(dep.getId(), node.getId());
            row1.addBean(node);
            row1.addBean(pkgOnNode);
            row1.addBean(depOnNode);
        }
    }

    // ------------------------------------------------------------------------
    // Dep. graph tab
    // ------------------------------------------------------------------------

    private Gadget createDepGraphTab() {
        // The map view is built entirely by the dependency graph module, which receives this
        // page's context, helper and package.
        return session.getModuleRepository().depGraph().
            createPackageDependencyGraph(context, helper, pkg);
    }
}
