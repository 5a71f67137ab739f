/*
 * Administration entry that goes to the package move page with the SEL_F_PACKAGES selection as
 * pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageMoveActionView extends BaseSelectionActionView
{

  public PackageMoveActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.move");
    setGoToSelectionAction(PageId.PACKAGE_MOVE, "pkgName", SEL_F_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
