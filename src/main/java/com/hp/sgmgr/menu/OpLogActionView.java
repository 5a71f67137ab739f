/*
 * Menu entry whose notifier is an operation log window created by the helper.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;

class OpLogActionView extends BaseActionView
{

  public OpLogActionView(ActionHelper anActionHelper)
  {
    super(anActionHelper, "oplog");
    setNotifier(anActionHelper.createOperationLogWindow());
  }

}
