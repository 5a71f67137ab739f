/*
 * Administration entry that goes to the reset-service page with the SEL_F_MN_PACKAGES selection as
 * pkgName. It passes false as its first flag and requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageResetSrvActionView extends BaseSelectionActionView
{

  public PackageResetSrvActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.resetSrv");
    setGoToSelectionAction(PageId.PACKAGE_RESET_SERVICE, "pkgName", SEL_F_MN_PACKAGES, false, false);
    requireClusterUp(session);
  }

}
