/*
 * Derives a package's auto-run display value as an EnabledState from its auto-run flag, passing as
 * the second argument whether the package type is SYSTEM_MULTI_NODE.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_AutoRunEnabledAccessor extends FieldAccessor {

    SGPackage_AutoRunEnabledAccessor() {
        super(Field.PKG_AUTO_RUN);
    }

    public Object getValue(Object bean) {
        SGPackage sgp = (SGPackage) bean;
        return EnabledState.toEnabledStateNA(sgp.isAutoRunEnabled(),
                sgp.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }

}
