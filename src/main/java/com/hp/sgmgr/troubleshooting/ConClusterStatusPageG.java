package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.datamodel.CCClusterDataImpl;
import com.hp.sgmgr.datamodel.CCRecoveryGroupImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.CCBasePageG;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * <p>
 * This class gdisplays a troubleshooting page for recovery packages in a
 * continental cluster configuration. For a CCRecoveryGroup, if both
 * its primary and recovery packages are down -- that is displayed as a
 * a problem.
 * </p>
 */
public class ConClusterStatusPageG extends CCBasePageG {

	/**
	 * Constructor.
	 * @param context Context
	 * @param session Session
	 */
	public ConClusterStatusPageG(Context context, Session session) {

		// Shows problems for primary clusters that are down or unmonitored, and for recovery
		// groups where no package is running.
		super(context, session, PageId.CONTINENTAL_CLUSTER_ALERTS);	
		setPageTitle(helper.getResourceString("title", "label"));		
		setHelpTopic("Troubleshooting_ConCluster_Status");		 
		

		displayConClusterSummaryStatus();
	}
	
	/**
	 * 
	 * Shows the recovery packages status.
	 */
	private void displayConClusterSummaryStatus() {

		setPageContents(helper.createPropertyList("generalPropertyList",
												new Gadget[] { getCCClusterStatus(), getPackagesStatus() }
												));

		addCCViewPageButton(helper.getResourceString("button", "ok"));
		setSGObject(ccCluster);
	}

	/**
	 * 
	 * @return a green dot with the statement "There are no problems"
	 */
	private Gadget noProblems() {
		return helper.createMessage(MessageType.INFO,
									helper.getResourceString("table", "emptyString"));
	}
        
  
      /**
     * Wrap the gadget in a panel with a fixed width of 600.
     * @param g Gadget to be wrapped
     * @return returns the wrapped Gadget
     */
     private Gadget wrap(Gadget g) {
        PanelG panel = new PanelG(context, helper.autoName());
        panel.setWidth(Length.pixels(600));
        panel.setPadding(Insets.insets(0, 0, 0, 10));
        panel.setContents(g);
        return panel;
     }
	/**
	 * Gives a list of problems with primary cluster.
	 * @return GridGadget containing the problems or a green
	 * 	dot (if there are no problems).
	 */
	private Gadget getCCClusterStatus() {

		LayoutG layout = new LayoutG(context, helper.autoName(), 2);
		Severity criticality = Severity.OK;
		
		ColumnTableG table = null;

		// Iterated twice, once for severity and once for the rows, so both passes see the same
		// clusters.
		Collection clustersData = ccCluster.getCCClustersData().values();
		
		/*
		 * Find the cluster status (criticality):
		 * it is critical as soon as one primary cluster is down or unmonitored.
		 */
		for (Iterator it = clustersData.iterator(); it.hasNext();) {
			CCClusterDataImpl clusterData = (CCClusterDataImpl) it.next();
			CCCluster primaryCluster = clusterData.getPrimaryCluster();

			if (primaryCluster.getStatus() == Status.DOWN || 
				primaryCluster.getStatus() == Status.UNMONITORED ) {
				criticality = Severity.CRITICAL;	
			} else {
				continue;
			}
			break;
		}

		if (criticality.equals(Severity.CRITICAL)) {
			for (Iterator it = ccCluster.getRecoveryGroups().values().iterator(); 
				it.hasNext();) {
				CCRecoveryGroup rg = (CCRecoveryGroupImpl) it.next();
				if (rg.getPrimaryPkgStatus() != Status.UP &&
					rg.getRecoveryPkgStatus() != Status.UP) {
					criticality = Severity.CRITICAL;
				}
			}
		}


		// Only DOWN and UNMONITORED primary clusters get rows; clusters in any other state are
		// left out.
		if (criticality.equals(Severity.OK)) {
			layout.setCell(0, 0, noProblems());
		} else {
				
			table = new ColumnTableG(context,	"ccPrimaryClusterStatus", 2);

			table.setTableHeaders(new String[] {
				helper.getResourceString("primaryCluster", "name"),
				helper.getResourceString("primaryCluster", "problemsList") 	});
			
 
			table.setEmptyStr(helper.getResourceString("table", "emptyString"));

			for (Iterator it = clustersData.iterator(); it.hasNext();) {
				CCClusterDataImpl clusterData = (CCClusterDataImpl) it.next();
				CCCluster primaryCluster = clusterData.getPrimaryCluster();
								
				/*
				 * report a primary cluster that is down or unmonitored
				 */
				if (primaryCluster.getStatus() == Status.DOWN) {
					table.addRow(new Object[] {	
						primaryCluster.getName(), 
						helper.getResourceString("primaryCluster", "primaryClusterIsNotUP")
					});	
					
				} else if (primaryCluster.getStatus() == Status.UNMONITORED) {
					table.addRow(new Object[] {	
						primaryCluster.getName(), 
						helper.getResourceString("primaryCluster", "primaryClusterIsNotMonitored")
					});	
				}
			}

			helper.setTableColumnWidths(table, new int[] {    
	                    200,
	                    -1 });
	
			layout.setCell(0, 0, wrap(table)); 
		}
		
		return layout;
	}

