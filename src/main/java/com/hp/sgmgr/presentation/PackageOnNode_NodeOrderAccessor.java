/*
 * Makes the field value the package-on-node object itself, so its renderer can read both the order
 * and the package type.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;

class PackageOnNode_NodeOrderAccessor 
                extends FieldAccessor {
    PackageOnNode_NodeOrderAccessor() {
        super(Field.PKG_NODE_ORDER);
    }
    public Object getValue(Object pn) {
        return (PackageOnNode) pn;
    }
}
