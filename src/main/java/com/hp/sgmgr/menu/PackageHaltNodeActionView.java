/*
 * Administration entry that goes to the halt-on-node page with the SEL_F_MN_PACKAGES selection as
 * pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageHaltNodeActionView extends BaseSelectionActionView
{

  public PackageHaltNodeActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.haltNode");
    setGoToSelectionAction(PageId.PACKAGE_HALT_NODE, "pkgName", SEL_F_MN_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
