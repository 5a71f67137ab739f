package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Halt Cluster Properties
 */
class ClusterHaltActionView extends BaseSelectionActionView {

    /**
	 * Constructs an action for Cluster Halt Properties
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public ClusterHaltActionView(ActionHelper helper, Session session) {
		super(helper, "admin.cluster.halt");
		setGoToSelectionAction(PageId.CLUSTER_HALT, null, SEL_ANY, true, true);
		// Halting is offered only while the cluster status is UP; otherwise it shows CLUSTER_DOWN.
		requireClusterUp(session);
	}
}
