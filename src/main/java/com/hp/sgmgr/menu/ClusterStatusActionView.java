package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Display Status of Cluster
 */
class ClusterStatusActionView extends BaseSelectionActionView {

    /**
	 * Construct an action to display Cluster Status
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public ClusterStatusActionView(ActionHelper helper, Session session) {
		super(helper, "troubleshooting.clusterStatus");
		// There are no cluster state checks; any selection, several objects or none are accepted.
		setGoToSelectionAction(PageId.CLUSTER_ALERTS, null, SEL_ANY, true, true);
	}

}
