/*
 * Goes to the node run page, passing the selected nodes as nodeId. Unlike node halt, it adds no
 * cluster-up requirement.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeRunActionView extends BaseSelectionActionView
{

  public NodeRunActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.node.run");
    setGoToSelectionAction(PageId.NODE_RUN, "nodeId", SEL_NODES, true, false);
  }

}
