package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * DSAU Configuration
 */
class ConfigureDSAUActionView extends BaseSelectionActionView {

    /**
     * Constructs an action for DSAU Configuration
     * @param helper  ActionHelper
     * @param session  session
     */
	public  ConfigureDSAUActionView(ActionHelper helper, Session session) {
		super(helper, "troubleshooting.DSAUConfig");
		setGoToSelectionAction(PageId.DSAU_CONFIG, null, SEL_ANY, true, true);
        // Unlike run and halt, cluster status is not checked; only these three configuration
        // checks apply.
        requireNoRollingUpgrade(session);
		requireNoCrossRouter(session);
		requireNoSiteAware(session);
   }
}