	/**
	 * 
	 * displays problems with packages (if any), or
	 * the notification "there are no problems".
	 * @return LayoutG panel.
	 */

	private Gadget getPackagesStatus() {

		LayoutG panel = new LayoutG(context, helper.autoName(), 2);
		Severity criticality = Severity.OK;

		Collection ccRecoverygrps = ccCluster.getRecoveryGroups().values();
		ColumnTableG table = null;
		
		// A group counts as a problem only when neither its primary nor its recovery package is
		// UP. Any non-UP status counts, not only DOWN.
		for (Iterator it = ccRecoverygrps.iterator(); it.hasNext();) {
			CCRecoveryGroup rg = (CCRecoveryGroupImpl) it.next();
			//if both primary and recovery packages are down
			//that is cause for a problem
			if (rg.getPrimaryPkgStatus() != Status.UP &&
				rg.getRecoveryPkgStatus() != Status.UP) {
				criticality = Severity.CRITICAL;
			}
		}


		if (criticality.equals(Severity.OK)) {
			panel.setCell(0, 0, noProblems());
		} else {
				
			table = new ColumnTableG(context,	"ccRecoveryGrpStatus", 4);

			table.setTableHeaders(new String[] {
				helper.getResourceString("recoveryGrp", "recoveryGrpName"),				
				helper.getResourceString("recoveryGrp", "primaryPkgName"),										
				helper.getResourceString("recoveryGrp", "recoveryPkgName"),										
				helper.getResourceString("recoveryGrp", "problemsList"), 
			});
	
			table.setEmptyStr(helper.getResourceString("table", "emptyString"));

			// The same test as the severity loop, so the table lists exactly the groups that made
			// the section CRITICAL.
			for (Iterator it = ccRecoverygrps.iterator(); it.hasNext();) {
				CCRecoveryGroup ccRecoveryGrp = (CCRecoveryGroupImpl) it
						.next();
				if (ccRecoveryGrp.getPrimaryPkgStatus() != Status.UP &&
					ccRecoveryGrp.getRecoveryPkgStatus() != Status.UP) {

					table.addRow(new Object[] {
							ccRecoveryGrp.getName(),
							ccRecoveryGrp.getPrimaryPkgName(),
							ccRecoveryGrp.getRecoveryPkgName(),							
							helper.getResourceString("recoveryGrp", "pkgsIsNotRunning")
					});
				}
			}
			
			helper.setTableColumnWidths(table, new int[] {    
	                    200,
	                    200,
	                    200,
	                    -1 });

			panel.setCell(0, 0, wrap(table));
		}

		return panel;
	}

	/**
	 * Add OK page button.
	 * @param label String
	 */
	public void addCCViewPageButton(String label) {
		// The OK button navigates to the continental cluster view page rather than the main page.
		addPageButton(new NotifierButtonG(
				context, 
				"ccViewPageButton", 
				label, 
				new ActionNotifier(new LocalGoToAction(PageId.CONTINENTAL_CLUSTER_VIEW.getURL()))));
	}
}
