/*
 * Opens the property page for the selected packages, passing them under the package type's
 * property-sheet parameter name.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;

class PackageView extends BaseSelectionActionView
{

  public PackageView(ActionHelper anActionHelper)
  {
    super(anActionHelper, "packageProperties");
    setGoToSelectionAction(modules.propertyPages().displayPropertiesForSelection(SGObjectType.PACKAGE), SGObjectType.PACKAGE.getPsheetParamName(), SEL_PACKAGES, false, false);
  }

}
