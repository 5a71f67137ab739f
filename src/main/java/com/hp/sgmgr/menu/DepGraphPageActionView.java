package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * View of Dependency Graph
 */
class DepGraphPageActionView extends BaseSelectionActionView {

	/**
	 * Contruct action to display Dependency Graph
	 * @param helper  ActionHelper
	 */
	public DepGraphPageActionView(ActionHelper helper) {
		super(helper, "depGraph");
		// Exactly one package of any of the three package types is required.
		setGoToSelectionAction(PageId.DEP_GRAPH, "packageId", SEL_PACKAGES, false, false);
	}
}
