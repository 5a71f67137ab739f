/*
 * Administration entry that goes to the package halt page with the SEL_PACKAGES selection as
 * pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageHaltActionView extends BaseSelectionActionView
{

  public PackageHaltActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.halt");
    setGoToSelectionAction(PageId.PACKAGE_HALT, "pkgName", SEL_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
