package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Display Package Log
 */
class DisplayPackageLogActionView extends BaseSelectionActionView {

    /**
	 * Contruct action to display Package Log
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public DisplayPackageLogActionView(ActionHelper helper, Session session) {
		super(helper, "troubleshooting.packageLog");
		// Exactly one package is required, and the same consolidated log check follows.
		setCustomAction(session.getModuleRepository().logViewer().displayPackageLog(),
			SEL_PACKAGES, false, false);
        requireConsolidatedLog(session);
	}

}
