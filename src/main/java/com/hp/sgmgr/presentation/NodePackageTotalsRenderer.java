/*
 * Renders a node's package totals as the number of packages that are up out of the node's total
 * package count.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

class NodePackageTotalsRenderer extends FieldRenderer {

	NodePackageTotalsRenderer() {
		super(Node.class);
	}

	public Gadget createGadget(PageHelper helper, Field field, Object rowValue) {

		Node node = (Node) rowValue;

		// A null node gives an empty gadget built with -1.
		if(node == null) {
			return createEmptyGadget(helper, new Integer(-1));
		}

		// The count is the number of packages on the node. Each UP package adds one; any UNKNOWN
		// package sets the up count to -1 and stops the loop. For example, 3 packages with 2 up
		// and 1 down give 2 of 3.
		int count = node.getPackages().size();
		int numUp = 0;
		for(Iterator ics = node.getPackages().values().iterator();
			ics.hasNext();) {
			PackageOnNode pn = (PackageOnNode) ics.next();
			if(pn.getStatus().equals(Status.UP)) {
				numUp++;
			} else if(pn.getStatus().equals(Status.UNKNOWN)) {
				numUp = -1;
				break;
			}
		}

		return createTotalsGadget(helper, numUp, count, false);
	}
}
