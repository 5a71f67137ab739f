/*
 * Builds the tabbed property page for one cluster. The constructor pairs each tab name with a
 * builder, and the helper calls that builder's populate method to get the tab's gadget. Most
 * builders follow one pattern: get a field set, create a presentation from it, add one row per
 * model object (plus detail rows keyed by id for per-node or per-package children), then render it
 * as a property list, table, master/detail pair or matrix. The helper, modules, session and
 * cluster used throughout come from the superclass, and each builder reads the cluster again when
 * it runs. isHPUX and isSGeRAC decide which tabs get builders and drop some fields.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.styles.Length;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterPage extends PropertyPage {

    /**
     * Matched by index with the tabViews array built in the constructor. Adding, removing or
     * reordering a name here means doing the same there, or tabs get the wrong contents.
     */
    // "summary", as on the continental cluster page, which shares the stored tab ("summmary" was a slip)
    private static final String[] TAB_NAMES = new String[] {"summary", "general", "nodes", "packages", "dependencies", "network", "lock", "vgs", "roles", "extensions", "oracleDatabases" };

    private static final Status[] NI_STATUS_MAP = new Status[]{Status.DOWN, Status.UP, Status.UNKNOWN};

    private static final String MATRIX_TAB_COMP_NAME = "pnMatrixPropertyFilter";

    private static final String CLUSTER_TABLE = "summaryClusterTable";
    private static final String NODES_TABLE = "summaryNodesTable";
    private static final String PACKAGES_TABLE = "summaryPackagesTable";

    /**
     * The superclass constructor must run first, because helper and cluster are read below,
     * including inside the tab builders and in the isHPUX and isSGeRAC checks that shape the tab
     * array.
     */
    public ClusterPage(Context ctx, Session session)
    {
        super( ctx, session, PageId.CLUSTER_VIEW );

        setPageTitle( helper.getResourceString("title", "label") );
        setSGObject( this.cluster );


        // Each slot pairs with the TAB_NAMES entry at the same index. A null slot leaves that name
        // without a builder. Slot 2 (nodes) is always null, slot 7 (vgs) is null unless isHPUX,
        // and slot 10 (oracleDatabases) is null unless isSGeRAC.
        DynamicTab[] tabViews = new DynamicTab[]{ new DynamicTab() {
            public Gadget populate() { return createSummaryTab(); }
        },
                                                  new DynamicTab() {
            public Gadget populate() { return createGeneralTab(); }
        },
                                                  // the nodes tab is not shown
                                                  null,
                                                  new MultiViewTab("packages",new ViewType[] { ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX } ) {
            protected Gadget populateTableView() { return createPackagesTab(false); }
            protected Gadget populateMatrixView() { return createPackagesTab(true); }
        },
                                                  new MultiViewTab("dependencies",new ViewType[] { ViewType.VIEW_TABLE, ViewType.VIEW_MAP, ViewType.VIEW_MATRIX } ) {
            protected Gadget populateTableView() { return createDependenciesTab(false); }
            protected Gadget populateMatrixView() { return createDependenciesTab(true); }
            protected Gadget populateMapView() { return helper.getSession().getModuleRepository().depGraph().createDependencyGraph(helper.getContext(), helper); }
        },
                                                  new MultiViewTab("network",new ViewType[] { ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX } ) {
            protected Gadget populateTableView() { return createNetworkTab(false); }
            protected Gadget populateMatrixView() { return createNetworkTab(true); }
        },
                                                  new DynamicTab() {
            public Gadget populate() { return createLockTab(); }
        },
                                                  this.cluster.isHPUX() ? new MultiViewTab("volumeGroups",new ViewType[] { ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX } ) {
                                                      protected Gadget populateTableView() { return createVolumeGroupsTab(false); }
                                                      protected Gadget populateMatrixView() { return createVolumeGroupsTab(true); }
                                                  } : null,
                                                  new DynamicTab() {
            public Gadget populate() { return createRolesTab(); }
        },
                                                  new DynamicTab() {
            public Gadget populate() { return createExtensionsTab(); }
        },
                                                  this.cluster.isSGeRAC() ? new MultiViewTab("oracleDatabases",new ViewType[] { ViewType.VIEW_TABLE, ViewType.VIEW_MATRIX } ) {
                                                      protected Gadget populateTableView() { return createOracleDatabasesTab(false); }
                                                      protected Gadget populateMatrixView() { return createOracleDatabasesTab(true); }
                                                  } : null };


        setPageContents( helper.createTabs("tabs", TAB_NAMES, tabViews) );

        createMenuBar();

    }

    /**
     * On clusters where isHPUX is false, the failover-optimization and network-failure-detection
     * slots of the field array are null. The single row "0" is bound to the cluster through this
     * field set only.
     */
    private Gadget createGeneralTab() {

        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
                Field.CL_HB_INTERVAL,
                Field.CL_NODE_TIMEOUT,
                Field.CL_AUTOSTART_TIMEOUT,
                Field.CL_NET_POLLING_INTERVAL,
                Field.CL_MAX_PACKAGES,
                cluster.isHPUX() ? Field.CL_FAILOVER_OPTIMIZATION : null,
                Field.CL_SG_VERSION,
                cluster.isHPUX() ? Field.CL_NET_FAILURE_DETECTION : null,
                Field.CL_MAX_REFORMATION_DURATION,
                Field.CL_IO_TIMEOUT_EXTENSION,
                Field.CL_FORMATION_TIME } );

        Presentation p = modules.presentation().createPresentation(helper, "generalPropertyList", fs );
        PresentationRow data = p.createRow( "0" );

        data.addBean( cluster, fs );

        return p.createPropertyList( 2 );
    }

    /**
     * Builds a flat three-column table with one row per software extension returned by
     * getExtensions for this cluster. There is no detail presentation.
     */
    private Gadget createExtensionsTab() {
        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
                Field.EXT_TYPE,
                Field.EXT_INSTALLED,
                Field.EXT_CONFIGURED} );

        Presentation p = modules.presentation().createPresentation( helper, "extensionsTable", fs );

        Iterator i = getExtensions( cluster ).iterator();
        while( i.hasNext() ) {
            SoftwareExtension ext = (SoftwareExtension)i.next();
            // The row id is the extension's type turned into a string, so each extension type
            // names its own row.
            PresentationRow data = p.createRow( ext.getType().toString() );
            data.addBean( ext );
        }


        ColumnTableG g = p.createTable();
        helper.setTableColumnWidths( g, new int[] { 500 } );

        return g;
    }

    /**
     * Package rows are keyed by package id. Each package gets one detail row per PackageOnNode,
     * keyed by node id. That detail row carries both the package-on-node bean and the node bean,
     * so node columns and per-node package columns are filled from the same row.
     */
    private Gadget createPackagesTab(boolean asMatrix)
    {
        /* ----------------------------------------------------------------------
         *  Packages
         * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
                        Field.PKG_LINK,
                        Field.PKG_STATUS,
                        Field.PKG_CURNODE,
                        Field.PKG_AUTO_RUN,
                        Field.PKG_SWITCHING_TOTALS,
                        Field.PKG_FAILOVER_POLICY,
                        Field.PKG_FAILBACK_POLICY,
                        Field.PKG_SERVICE_TOTALS,
                        Field.PKG_TOTAL_SERVICE_RESTARTS} );

        Presentation pkg_p = modules.presentation().createPresentation( helper, "packagesTable", master_fs );

        /* ----------------------------------------------------------------------
         *  Package Node Status
         * ---------------------------------------------------------------------- */
        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
                        Field.PKG_NODE_ORDER,
                        Field.NODE_LINK,
                        Field.PKG_NODE_STATUS,
                        Field.PKG_NODE_SWITCHING,
                        Field.PKG_NODE_TOTAL_SERVICE_RESTARTS} );

        Presentation nodes_p = modules.presentation().createPresentation( helper, "packageNodesTable", detail_fs );

        // Joins the node presentation to the package presentation so that createDetailRow on a
        // package row feeds nodes_p. The other builders make the same link from the master side
        // with setDetail.
        nodes_p.setMaster(pkg_p);

        Iterator i = cluster.getPackages().values().iterator();

        while( i.hasNext() ) {

            SGPackage pkg = (SGPackage)i.next();

            PresentationRow data = pkg_p.createRow( pkg.getId() );
            data.addBean( pkg );

            Iterator node_it = pkg.getNodes().values().iterator();

            while( node_it.hasNext() ) {
                PackageOnNode pkgOnNode = (PackageOnNode)node_it.next();

                Node node = pkgOnNode.getNode();

                PresentationRow node_data = data.createDetailRow( node.getId() );
                node_data.addBean( pkgOnNode );
                node_data.addBean( node );
            }
        }

        if( !asMatrix )
            return helper.createMasterDetail( pkg_p.createTable(), nodes_p.createTable() );
        else {
            // In the matrix, rows are keyed by PKG_LINK and columns by NODE_LINK. NODE_LINK is
            // removed from the cell fields because it is already the column key, and
            // PKG_NODE_STATUS is given index 0. Trace: [ORDER, NODE_LINK, STATUS, SWITCHING,
            // RESTARTS] becomes [ORDER, STATUS, SWITCHING, RESTARTS] after exclude, then the move
            // puts STATUS at index 0.
            return pkg_p.createMatrix( Field.PKG_LINK, Field.NODE_LINK,
                                       detail_fs.exclude(Field.NODE_LINK).move(Field.PKG_NODE_STATUS, 0),
                                       nodes_p);
        }
    }

    /**
     * Dependency rows are keyed by dependency id. Each dependency gets one detail row per node
     * status entry, keyed by node id and carrying both the per-node dependency bean and the node
     * bean.
     */
    private Gadget createDependenciesTab(boolean asMatrix)
    {
        /* ----------------------------------------------------------------------
         *  Dependencies
         * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
            Field.PKG_DEP_LINK,
            Field.PKG_DEP_DEPENDENT,
            Field.PKG_DEP_NAME,
            Field.PKG_DEP_DEPENDEE,
            Field.PKG_DEP_CONDITION,
            Field.PKG_DEP_LOCATION } );

        Presentation pkgDep_p = modules.presentation().createPresentation( helper, "dependenciesTable", master_fs );

        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.NODE_STATUS,
            Field.PKG_DEP_NODE_STATUS} );

        Presentation status_p = modules.presentation().createPresentation( helper, "dependencyStatusTable",  detail_fs );

        pkgDep_p.setDetail( status_p );

        Iterator i = cluster.getPackageDependencies().values().iterator();

        while( i.hasNext() ) {

            PackageDependency pkgDep = (PackageDependency)i.next();

            PresentationRow data = pkgDep_p.createRow( pkgDep.getId() );
            data.addBean( pkgDep );


            Iterator node_it = pkgDep.getStatusOnNodes().values().iterator();

            while( node_it.hasNext() ) {
                PackageDependencyOnNode pkgDepOnNode = (PackageDependencyOnNode)node_it.next();

                Node node = pkgDepOnNode.getNode();

                PresentationRow node_data = data.createDetailRow( node.getId() );
                node_data.addBean( pkgDepOnNode );
                node_data.addBean( node );
            }
        }

        // The table view hides PKG_DEP_LINK from the master columns. The matrix view uses that
        // same field as its row key instead.
        if( !asMatrix )
            return helper.createMasterDetail( pkgDep_p.createTable( master_fs.exclude(Field.PKG_DEP_LINK) ),
                                              status_p.createTable() );

        else {
            // After excluding NODE_LINK (the column key) and NODE_STATUS, the only cell field left
            // is PKG_DEP_NODE_STATUS. Each cell therefore shows just the dependency's state on
            // that node.
            return pkgDep_p.createMatrix( Field.PKG_DEP_LINK, Field.NODE_LINK,
                                          detail_fs.exclude(Field.NODE_LINK).exclude(Field.NODE_STATUS),
                                          status_p );
        }
    }

    /**
     * Mirrors the packages tab with the roles swapped. Node rows carry the node and its computer
     * system, so CS_OS can be filled. Detail rows, keyed by package id, carry the package-on-node
     * bean and the package.
     */
    private Gadget createNodesTab(boolean asMatrix)
    {
        /* ----------------------------------------------------------------------
         *  Nodes
         * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.NODE_STATUS,
            Field.CS_OS,
            Field.NODE_SG_VERSION } );

        Presentation node_p = modules.presentation().createPresentation( helper, "nodesTable", master_fs );

        /* ----------------------------------------------------------------------
         *  Node Packages
         * ---------------------------------------------------------------------- */
        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
            Field.PKG_LINK,
            Field.PKG_NODE_STATUS,
            Field.PKG_AUTO_RUN,
            Field.PKG_NODE_SWITCHING } );

        Presentation pkgs_p = modules.presentation().createPresentation( helper, "nodePackagesTable", detail_fs );

        node_p.setDetail( pkgs_p );

        Iterator i = cluster.getNodes().values().iterator();

        while( i.hasNext() ) {

            Node node = (Node)i.next();

            PresentationRow data = node_p.createRow( node.getId() );
            data.addBean( node );
            data.addBean( node.getComputerSystem() );

            Iterator pkg_it = node.getPackages().values().iterator();

            while( pkg_it.hasNext() ) {
                PackageOnNode pkgOnNode = (PackageOnNode)pkg_it.next();

                SGPackage pkg = pkgOnNode.getPackage();

                PresentationRow pkg_data = data.createDetailRow( pkg.getId() );
                pkg_data.addBean( pkgOnNode );
                pkg_data.addBean( pkg );
            }
        }

        if( !asMatrix )
            return helper.createMasterDetail( node_p.createTable(), pkgs_p.createTable() );
        else {
            // Excluding PKG_LINK (the column key) and PKG_AUTO_RUN leaves PKG_NODE_STATUS and
            // PKG_NODE_SWITCHING as the matrix cell fields.
            return node_p.createMatrix( Field.NODE_LINK, Field.PKG_LINK,
                                        detail_fs.exclude(Field.PKG_LINK).exclude(Field.PKG_AUTO_RUN),
                                        pkgs_p );
        }
    }

    /**
     * Subnet rows are keyed by subnet id. Detail rows come from the IP addresses on each subnet,
     * keyed by the id of the cluster node that owns the address's interface. On clusters where
     * isHPUX is false, the hardware-path slot of the detail fields is null.
     */
    private Gadget createNetworkTab(boolean asMatrix)
    {
       /* ----------------------------------------------------------------------
        *  Subnets
        * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
            Field.SUBNET_ADDRESS,
            Field.SUBNET_NETMASK,
            Field.SUBNET_USAGE} );

        Presentation subnet_p = modules.presentation().createPresentation( helper, "subnetsTable", master_fs );

        /* ----------------------------------------------------------------------
        *  IP Addresses
        * ---------------------------------------------------------------------- */
        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.NI_NAME,
            Field.NI_STATUS,
            Field.IP_ADDRESS,
            cluster.isHPUX() ? Field.NI_HW_PATH : null} );

        Presentation ip_p = modules.presentation().createPresentation( helper, "subnetStatusTable",  detail_fs );

        subnet_p.setDetail( ip_p );

        Iterator i = cluster.getSubnets().values().iterator();

        while( i.hasNext() ) {

            Subnet sn = (Subnet)i.next();

            PresentationRow subnet_data = subnet_p.createRow( sn.getId() );
            subnet_data.addBean( sn );


            Iterator ip_i = sn.getIPAddresses().values().iterator();

            while( ip_i.hasNext() ) {

                IPAddress ip = (IPAddress)ip_i.next();
                NetworkInterface ni = ip.getNetworkInterface();
                // An address belongs to an interface, and the interface belongs to a computer
                // system. Only systems that back a cluster node produce a row; addresses on any
                // other system are skipped.
                Node node = getClusterNode( ni.getComputerSystem() );
                if( node == null )
                    continue;

                PresentationRow ip_data = subnet_data.createDetailRow( node.getId() );
                ip_data.addBean( node );
                ip_data.addBean( ni );
                ip_data.addBean( ip );
            }
        }


        if( !asMatrix )
            return helper.createMasterDetail( subnet_p.createTable(), ip_p.createTable() );
        else {
            // In the matrix, rows are keyed by subnet address and columns by node. The cell fields
            // are the interface name, status, IP address and (when isHPUX) the hardware path.
            // NI_STATUS is given index 0, so after NODE_LINK is excluded the list starts with
            // status.
            return subnet_p.createMatrix( Field.SUBNET_ADDRESS, Field.NODE_LINK, detail_fs.exclude(Field.NODE_LINK).move(Field.NI_STATUS, 0), ip_p );
        }
    }

    /**
     * Scans the cluster's nodes in map order and returns the first node whose computer system is
     * the same object as cs, compared by reference rather than equals. Returns null when none
     * matches. Because each call walks every node, the network tab costs addresses times nodes.
     */
    private Node getClusterNode( ComputerSystem cs ) {
        Iterator nodes_i = cluster.getNodes().values().iterator();
        while( nodes_i.hasNext() ) {
            Node node = (Node)nodes_i.next();
            if( node.getComputerSystem() == cs )
                return node;
        }
        return null;
    }


    /**
     * Chooses the view from the lock's reported type. Each cast relies on getLockType agreeing
     * with the lock object's runtime class. getClusterLock is used without a null check.
     */
    private Gadget createLockTab()
    {
        ClusterLock lock = cluster.getClusterLock();
        ClusterLock.TYPE lockType = lock.getLockType();

        if( lockType == ClusterLock.TYPE.LOCK_QUORUM_SERVER )
            return createQuorumServerView( (LockQuorumServer)lock );

        if( lockType == ClusterLock.TYPE.LOCK_DISK_SINGLE )
            return createLockDiskSingleView( (LockDiskSingle)lock );

        if( lockType == ClusterLock.TYPE.LOCK_DISK_DUAL )
            return createLockDiskDualView( (LockDiskDual)lock );

        if( lockType == ClusterLock.TYPE.LOCK_LUN )
            return createLockLunView( (LockLun)lock );

        // The assert is only checked when assertions are enabled. Without them, any type not
        // matched above also reaches the no-lock warning.
        assert( lockType == ClusterLock.TYPE.LOCK_NOT_SET );
        return helper.createMessage(MessageType.WARNING, helper.getResourceString("noLock", "label"));

    }

    /**
     * Stacks the quorum server's property list above a per-node status table.
     */
    private Gadget createQuorumServerView( LockQuorumServer lock ) {

        Presentation propertiesPresentation = createQuorumServerProperties( lock );
        Presentation nodesPresentation = createQuorumServerNodes( lock );

        return helper.createVerticalLayout( new Gadget[] { propertiesPresentation.createPropertyList(2), nodesPresentation.createTable() } );
    }

    /**
     * One row "0" bound to the lock supplies the host, address, polling interval and timeout
     * extension.
     */
    private Presentation createQuorumServerProperties( LockQuorumServer lock ) {
        FieldSet lockFs = modules.presentation().getFieldSet( new Field[] {
            Field.LOCK_TYPE,
            Field.LOCK_QS_HOST,
            Field.LOCK_TYPE,
            Field.LOCK_QS_ADDR,
            Field.LOCK_QS_POLLING_INTERVAL,
            Field.LOCK_QS_TIMEOUT_EXTENSION } );

        Presentation p = modules.presentation().createPresentation( helper, "quorumServerPropertyList", lockFs );

        PresentationRow data = p.createRow( "0" );
        data.addBean( lock );

        return p;
    }

    /**
     * One row per node entry reported by the quorum server. Each row binds the cluster's Node (for
     * NODE_LINK) and the per-node quorum server status.
     */
    private Presentation createQuorumServerNodes( LockQuorumServer lock ) {

        FieldSet nodeFs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.QS_NODE_STATUS
        } );

        Presentation statusP = modules.presentation().createPresentation( helper, "quorumServerStatusTable", nodeFs );

        Iterator nodes_i = lock.getNodes().values().iterator();
        while( nodes_i.hasNext() ) {
            QuorumServerOnNode qsOnNode = (QuorumServerOnNode)nodes_i.next();
            // Each node id the quorum server reports must be in the cluster's node map; node is used
            // without a null check.
            Node node  = (Node)cluster.getNodes().get( qsOnNode.getNodeId() );

            PresentationRow data = statusP.createRow( node.getId() );
            data.addBean( node );
            data.addBean( qsOnNode );
        }

        return statusP;
    }

    private Gadget createLockDiskSingleView( LockDiskSingle lock ) {

        Presentation propertiesPresentation = createLockDiskSingleProperties( lock );
        Presentation nodesPresentation = createLockDiskSingleNodes( lock );

        return helper.createVerticalLayout( new Gadget[] { propertiesPresentation.createPropertyList(), nodesPresentation.createTable() } );
    }

    private Presentation createLockDiskSingleProperties( LockDiskSingle lock ) {
        FieldSet lockFs = modules.presentation().getFieldSet( new Field[] {
            Field.LOCK_TYPE,
            Field.LOCK_DS_FIRST_VG_NAME} );

        Presentation p = modules.presentation().createPresentation( helper, "singleDiskLockPropertyList", lockFs );

        PresentationRow data = p.createRow( "0" );
        data.addBean( lock );

        return p;
    }

    /**
     * Rows come from every cluster node, not from the lock. Each node's PV name and PV status
     * objects are bound through single-field field sets, so each object fills only its own column.
     */
    private Presentation createLockDiskSingleNodes( LockDiskSingle lock ) {

        FieldSet pvNameFs = modules.presentation().getFieldSet( Field.LOCK_DS_FIRST_PV_NAME );
        FieldSet pvStatusFs = modules.presentation().getFieldSet( Field.LOCK_DS_FIRST_PV_STATUS );

        FieldSet nodeFs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.LOCK_DS_FIRST_PV_NAME,
            Field.LOCK_DS_FIRST_PV_STATUS
        } );

        Presentation drivesP = modules.presentation().createPresentation( helper, "singleDiskLockStatusTable", nodeFs );

        Iterator nodes_i = cluster.getNodes().values().iterator();
        while( nodes_i.hasNext() ) {
            Node node = (Node)nodes_i.next();

            PresentationRow data = drivesP.createRow( node.getId() );
            data.addBean( node );
            // Values are looked up by node id. A node with no lock PV still gets a row, with
            // whatever getFirstLockPV returns for it.
            data.addBean( lock.getFirstLockPV( node.getId() ),   pvNameFs );
            data.addBean( lock.getFirstLockPVStatus( node.getId() ), pvStatusFs );
        }

        return drivesP;
    }

    private Gadget createLockDiskDualView( LockDiskDual lock ) {

        Presentation propertiesPresentation = createLockDiskDualProperties( lock );
        Presentation nodesPresentation = createLockDiskDualNodes( lock );

        return helper.createVerticalLayout( new Gadget[] { propertiesPresentation.createPropertyList(), nodesPresentation.createTable() } );
    }

    private Presentation createLockDiskDualProperties( LockDiskDual lock ) {
        FieldSet lockFs = modules.presentation().getFieldSet( new Field[] {
            Field.LOCK_TYPE,
            Field.LOCK_DD_FIRST_VG_NAME,
            Field.LOCK_DD_SECOND_VG_NAME} );

        Presentation p = modules.presentation().createPresentation( helper, "dualDiskLockPropertyList", lockFs );

        PresentationRow data = p.createRow( "0" );
        data.addBean( lock );

        return p;
    }

    /**
     * Same per-node layout as the single-disk table with two extra columns. Each of the four
     * per-node values is bound through its own one-field set so that the first and second PV
     * values land in separate columns.
     */
    private Presentation createLockDiskDualNodes( LockDiskDual lock ) {

        FieldSet firstPvNameFs = modules.presentation().getFieldSet( Field.LOCK_DD_FIRST_PV_NAME );
        FieldSet firstPvStatusFs = modules.presentation().getFieldSet( Field.LOCK_DD_FIRST_PV_STATUS );
        FieldSet secondPvNameFs = modules.presentation().getFieldSet( Field.LOCK_DD_SECOND_PV_NAME );
        FieldSet secondPvStatusFs = modules.presentation().getFieldSet( Field.LOCK_DD_SECOND_PV_STATUS );

        FieldSet nodeFs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.LOCK_DD_FIRST_PV_NAME,
            Field.LOCK_DD_FIRST_PV_STATUS,
            Field.LOCK_DD_SECOND_PV_NAME,
            Field.LOCK_DD_SECOND_PV_STATUS
        } );

        Presentation drivesP = modules.presentation().createPresentation( helper, "dualDiskLockStatusTable", nodeFs );

        Iterator nodes_i = cluster.getNodes().values().iterator();
        while( nodes_i.hasNext() ) {
            Node node = (Node)nodes_i.next();

            PresentationRow data = drivesP.createRow( node.getId() );
            data.addBean( node );
            data.addBean( lock.getFirstLockPV( node.getId() ),   firstPvNameFs );
            data.addBean( lock.getFirstLockPVStatus( node.getId() ), firstPvStatusFs );
            data.addBean( lock.getSecondLockPV( node.getId() ),   secondPvNameFs );
            data.addBean( lock.getSecondLockPVStatus( node.getId() ), secondPvStatusFs );
        }

        return drivesP;
    }

    private Gadget createLockLunView( LockLun lock ) {

        Presentation propertiesPresentation = createLockLunProperties( lock );
        Presentation nodesPresentation = createLockLunNodes( lock );

        return helper.createVerticalLayout( new Gadget[] { propertiesPresentation.createPropertyList(), nodesPresentation.createTable() } );
    }

    private Presentation createLockLunProperties( LockLun lock ) {
        FieldSet lockFs = modules.presentation().getFieldSet( new Field[] {
            Field.LOCK_TYPE} );

        Presentation p = modules.presentation().createPresentation( helper, "lockLunPropertyList", lockFs );

        PresentationRow data = p.createRow( "0" );
        data.addBean( lock );

        return p;
    }

    /**
     * One row per cluster node. The LUN device name and its status are looked up by node id and
     * bound through one-field sets to their own columns.
     */
    private Presentation createLockLunNodes( LockLun lock ) {

        FieldSet lunFs = modules.presentation().getFieldSet( Field.LOCK_LUN_DEVICE_NAME );
        FieldSet statusFs = modules.presentation().getFieldSet( Field.LOCK_LUN_DEVICE_STATUS );

        FieldSet nodeFs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.LOCK_LUN_DEVICE_NAME,
            Field.LOCK_LUN_DEVICE_STATUS
        } );

        Presentation drivesP = modules.presentation().createPresentation( helper, "lockLunStatusTable", nodeFs );

        Iterator nodes_i = cluster.getNodes().values().iterator();
        while( nodes_i.hasNext() ) {
            Node node = (Node)nodes_i.next();

            PresentationRow data = drivesP.createRow( node.getId() );
            data.addBean( node );
            data.addBean( lock.getLockLun( node.getId() ),   lunFs );
            data.addBean( lock.getLockLunStatus( node.getId() ), statusFs );
        }

        return drivesP;
    }

    /**
     * Only cluster-aware volume groups become rows. Each gets a detail row for every cluster node,
     * whether or not the node is connected to that group.
     */
    private Gadget createVolumeGroupsTab(boolean asMatrix)
    {
       /* ----------------------------------------------------------------------
        *  Volume Groups
        * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
            Field.VG_NAME
        } );

        Presentation vg_p = modules.presentation().createPresentation( helper, "volumeGroupsTable", master_fs );

        /* ----------------------------------------------------------------------
        *  Volume Group Status
        * ---------------------------------------------------------------------- */
        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.CVG_STATE,
            Field.CVG_ACTIVATION_MODE
        } );

        Presentation state_p = modules.presentation().createPresentation( helper, "volumeGroupStatusTable",  detail_fs );

        vg_p.setDetail( state_p );

        Iterator i = cluster.getVolumeGroups().values().iterator();

        while( i.hasNext() ) {

            VolumeGroup vg = (VolumeGroup)i.next();

            if( !vg.isClusterAware() )
                continue;

            PresentationRow vg_data = vg_p.createRow( vg.getId() );
            vg_data.addBean( vg );

            Iterator node_i = cluster.getNodes().values().iterator();
            while( node_i.hasNext() ) {

                Node node = (Node)node_i.next();
                PresentationRow cvg_data = vg_data.createDetailRow( node.getId() );
                // The node bean is always added. The connection bean is added only when getCVG
                // finds one, so for unconnected nodes the state and activation-mode cells have no
                // bean to read from.
                cvg_data.addBean( node );

                ConnectedVolumeGroup cvg = getCVG(vg, node.getComputerSystem() );
                if( cvg != null )
                    cvg_data.addBean( cvg );
            }
        }

        if( !asMatrix )
            return helper.createMasterDetail( vg_p.createTable(), state_p.createTable() );
        else {
            // In the matrix, rows are keyed by VG_NAME and columns by node. Each cell shows
            // CVG_STATE and CVG_ACTIVATION_MODE.
            return vg_p.createMatrix( Field.VG_NAME, Field.NODE_LINK, detail_fs.exclude(Field.NODE_LINK), state_p );
        }
    }

    /**
     * Returns the first connection whose computer system is the same object as cs, compared by
     * reference, or null if the group has no connection to that system.
     */
    private ConnectedVolumeGroup getCVG( VolumeGroup vg, ComputerSystem cs ) {
        Iterator cvg_i = vg.getConnections().values().iterator();

        while( cvg_i.hasNext() ) {

            ConnectedVolumeGroup cvg = (ConnectedVolumeGroup)cvg_i.next();

            if( cvg.getComputerSystem() == cs )
                return cvg;
        }
        return null;
    }

    /**
     * One flat table holds cluster-level entries first, then each package's entries. Each row
     * pairs an entry with its owner bean, the cluster or the package, and cluster and package
     * entry ids share one row-id space in this presentation.
     */
    private Gadget createRolesTab()
    {
        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
            Field.ACCESSPE_USER,
            Field.ACCESSPE_HOST,
            Field.ACCESSPE_OBJECT,
            Field.ACCESSPE_ROLE} );

        Presentation rolesPresentation = modules.presentation().createPresentation(helper, "rolesTable", fs );

        Iterator i = cluster.getAccessPolicyEntries().values().iterator();
        while( i.hasNext() ) {
            ClusterAccessPolicyEntry entry = (ClusterAccessPolicyEntry)i.next();

            PresentationRow data = rolesPresentation.createRow( entry.getId() );
            data.addBean( cluster );
            data.addBean( entry );
        }


        // Reuses the iterator variable for the second pass, over packages.
        i = cluster.getPackages().values().iterator();
        while( i.hasNext() ) {

            SGPackage pkg = (SGPackage)i.next();

            Iterator entries_it = pkg.getAccessPolicyEntries().values().iterator();
            while( entries_it.hasNext() ) {
                PackageAccessPolicyEntry entry = (PackageAccessPolicyEntry)entries_it.next();

                PresentationRow data = rolesPresentation.createRow( entry.getId() );
                data.addBean( pkg );
                data.addBean( entry );
            }
        }

        return rolesPresentation.createTable();
    }

    /**
     * Puts the database table and the interconnect-subnet table side by side at 50 percent width
     * each. Both are built in the same view mode.
     */
    private Gadget createOracleDatabasesTab(boolean asMatrix)
    {
        return helper.createHorizontalLayout( new Gadget[] { createOracleDatabases(asMatrix), createInterconnectSubnets(asMatrix) },
                                              new Length[] { Length.percent( 50 ), Length.percent( 50 ) } );
    }

    /**
     * Database rows are keyed by database id. Detail rows per instance are keyed by the id of the
     * cluster node the instance runs on.
     */
    private Gadget createOracleDatabases(boolean asMatrix)
    {
       /* ----------------------------------------------------------------------
        *  Oracle Databases
        * ---------------------------------------------------------------------- */
        FieldSet master_fs = modules.presentation().getFieldSet( new Field[] {
            Field.OPS_DB_NAME
        } );

        Presentation db_p = modules.presentation().createPresentation( helper, "oracleDatabasesTable", master_fs );

        /* ----------------------------------------------------------------------
        *  Instances
        * ---------------------------------------------------------------------- */
        FieldSet detail_fs = modules.presentation().getFieldSet( new Field[] {
            Field.NODE_LINK,
            Field.OPS_DB_NODE_NAME,
            Field.OPS_DB_NODE_STATUS
        } );

        Presentation instances_p = modules.presentation().createPresentation( helper, "oracleDatabaseInstancesTable",  detail_fs );

        db_p.setDetail( instances_p );

        try {

            Iterator db_it = cluster.getOPSDatabases().values().iterator();

            while( db_it.hasNext() ) {

                OPSDatabase db = (OPSDatabase)db_it.next();

                PresentationRow db_data = db_p.createRow( db.getId() );
                db_data.addBean( db );

                Iterator dbi_it = db.getNodeStatus().values().iterator();
                while( dbi_it.hasNext() ) {

                    OPSDatabaseNodeStatus dbiStatus = (OPSDatabaseNodeStatus)dbi_it.next();

                    Node node = null;

                    // An instance names its node by string, which is matched to a cluster node by
                    // name ignoring case. Equal length plus regionMatches with ignoreCase over the
                    // whole length amounts to an equalsIgnoreCase test: "Node1" matches "NODE1"
                    // but not "node10".
                    String instName = dbiStatus.getNode();
                    Iterator nodes_it = cluster.getNodes().values().iterator();
                    while( nodes_it.hasNext() ) {
                        Node n = (Node)nodes_it.next();

                        if( (n.getName().length() == instName.length()) &&
                            (n.getName().regionMatches( true, 0, instName, 0, instName.length() ) == true) ) {
                            node = n;
                            break;
                        }
                    }

                    // Instances whose node name matches no cluster node are dropped without a row.
                    if( node != null ) {

                        PresentationRow dbi_data = db_data.createDetailRow( node.getId() );
                        dbi_data.addBean( node );
                        dbi_data.addBean( dbiStatus );
                    }
                }
            }

        } catch( DatamodelException e ) {
            // A DatamodelException from any call in the try block stops the loops and is reported
            // through the helper. Rows added before the failure are still rendered below.
            helper.addErrorMessage( getContext(), e );
        }

        if( !asMatrix )
            return helper.createMasterDetail( db_p.createTable(), instances_p.createTable() );

        else {
            return db_p.createMatrix( Field.OPS_DB_NAME, Field.NODE_LINK, detail_fs.exclude( Field.NODE_LINK).move(Field.OPS_DB_NODE_STATUS, 0), instances_p );
        }
    }

    /**
     * Subnet rows come from calcInterconnectSubnets. Each subnet gets one detail row per
     * monitored-subnet entry that marks it as an interconnect, keyed by the owning package's id
     * and carrying both the entry and the package.
     */
    private Gadget createInterconnectSubnets(boolean asMatrix)
    {
       /* ----------------------------------------------------------------------
        *  Subnets
        * ---------------------------------------------------------------------- */
        FieldSet subnet_fs = modules.presentation().getFieldSet( new Field[] {
            Field.SUBNET_ADDRESS,
            Field.SUBNET_NETMASK
        } );

        Presentation subnet_p = modules.presentation().createPresentation( helper, "interconnectSubnetsTable", subnet_fs );

        /* ----------------------------------------------------------------------
        *  Packages
        * ---------------------------------------------------------------------- */
        FieldSet pkg_fs = modules.presentation().getFieldSet( new Field[] {
            Field.PKG_LINK,
            Field.PKG_SUBNET_INTERCONNECT
        } );

        Presentation pkg_p = modules.presentation().createPresentation( helper, "interconnectSubnetPackagesTable",  pkg_fs );

        subnet_p.setDetail( pkg_p );

        Iterator i = calcInterconnectSubnets().entrySet().iterator();

        while( i.hasNext() ) {

            Map.Entry entry = (Map.Entry)i.next();

            Subnet subnet = (Subnet)entry.getKey();
            List monitored_subnets = (List)entry.getValue();

            PresentationRow subnet_data = subnet_p.createRow( subnet.getId() );
            subnet_data.addBean( subnet );

            Iterator ms_it = monitored_subnets.iterator();
            while( ms_it.hasNext() ) {
                MonitoredSubnet ms = (MonitoredSubnet)ms_it.next();

                SGPackage pkg = ms.getPackage();

                PresentationRow pkg_data = subnet_data.createDetailRow( pkg.getId() );
                pkg_data.addBean( ms );
                pkg_data.addBean( pkg );
            }
        }

        // The table view hides PKG_SUBNET_INTERCONNECT from the detail table. In the matrix it is
        // the only cell field once PKG_LINK becomes the column key.
        if( !asMatrix )
            return helper.createMasterDetail( subnet_p.createTable(), pkg_p.createTable(pkg_fs.exclude(Field.PKG_SUBNET_INTERCONNECT)) );

        else {
            return subnet_p.createMatrix( Field.SUBNET_ADDRESS, Field.PKG_LINK, pkg_fs.exclude( Field.PKG_LINK ), pkg_p );
        }
    }


    /**
     * Groups interconnect monitored-subnet entries by subnet across all packages and skips entries
     * that are not interconnects. Example: pkgA monitors S1 as an interconnect and S2 not as one,
     * and pkgB monitors S1 as an interconnect; the result is {S1: [A's entry, B's entry]}. With no
     * packages the map is empty.
     */
    private Map calcInterconnectSubnets()
    {
        // Subnet objects are the HashMap keys, so the equals and hashCode of Subnet decide
        // grouping. Because HashMap iteration order is unspecified, the subnet rows built from it
        // follow no fixed order.
        Map subnets = new HashMap();

        Iterator pkg_it = cluster.getPackages().values().iterator();
        while( pkg_it.hasNext() ) {
            SGPackage sgpkg = (SGPackage)pkg_it.next();


            Iterator ms_it = sgpkg.getMonitoredSubnets().values().iterator();
            while( ms_it.hasNext() ) {
                MonitoredSubnet ms = (MonitoredSubnet)ms_it.next();

                Subnet subnet = ms.getSubnet();

                if( ms.isInterconnectSubnet() ) {

                    List l = (List)subnets.get(subnet);
                    if( l == null ) {
                        l = new ArrayList();

                        subnets.put( subnet, l );
                    }

                    l.add( ms );
                }
            }
        }

        return subnets;
    }

    /**
     * The message builders return null when their condition does not hold, so those array slots
     * may be null. The node and package tables are captured in tables by the assignments inside
     * the array literal. Both are then passed to makeSelectionMutuallyExclusive, which must run
     * after both exist.
     */
    public Gadget createSummaryTab() {


        ColumnTableG[] tables = new ColumnTableG[2];

        Gadget page = helper.createVerticalLayout( new Gadget[] {
            createCCMessage(),
            createCrossRouterMessage(),
            createSiteAwareMessage(),
            createClogMessage(),
            createRollingUpgradeMessage(),
            createAdminOperationsMessage(),
            createGeneralPropertyList(),
            (tables[0] = createNodesTable()),
            (tables[1] = createPackagesTable()) } );

        ColumnTableG.makeSelectionMutuallyExclusive( tables );

        return page;
    }

    private Gadget createAdminOperationsMessage()
    {
        if (modules.getCommandEngine().isAdminConfigOperationRunning())
            return helper.createMessage(MessageType.INFO, helper.getResourceString("adminOperations", "label"));

        return null;
    }

    /**
     * Returns noClog when CLog is not configured, and noClogPkg when it is configured but no
     * package is named "clog". Returns clogPkgDown when that package's status is anything other
     * than UP, and null otherwise.
     */
    private Gadget createClogMessage() {

        Gadget message = null;

        if( !cluster.isCLogConfigured() )
            message = helper.createMessage( MessageType.INFO, helper.getResourceString("noClog", "label") );
        else {
            SGPackage clogPkg = cluster.getPackage( "clog" );

            if( clogPkg == null )
                message = helper.createMessage( MessageType.INFO, helper.getResourceString("noClogPkg", "label") );

            else if( clogPkg.getStatus() != Status.UP )
                message = helper.createMessage( MessageType.INFO, helper.getResourceString("clogPkgDown", "label") );
        }

        return message;
    }

    private Gadget createCrossRouterMessage()
    {
        Gadget message = null;

        if( cluster.isCrossSubnetConfigured() )
            message = helper.createMessage( MessageType.INFO, helper.getResourceString("crossRouter", "label") );

        return message;
    }

    private Gadget createSiteAwareMessage()
    {
        Gadget message = null;

        if( cluster.isSiteAware() )
            message = helper.createMessage( MessageType.INFO, helper.getResourceString("siteAware", "label") );

        return message;
    }

    private Gadget createRollingUpgradeMessage()
    {

        if( cluster.isRollingUpgradeInProgress() )
            return helper.createMessage( MessageType.INFO, helper.getResourceString("rollingUpgrade", "label") );

        return null;
    }

    /**
     * Returns null unless the continental cluster reports CONFIGURED and has a name. Otherwise it
     * returns a container holding an info message followed by a link to the continental cluster's
     * page.
     */
    private Gadget createCCMessage()
    {
        ContinentalCluster cc = cluster.getContinentalCluster( true );

        if( (cc.getSoftwareState() != SoftwareState.CONFIGURED) || (cc.getName() == null) )
            return null;

        List l = new ArrayList();

        l.add( helper.createMessage( MessageType.INFO, helper.getResourceString("MemberOfContinentalCluster", "label") ) );

        // The link's target URL and its tooltip resource key both come from the object type
        // derived from cc, so the link follows whatever page that type maps to.
        SGObjectType type = SGObjectType.typeFor( cc );

        GoToAction action = new GoToAction( type.getPsheetPage().getURL() );
        String toolTip = helper.getResourceString( helper.getEnumKey(type, "nameLinkToolTip") );
        StringG text = helper.createString( cc.getName() );

        ActionView av = new ActionView( cc.getName(), toolTip, action );
        Gadget link = helper.createLink( av, text );

        l.add( link );

        return new ContainerG( getContext(), helper.autoName(), l );
    }


    private Gadget createGeneralPropertyList()
    {
        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
                        Field.CL_STATUS,
                        Field.CL_ALERTS} );

        Presentation p = modules.presentation().createPresentation( helper, "summaryGeneralPropertyList", fs );

        PresentationRow data = p.createRow( "0" );
        data.addBean( cluster, fs );

        return p.createPropertyList( 2 );
    }


    /**
     * The title parameter is built from the count of up nodes and the total. For example, 3 of 4
     * nodes up gives createTotals(3, 4). The one collection view serves both for counting and for
     * iterating.
     */
    private ColumnTableG createNodesTable()
    {
        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
                        Field.NODE_LINK,
                        Field.NODE_STATUS,
                        Field.CS_OS,
                        Field.NODE_SG_VERSION,
                        Field.NODE_PACKAGE_TOTALS } );

        Presentation p = modules.presentation().createPresentation( helper, "summaryNodesTable", fs );

        Collection nodes = cluster.getNodes().values();

        p.setTitleParams( new Object[] { createTotals( getUpCount( nodes ), nodes.size() ) } );


        Iterator nodes_i = nodes.iterator();
        while( nodes_i.hasNext() ) {

            Node node = (Node)nodes_i.next();

            PresentationRow data = p.createRow( node.getId() );
            // The selection type NODE, together with setMenuBound and multiple selection below,
            // lets selected rows drive the menu bar. The computer-system bean supplies CS_OS.
            data.setSelectionType( ModelObjectTypes.NODE );
            data.addBean( node );
            data.addBean( node.getComputerSystem() );
        }

        p.setMenuBound( true );
        p.setSelectionMode( Presentation.SELECTION_MODE.MULTIPLE );

        ColumnTableG g = p.createTable();
        // Only this table, not the packages table, keeps its selection through the session.
        g.setPersistentSelection( session );

        // Five widths, one per field of fs and in the same order, so adding or removing a field
        // here means updating this array as well.
        helper.setTableColumnWidths( g, new int[] { 150, 100, 150, 150, 400 } );

        return g;
    }

    private ColumnTableG createPackagesTable()
    {
        FieldSet fs = modules.presentation().getFieldSet( new Field[] {
                        Field.PKG_LINK,
                        Field.PKG_STATUS,
                        Field.PKG_ALERTS,
                        Field.PKG_CURNODE,
                        Field.PKG_PRIMARY_NODE,
                        Field.PKG_AUTO_RUN,
                        Field.PKG_SWITCHING_TOTALS,
                        Field.PKG_HAS_DEPENDENCIES} );

        Presentation p = modules.presentation().createPresentation( helper, "summaryPackagesTable", fs );

        Collection packages = cluster.getPackages().values();
        // The title totals are computed the same way as in the nodes table, over the cluster's
        // packages.
        p.setTitleParams( new Object[] { createTotals( getUpCount( packages ), packages.size() ) } );

        Iterator pkgs_i = packages.iterator();
        while( pkgs_i.hasNext() ) {

            SGPackage pkg = (SGPackage)pkgs_i.next();

            PresentationRow data = p.createRow( pkg.getId() );

            // Failover and multi-node packages get their own selection types. Any other package
            // type, including an unexpected one, is treated as a system multi-node package.
            if( pkg.getPackageType() == SGPackage.TYPE.FAILOVER )
                data.setSelectionType( ModelObjectTypes.FAILOVER_PACKAGE );
            else if( pkg.getPackageType() == SGPackage.TYPE.MULTI_NODE )
                data.setSelectionType( ModelObjectTypes.MULTINODE_PACKAGE );
            else
                data.setSelectionType( ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE );

            data.addBean( pkg );
        }

        p.setMenuBound( true );
        p.setSelectionMode( Presentation.SELECTION_MODE.MULTIPLE );

        ColumnTableG g = p.createTable();
        // Eight widths match the eight fields of fs in order, so the two arrays must change
        // together.
        helper.setTableColumnWidths( g, new int[] { 150, 100, 100, 100, 100, 100, 150, 100 } );

        return g;
    }
}
