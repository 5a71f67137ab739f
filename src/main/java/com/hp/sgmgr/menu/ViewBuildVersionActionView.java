/*
 * Menu entry that goes to the about page URL through GoToAction, where MainView uses
 * LocalGoToAction.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.GoToAction;

class ViewBuildVersionActionView extends BaseActionView
{

  public ViewBuildVersionActionView(ActionHelper anActionHelper)
  {
    super(anActionHelper, "viewBuildVersion");
    setAction(new GoToAction(PageId.ABOUT.getURL()));
  }

}
