/*
 * Renders a package's order on a node as its number with a localized primary or adoptive label,
 * and shows a not-applicable gadget for anything that is not a failover package.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class PackageOnNode_NodeOrderRenderer
    extends BasePackageOnNodeRenderer
{
    public Gadget createGadget(PageHelper helper, Field field, Object value) {
        PackageOnNode pn = (PackageOnNode) value;
        // display the order only for failover packages
        if (pn == null || pn.getPackage().getPackageType() != SGPackage.TYPE.FAILOVER) {
            return createNAGadget(helper, new Integer(-1));
        }
        StringG s = helper.createString(pn.getOrder());
        // Order 1 appends the primary label, as in "1 primary"; any order above 1 appends the
        // adoptive label; an order of 0 or less shows only the number.
        if (pn.getOrder() == 1) {
            s.append(" " + helper.getResourceString("PropertyPage",
                                                    "currentNode",
                                                    "primary"));
        } else if(pn.getOrder() > 1) {
            s.append(" " + helper.getResourceString("PropertyPage",
                                                    "currentNode",
                                                    "adoptive"));
        }
        return s;
    }
}
