/*
 * Opens the property page for the selected nodes, passing them under the node type's
 * property-sheet parameter name.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;

class NodeView extends BaseSelectionActionView
{

  public NodeView(ActionHelper anActionHelper)
  {
    super(anActionHelper, "nodeProperties");
    setGoToSelectionAction(modules.propertyPages().displayPropertiesForSelection(SGObjectType.NODE), SGObjectType.NODE.getPsheetParamName(), SEL_NODES, false, false);
  }

}
