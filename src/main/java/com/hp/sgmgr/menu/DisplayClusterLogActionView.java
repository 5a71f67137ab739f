package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Display Cluster Log
 */
class DisplayClusterLogActionView extends BaseSelectionActionView {

    /**
	 * Contruct action to display cluster log
	 * @param helper  ActionHelper
	 * @param session  session
	 */
	public DisplayClusterLogActionView(ActionHelper helper, Session session) {
		super(helper, "troubleshooting.clusterLog");

		// This is a non-redirect action from the log viewer, so no selection parameter is
		// appended.
		setCustomAction(session.getModuleRepository().logViewer().displayClusterLog(),
			SEL_ANY, true, true);

        // The action is disabled unless a local consolidated log is configured and the "clog"
        // package is UP.
        requireConsolidatedLog(session);
	}

	// var to access the modules
	protected ModuleRepository modules;
	
}
