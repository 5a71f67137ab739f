/*
 * Administration entry that goes to the node halt page, passing the selected nodes as nodeId. It
 * requires the cluster to be up.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;

class NodeHaltActionView extends BaseSelectionActionView
{

  public NodeHaltActionView(ActionHelper anActionHelper, Session session)
  {
    super(anActionHelper, "admin.node.halt");
    setGoToSelectionAction(PageId.NODE_HALT, "nodeId", SEL_NODES, true, false);
    requireClusterUp(session);
  }

}
