/*
 * Configuration entry that goes to the package delete page with the SEL_F_MN_PACKAGES selection as
 * pkgName. It adds the rolling-upgrade, cross-router and site-aware restrictions.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDeleteActionView extends BaseSelectionActionView
{

  public PackageDeleteActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "cfg.packageDelete");
    setGoToSelectionAction(PageId.PACKAGE_DELETE, "pkgName", SEL_F_MN_PACKAGES, true, false);
    requireNoRollingUpgrade(session);
    requireNoCrossRouter(session);
    requireNoSiteAware(session);
  }

}
