/*
 * Renders an SGPackage value as a totals gadget. The gadget shows how many of the package's node
 * entries have switching enabled, out of all its node entries.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

class SGPackage_SwitchingTotalsRenderer extends FieldRenderer {
    SGPackage_SwitchingTotalsRenderer() {
        super(SGPackage.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        final SGPackage pkg = (SGPackage) value;

        int totalNodesWithSwitching = 0;
        // Example: a package on four nodes with switching enabled on three passes 3 and 4 to
        // createTotalsGadget, and a package with no nodes passes 0 and 0.
        for (Iterator iter = pkg.getNodes().values().iterator(); iter.hasNext();) {
            final PackageOnNode pon = (PackageOnNode) iter.next();
            if (pon.isSwitchingEnabled()) {
                totalNodesWithSwitching++;
            }
        }

        // Nodes with switching enabled out of all nodes of the package
        return createTotalsGadget(gadgetHelper, totalNodesWithSwitching, pkg.getNodes().size(), false);
    }
}
