/*
 * Shared base for renderers of package-on-node rows, with helpers that build the node-order text
 * and a yes/no icon cell.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

abstract class BasePackageOnNodeRenderer extends FieldRenderer
{
  BasePackageOnNodeRenderer()
  {
    super(PackageOnNode.class);
  }

  /**
   * Shows the node's order number and, for failover packages only, appends a primary label when
   * the order is 1 and isCurrentPackage is set, or an adoptive label when the order is above 1 and
   * showOnCC is set; for example, order 2 with showOnCC gives the number followed by the adoptive
   * text.
   */
  protected StringG createNodeOrderGadget(PageHelper pageHelper,
                                          PackageOnNode packageOnNode,
                                          boolean isCurrentPackage,
                                          boolean showOnCC)
  {
    // Without a row, the result is the createNAGadget gadget with the value -1.
    if (packageOnNode == null) return createNAGadget(pageHelper, new Integer(-1));

    final StringG orderGadget = pageHelper.createString(packageOnNode.getOrder());
    SGPackage.TYPE packageType = packageOnNode.getPackage().getPackageType();
    if (packageType == SGPackage.TYPE.FAILOVER) {
      if (packageOnNode.getOrder() == 1 && isCurrentPackage)
        orderGadget.append(" " +
                       pageHelper.getResourceString("PropertyPage",
                                                    "currentNode", "primary"));
      else
      if (packageOnNode.getOrder() > 1 && showOnCC)
        orderGadget.append(" " +
                       pageHelper.getResourceString("PropertyPage",
                                                    "currentNode", "adoptive"));
    }
    return orderGadget;
  }

  /**
   * YES becomes a 10 by 10 icon labelled with its text; every other value, null included, becomes
   * an empty gadget that carries the ordinal of NO.
   */
  protected Gadget createYesNo(PageHelper pageHelper, YesNo value)
  {
    if (value == YesNo.YES) return
        pageHelper.createIcon(YesNo.YES, "newIcon", 10, 10,
                              pageHelper.getLabel(YesNo.YES));
    else return createEmptyGadget(pageHelper, new Integer(YesNo.NO.getOrdinal()));
  }
}
