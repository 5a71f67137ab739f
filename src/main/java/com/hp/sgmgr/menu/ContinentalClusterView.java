package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Contruct action to display View of Continental Cluster
 */
class ContinentalClusterView extends BaseSelectionActionView {
	/**
	 * Constructor
	 * @param helper  ActionHelper
	 */
	public ContinentalClusterView(ActionHelper helper) {
		super(helper, "continentalClusterProperties");

		// Exactly one object is required; its id, or "%f", goes into continentalClusterId.
		setGoToSelectionAction(PageId.CONTINENTAL_CLUSTER_VIEW,
                    "continentalClusterId", SEL_ANY, false, false);
	}
}
