/*
 * Builds an auto-refreshing troubleshooting page that reports the local cluster's health in three
 * stacked sections: the cluster's own state beside a cluster log link, problems per node, and
 * problems per package. The constructor refreshes the data model before anything is built, since
 * every section reads the inherited cluster object. The node and package sections each first fold
 * their members' statuses into one criticality. Only a non-OK result produces a table, filled by
 * checkNodeStatus or PkgStatusUtils.checkPackageStatus and wrapped in a 600-pixel panel. An OK
 * result shows the shared no-problems message instead.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

public class ClusterStatusPageG extends BasePageG {
    /** Link to cluster log file */
    private static final String CLOG_CLUSTER_URL = ":2301/cgi-bin/clog/clog.cgi/"
            + "?logfile=" + "syslog.log" + "&type=" + "syslog";
    /** Session reference */
    private Session session;

    /**
     * Default constructor.Creates a new ClusterStatusPageG object.
     * 
     * @param context
     *            Context
     * @param session
     *            Session
     */
    public ClusterStatusPageG(Context context, Session session) {
        // Registers the page under the cluster alerts id; helper, context and cluster used below
        // are inherited from the base page, so nothing may use them before super returns.
        super(context, session, PageId.CLUSTER_ALERTS);
        setPageTitle(helper.getResourceString("title",
                                              "label"));
        setHelpTopic("Troubleshooting_Cluster_Status");
        
        //the session reference
        this.session = session;
        
        //update the dataModel
        updateDataModel();
        // Auto-refresh is switched on after the model update and before the contents are built;
        // the page body itself is assembled once, here in the constructor.
        setAutoRefresh(true);
        
        //display the overall cluster status
        displayClusterSummaryStatus();
                
         
    }



    /**
     * Show the cluster Summary Status.
     */
    private void displayClusterSummaryStatus() {
        // The three section gadgets are built in this order (cluster, nodes, packages), and each
        // reads the cluster state as it stands after updateDataModel ran in the constructor.
        setPageContents(helper.createPropertyList("generalPropertyList", 
                                                  new Gadget[] {
                                                          getClusterStatus(),
                                                          getNodesStatus(),
                                                          getPackagesStatus() }));

        addMainPageButton(helper.getResourceString("button",
                                                   "ok"));

        // Ties the page to the cluster object only after its contents and button are set.
        setSGObject(cluster);
    }

    /**
     * 
     * @return grid with the cluster status and the cluster log link
     */
    private Gadget getClusterStatus() {

        // Two-cell row: the first cell holds the status message and the second always holds the
        // cluster log link, whichever branch runs.
        LayoutG problemsList = new LayoutG(context, helper.autoName(), 2, true);
        // Compared by identity against Status.UP; any other status, unknown ones included, takes
        // the error branch.
        if (cluster.getStatus() == Status.UP) {

            problemsList.setRow(0, new Gadget[] { noProblems(),
            		createClusterLogLink()
            });

        } else {
            problemsList.setRow(0, new Gadget[] {
                    helper.createMessage(MessageType.ERROR, helper
                            .getResourceString("cluster",
                                                        "clusterIsNotUp")),                                                       
            		createClusterLogLink()
            });

        }

        return problemsList;
    }



    /**
     * 
     * @return Green dot and the statement "There are no problems".
     */
    private Gadget noProblems() {
        // Uses the same resource string the tables use as their empty text, shown as an info
        // message whenever a section finds nothing to report.
        return helper.createMessage(MessageType.INFO,
                                    helper.getResourceString("table",
                                                             "emptyString"));
    }
    
  
    /**
     * Create the nodes table.
     * 
     * @return a node table or a notify panel that all is well
     */
     private Gadget getNodesStatus() {

        LayoutG layout = new LayoutG(context, helper.autoName(), 2);

        Node nodes[] = cluster.getNodesArray();

        // Folds every node's summary status into the worst one, ranked CRITICAL, then DEGRADED,
        // then UNKNOWN, then OK. Each branch only raises the level, so the result does not depend
        // on node order. For nodes UNKNOWN, DEGRADED, OK it goes OK, UNKNOWN, DEGRADED and ends
        // DEGRADED. A severity other than these four leaves it unchanged.
        Severity criticality = Severity.OK;

        for (int i = 0; i < nodes.length; i++) {
            Severity nodeSeverity = nodes[i].getSummaryStatus();
            if (nodeSeverity.equals(Severity.CRITICAL)) {

                criticality = Severity.CRITICAL;
            } else if (nodeSeverity.equals(Severity.DEGRADED)) {
                if (!criticality.equals(Severity.CRITICAL)) {
                    criticality = Severity.DEGRADED;
                }
            } else if (nodeSeverity.equals(Severity.UNKNOWN)) {
                if (!criticality.equals(Severity.CRITICAL) && 
               	    !criticality.equals(Severity.DEGRADED)) {
                    criticality = Severity.UNKNOWN;
                }
            }
        }

        // With an empty node array the fold stays OK, so only the no-problems message is shown.
        if (criticality.equals(Severity.OK)) {
            layout.setCell(0, 0, noProblems());
        } else {
            // Two columns, node name and one problem text; one node can fill several rows.
            ColumnTableG table = new ColumnTableG(context,
                                                                 "clNodesStatus",
                                                                 2);
            table.setTableHeaders(new String[] {
                    helper.getResourceString("nodes",
                                             "name"),
                    helper.getResourceString("nodes",
                                             "problemsList") });
            table.setEmptyStr(helper.getResourceString("table",
                                                       "emptyString"));

            // Every node is passed, OK ones included; checkNodeStatus returns early for those, so
            // only troubled nodes get rows.
            for (int i = 0; i < nodes.length; i++) {

                checkNodeStatus(table, nodes[i]);

            }

            helper.setTableColumnWidths(table, new int[] {    
            		200,
            		-1 });

            // Wrapped so the table takes the fixed width set in wrap.
            layout.setCell(0, 0, wrap(table));
        }

        return layout;
    }
     
     /**
      * Wrap the gadget so that it has a fixed width.
      * @param g gadget to be wrapped
      * @return returns the wrapped gadget
      */
     private Gadget wrap(Gadget g) {
     	// The panel is 600 pixels wide, with 10 of padding on one side, around the given gadget.
     	PanelG panel = new PanelG(context, helper.autoName());
         panel.setWidth(Length.pixels(600));
         panel.setPadding(Insets.insets(0, 0, 0, 10));
         panel.setContents(g);
         return panel;
     }


    /**
     * adds rows to the table, one for each problem on the node.
     * 
     * @param table
     *            name of the table
     * @param node
     *            Node Object
     */
    private void checkNodeStatus(ColumnTableG table, Node node) {

    	//assume that no problems can be found
    	boolean oneProblemFound = false;
        
        //if all is well, let's do nothing
        if (node.getSummaryStatus().equals(Severity.OK)) {
            // OK nodes add nothing, which is why callers can pass every node.
            return;
        }

        //if the node is INOT up, then complain about it
        if (!node.getStatus().equals(Status.UP)) {
            // A node that is not UP gets exactly one row and no further checks; its interfaces and
            // lock access are not examined.
            table.addRow(new Object[] {
                    node.getName(),
                    helper.getResourceString("nodes",
                                             "nodeIsNotUp") });
            return;
        }
        
        /*
         * node is up, node OS is unknown, complain about that
         */
        if (node.getComputerSystem().getOSStatus().equals(Status.UNKNOWN)) {
        	  // From here on the node is UP. Each failed check below adds its own row and sets
        	  // oneProblemFound, so the fallback row at the end is skipped.
        	  oneProblemFound=true;
        	  table.addRow(new Object[] {
                      node.getName(),
                      helper.getResourceString("nodes",
                      "nodeOSUknown") });
        }

        /*
         * check each of the network cards on the node 
         * If they are not configured (ONLINE) then no complaints are logged.
         * If they are not up, then we can display a complaint, but the overall statis
         * would be CRITICAL or Degraded
         */
        Map nics = node.getComputerSystem().getNetworkInterfaces();
        // Each interface in the node's map is checked. Unconfigured ones are skipped silently, and
        // every configured one whose status is not identical to Status.UP adds a row reading
        // interface name, colon, message.
        for (Iterator it = nics.values().iterator(); it.hasNext();) {
            NetworkInterface nic = (NetworkInterface) it.next();
            if (!nic.isConfigured()) {
                continue;
            } else if (nic.getStatus() != Status.UP) {
            	oneProblemFound=true;
                table.addRow(new Object[] {
                        node.getName(),
                        nic.getName()
                                + " : "
                                + 
                                helper.getResourceString("nodes",
                                                         "nodeNIIsNotUP") });

            }
        }

        /*
         * see if the node can reach the cluster lock
         */

        if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
			// The lock checks dispatch on the cluster lock's type, and each cast matches the type
			// just tested. Lock types other than quorum server, single disk, dual disk and LUN add
			// no row.
			LockQuorumServer ls = (LockQuorumServer)cluster.getClusterLock();
			// The per-node quorum server entry is looked up by the node's id; the message fills
			// {0} with the quorum server host.
			QuorumServerOnNode qsOnNode = (QuorumServerOnNode)ls.getNodes().get(node.getId());
			if (!qsOnNode.getStatus().equals(Status.UP)) {
				oneProblemFound=true;
				table.addRow(new Object[] {
					node.getName(),
					MessageFormat.format(helper.getResourceString("nodes",
																	"nodeCannotReachQuorumServer"),
										 new Object[] { ls.getQsHost() })
				});
			}
		} else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
			LockDiskSingle lock = (LockDiskSingle)cluster.getClusterLock();
			// Only the first lock volume exists here; its status and name are read per node id, so
			// the message names the volume as this node sees it.
			if (!lock.getFirstLockPVStatus(node.getId()).equals(Status.UP)) {
				oneProblemFound=true;
				table.addRow(new Object[] {
					node.getName(),
					MessageFormat.format(helper.getResourceString("nodes",
																	"nodeCannotReachLockDevice"),
										 new Object[] { lock.getFirstLockPV(node.getId()) })
				});
			}
		}
		else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
			// Both lock volumes are checked independently, so a node that reaches neither gets two
			// rows with the same message and different volume names.
			LockDiskDual lock = (LockDiskDual)cluster.getClusterLock();
			if (!lock.getFirstLockPVStatus(node.getId()).equals(Status.UP)) {
				oneProblemFound=true;
				table.addRow(new Object[] {
					node.getName(),
					MessageFormat.format(helper.getResourceString("nodes",
																	"nodeCannotReachLockDevice"),
										 new Object[] { lock.getFirstLockPV(node.getId()) })
				});
			}

			if (!lock.getSecondLockPVStatus(node.getId()).equals(Status.UP)) {
				oneProblemFound=true;
				table.addRow(new Object[] {
					node.getName(),
					MessageFormat.format(helper.getResourceString("nodes",
																	"nodeCannotReachLockDevice"),
										 new Object[] { lock.getSecondLockPV(node.getId()) })
				});
			}
		}
		else if (cluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_LUN)) {
			LockLun lock = (LockLun)cluster.getClusterLock();
			// The lock LUN status and name are both read per node id.
			if (!lock.getLockLunStatus(node.getId()).equals(Status.UP)) {
				
				oneProblemFound=true;
				table.addRow(new Object[] {
					node.getName(),
					MessageFormat.format(helper.getResourceString("nodes",
																	"nodeCannotReachLockDevice"),
										 new Object[] { lock.getLockLun(node.getId()) })
				});
			}
		}
		
		/*
		 * the node is not OK but no specific problem was found,
		 * log an unknown problem  
		 */
		if (!oneProblemFound) {
			// Guarantees that each non-OK node appears at least once. Example: a node with summary
			// DEGRADED, status UP, a known OS, all configured interfaces UP and a reachable lock
			// gets only this unknown-problem row.
			table.addRow(new Object[] {
				node.getName(),
				helper.getResourceString("nodes",
										 "unknownProblem") });
		}
    }


    /**
     * 
     * @return LayoutG containing packages status, usually just a green dot
     */
    private Gadget getPackagesStatus() {

        LayoutG packagesList = new LayoutG(context, helper.autoName(), 2);

        // Folds package states into one criticality. A DOWN package makes it CRITICAL; a package
        // that is not highly available makes it DEGRADED unless it is already CRITICAL; otherwise
        // a non-OK summary status is copied in. That last condition holds whenever criticality is
        // not yet CRITICAL.
        Severity criticality = Severity.OK;

        Map sgPackages = cluster.getPackages();

        for (Iterator it = sgPackages.values().iterator(); it.hasNext();) {
            SGPackage sgp = (SGPackage) it.next();

            if (sgp.getStatus().equals(Status.DOWN)) {
                criticality = Severity.CRITICAL;
            } else if (!sgp.isHighlyAvailable()) {
                if (!criticality.equals(Severity.CRITICAL)) {
                    criticality = Severity.DEGRADED;
                }
            } else if (!sgp.getSummaryStatus().equals(Severity.OK)
                    && (!criticality.equals(Severity.CRITICAL)
                            || criticality.equals(Severity.DEGRADED))) {
                // Once non-OK, criticality cannot return to OK, since every branch assigns only
                // non-OK values; the OK test below relies on nothing more. Example: package A, not
                // highly available, then package B with summary UNKNOWN give DEGRADED, then
                // UNKNOWN, which is still not OK.
                criticality = sgp.getSummaryStatus();
            }

        }

        if (criticality.equals(Severity.OK)) {
            packagesList.setCell(0, 0, noProblems());
        } else {
            // Four columns: package name, summary status, problem text and package log file.
            ColumnTableG table = new ColumnTableG(context,
                                                                 "clPkgsStatus",
                                                                 4);
            table.setTableHeaders(new String[] {
                    helper.getResourceString("pkgs",
                                             "packageName"),
                    helper.getResourceString("pkgs",
                                             "summaryStatusHeading"),
                    helper.getResourceString("pkgs",
                                             "problemsList"),
                    				helper.getResourceString("pkgs",
                                             "pkgLogFileHeading") });
                                                         
                                                         
                                             
            table.setEmptyStr(helper.getResourceString("table",
                                                       "emptyString"));

            //go through all the packages and add their problems to the table
            for (Iterator it = sgPackages.values().iterator(); it.hasNext();) {          	
                SGPackage pg = (SGPackage)it.next();
                // Every package in the map is handed to PkgStatusUtils.checkPackageStatus together
                // with this page's context, session and helper to fill the table.
                PkgStatusUtils.checkPackageStatus(context,
                        										session, 
                                                                table,
                                                                pg,
                                                                helper,
                                                                true);
            }

            helper.setTableColumnWidths(table, new int[] {    
            		200,
            		70,
            		-1 });

            packagesList.setCell(0, 0, wrap(table));

        }

        return packagesList;

    }

    /**
     * Create a link to cluster log.
     * 
     * @return a link to clusterlog if it is available
     */
    private Gadget createClusterLogLink() {

    	 //create the sandbox ad initialize it if needed
		CLogSandbox clogSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
		// The sandbox configuration is initialized on demand, before its clog settings are read on
		// the next line.
		if (!clogSandbox.isConfigurationAvailable())
			clogSandbox.initialize();

		 CLogData clogConfig = clogSandbox.getCLogDataConfig();
 		
        // The clog package is read from the as-is local system view and can be null when the
        // cluster has no package of that name, which the check below handles.
        SGPackage clog = session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().getPackage("clog");
		// Three outcomes: clog configured and the package present and UP gives a link; configured
		// and present but not UP gives the clog-down text; otherwise, including when either is
		// missing, the not-available text.
		if (clogConfig.isCLogConfigured() && clog!= null) {

			if (!clog.getStatus().equals(Status.UP)) {
				return helper.createString(helper.getResourceString("conslog", "clogDown"));
			}

			//clog package is up, then we will give the link
            BaseAction action = session.getModuleRepository().logViewer().displayClusterLog();            
            // The link runs the log viewer's displayClusterLog action, with a tooltip from the
            // clusterLogLink ttip resource.
            ActionView actionView = new ActionView("cluster", helper.getResourceString("clusterLogLink", "ttip"), action);

            return new LinkG(context, helper.autoName(), actionView, 
                    helper.createString(helper.getResourceString("clusterLogLink", "label")));
		} else {
            return helper.createString(helper.getResourceString("conslog", "na"));
		}
	}

}
