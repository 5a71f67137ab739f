/*
 * Troubleshooting entry that goes to the package alerts page with the selected packages as
 * packageId. It adds no cluster-up requirement.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class PackageStatusActionView extends BaseSelectionActionView
{

  public PackageStatusActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "troubleshooting.packageStatus");
    setGoToSelectionAction(PageId.PACKAGE_ALERTS, "packageId", SEL_PACKAGES, false, false);
  }

}
