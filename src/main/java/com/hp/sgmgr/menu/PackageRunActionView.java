/*
 * Administration entry that goes to the package run page with the SEL_PACKAGES selection as
 * pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageRunActionView extends BaseSelectionActionView
{

  public PackageRunActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.run");
    setGoToSelectionAction(PageId.PACKAGE_RUN, "pkgName", SEL_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
