/*
 * Makes the field value the node itself, leaving the package totals to be worked out when the
 * value is rendered.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;

class Node_PackageTotalsAccessor extends FieldAccessor {
 
	Node_PackageTotalsAccessor() {
		super(Field.NODE_PACKAGE_TOTALS);
	}	

	public Object getValue(Object item) {
		return (Node) item;
	}
}
