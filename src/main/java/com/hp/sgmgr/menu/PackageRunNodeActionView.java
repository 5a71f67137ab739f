/*
 * Administration entry that goes to the run-on-node page with the SEL_F_MN_PACKAGES selection as
 * pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageRunNodeActionView extends BaseSelectionActionView
{

  public PackageRunNodeActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.runNode");
    setGoToSelectionAction(PageId.PACKAGE_RUN_NODE, "pkgName", SEL_F_MN_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
