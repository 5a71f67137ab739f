/*
 * Menu entry that navigates locally to the main page URL. It is disabled with a same-page reason
 * when the helper's page id is the cluster view.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class MainView extends BaseActionView
{

  public MainView(ActionHelper anActionHelper)
  {
    super(anActionHelper, "viewMainTableSummary");
    setAction(new LocalGoToAction(PageId.MAIN.getURL()));
    if(anActionHelper.getPageId() == PageId.CLUSTER_VIEW)
    {
      setEnabled(false);
      setDisabledReason(anActionHelper
          .getLabel(DisabledReason.SAME_PAGE));
    }
  }

}
