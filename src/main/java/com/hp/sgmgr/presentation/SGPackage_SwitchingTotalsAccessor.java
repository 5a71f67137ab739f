/*
 * Returns the cast package itself as the PKG_SWITCHING_TOTALS value, so any counting has to be
 * done by whatever renders it.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_SwitchingTotalsAccessor extends FieldAccessor {
    SGPackage_SwitchingTotalsAccessor() {
        super(Field.PKG_SWITCHING_TOTALS);
    }

    public Object getValue(Object sourceObject) {
        return (SGPackage) sourceObject;
    }
}
