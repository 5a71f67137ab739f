package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Page for Alert Status
 */
class ConClusterStatusActionView extends BaseSelectionActionView {

	/**
	 * Constructs an action for Alerts
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public ConClusterStatusActionView(ActionHelper helper, Session session) {
		super(helper, "troubleshooting.ConClusterStatus");
		// There are no state checks; the page opens for any selection, several objects or none.
		setGoToSelectionAction(PageId.CONTINENTAL_CLUSTER_ALERTS, null, SEL_ANY, true, true);
	}
}
