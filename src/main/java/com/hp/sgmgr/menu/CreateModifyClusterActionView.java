package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Modify Cluster Properties
 */
class CreateModifyClusterActionView extends BaseSelectionActionView {

    /**
     * Constructs an action for Cluster Modify Properties
     * @param helper  ActionHelper
     * @param session  session
     */
    public CreateModifyClusterActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createModifyCluster");
        // No parameter is appended, and any selection or none is accepted; later checks may still
        // disable it.
        setGoToSelectionAction(PageId.CLUSTER_EDIT, null, SEL_ANY, true, true);
        requireNoRollingUpgrade(session);
        requireNoCrossRouter(session);
        requireNoSiteAware(session);
    }

}
