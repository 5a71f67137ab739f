package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Create package
 */
class CreatePackageActionView extends BaseSelectionActionView {

    /**
     * Constructs an action for Create Package
     * @param helper  ActionHelper
     * @param session  session
     */
    public CreatePackageActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.createPackage");
        // This is the same page as modify, but with no pkgName parameter and any selection or
        // none.
        setGoToSelectionAction(PageId.PACKAGE_EDIT, null, SEL_ANY, true, true);
        requireNoRollingUpgrade(session);
        requireNoCrossRouter(session);
        requireNoSiteAware(session);
    }

}
