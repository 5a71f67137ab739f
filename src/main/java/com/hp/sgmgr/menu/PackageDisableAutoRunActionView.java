/*
 * Administration entry that goes to the disable-auto-run page with the SEL_F_MN_PACKAGES selection
 * as pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDisableAutoRunActionView extends BaseSelectionActionView
{

  public PackageDisableAutoRunActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.disableAutoRun");
    setGoToSelectionAction(PageId.PACKAGE_DISABLE_AUTO_RUN, "pkgName", SEL_F_MN_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
