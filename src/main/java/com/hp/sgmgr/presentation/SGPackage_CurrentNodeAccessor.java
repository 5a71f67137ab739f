/*
 * Supplies the whole SGPackage bean as the current-node value, leaving the renderer to pick out
 * the node.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_CurrentNodeAccessor extends FieldAccessor {
    
    SGPackage_CurrentNodeAccessor() {
        super(Field.PKG_CURNODE);
    }

    public Object getValue(Object bean) {
        return (SGPackage) bean;
    }
}
