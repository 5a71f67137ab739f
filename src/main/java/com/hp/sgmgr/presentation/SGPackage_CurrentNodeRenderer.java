/*
 * Shows where a package runs. For a FAILOVER package it prints the current node's name, adds a
 * localized adoptive suffix when that node is an ALTERNATE, and prints an empty string when there
 * is no current node. For any other package type it builds a totals gadget of up nodes against all
 * nodes.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

class SGPackage_CurrentNodeRenderer extends FieldRenderer {
    static Class sgPackageClass;
    
    SGPackage_CurrentNodeRenderer() {
        super(sgPackageClass == null ? sgPackageClass = PresentationModule.loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage") : sgPackageClass);
    }

    /**
     * Expects the package itself as the value, as SGPackage_CurrentNodeAccessor supplies it.
     */
    public Gadget createGadget(PageHelper helper, Field field, Object value) {
        SGPackage pkg = (SGPackage) value;
        if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
            PackageOnNode pkgOnNode = pkg.getCurrentNode();
            String textString = pkgOnNode != null ? pkgOnNode.getNode().getName() : "";
            if (pkgOnNode != null && pkgOnNode.getType() == PackageOnNode.TYPE.ALTERNATE) {
                textString += " " + helper.getResourceString("PropertyPage", "currentNode", "adoptive");
            }
            return helper.createString(textString);
        } else {
            return createTotalsGadget(helper, getPkgUpNodesCount(pkg), pkg.getNodes().size(), true);
        }
    }
    
    // counts nodes whose package is up; -1 once any node's status is unknown
    private int getPkgUpNodesCount(SGPackage pkg) {
        // For example, statuses UP, DOWN, UP give 2, shown against a total of 3. Statuses UP,
        // UNKNOWN, UP stop at the second node and give -1.
        int count = 0;
        for (Iterator it = pkg.getNodes().values().iterator(); it.hasNext(); ) {
            PackageOnNode pkgOnNode = (PackageOnNode) it.next();
            if (pkgOnNode.getStatus() == Status.UP) {
                count += 1;
            } else if (pkgOnNode.getStatus() == Status.UNKNOWN) {
                count = -1;
                break;
            }
        }
        return count;
    }
}
