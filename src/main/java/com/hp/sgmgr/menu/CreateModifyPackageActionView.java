package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * create or modify package
 */
class CreateModifyPackageActionView extends BaseSelectionActionView {

    /**
     * Constructs an action for Modify Package Properties
     * @param helper  ActionHelper
     * @param session  session
     */
    public CreateModifyPackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createModifyPackage");
        // Exactly one failover or multinode package is required; its id goes into pkgName.
        setGoToSelectionAction(PageId.PACKAGE_EDIT, "pkgName", SEL_F_MN_PACKAGES, false, false);
        requireNoRollingUpgrade(session);
        requireNoCrossRouter(session);
        requireNoSiteAware(session);
    }

}
