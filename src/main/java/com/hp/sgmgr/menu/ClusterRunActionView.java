package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Run Cluster Properties
 */
class ClusterRunActionView extends BaseSelectionActionView {

    /**
	 * Constructs an action for Cluster Run
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public ClusterRunActionView(ActionHelper helper, Session session) {
		super(helper, "admin.cluster.run");
		setGoToSelectionAction(PageId.CLUSTER_RUN, null, SEL_ANY, true, true);
		// Running is offered only while the cluster status is DOWN; otherwise it shows CLUSTER_UP.
		requireClusterDown(session);
	}
}
