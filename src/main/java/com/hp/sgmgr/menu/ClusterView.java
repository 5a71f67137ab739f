package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;

/**
 * Display View of Cluster
 */
class ClusterView extends BaseSelectionActionView {
    /**
	 * Contruct action to display View of Cluster
	 * @param helper  ActionHelper
	 */
	public ClusterView(ActionHelper helper) {
		super(helper, "clusterProperties");
	   	// The base constructor sets modules, so it can be used right after super().
	   	setGoToSelectionAction(
			modules.propertyPages().displayPropertiesForSelection(SGObjectType.CLUSTER),
			null, SEL_ANY, true , true);
	}
}
