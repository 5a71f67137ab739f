/*
 * Administration entry that goes to the disable-node-switching page with the SEL_F_MN_PACKAGES
 * selection as pkgName. It requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageDisableNodeSwitchActionView extends BaseSelectionActionView
{

  public PackageDisableNodeSwitchActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.package.disableNodeSwitch");
    setGoToSelectionAction(PageId.PACKAGE_DISABLE_NODE_SWITCHING, "pkgName", SEL_F_MN_PACKAGES, true, false);
    requireClusterUp(session);
  }

}
