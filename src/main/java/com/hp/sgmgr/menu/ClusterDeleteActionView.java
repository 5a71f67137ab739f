package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Delete Cluster Properties
 */
class ClusterDeleteActionView extends BaseSelectionActionView {

       /**
	 * Constructs an action for Cluster Delete Properties
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public ClusterDeleteActionView(ActionHelper helper, Session session) {
		super(helper, "cfg.clusterDelete");
		// No parameter is appended; any object type, several objects or none are accepted.
		setGoToSelectionAction(PageId.CLUSTER_DELETE, null, SEL_ANY, true, true);
        // These run after the selection setup, so a failing check replaces its reason; the last
        // failing one shows.
        requireClusterDown(session);
        requireNoRollingUpgrade(session);
		requireNoCrossRouter(session);
		requireNoSiteAware(session);
    }

}
