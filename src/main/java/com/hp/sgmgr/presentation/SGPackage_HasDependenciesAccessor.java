/*
 * Gives Yes when the package is a dependee, a dependent or both, and No when it is neither,
 * converting the result through YesNo.toYesNo.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.YesNo;

class SGPackage_HasDependenciesAccessor extends FieldAccessor {

    SGPackage_HasDependenciesAccessor() {
        super(Field.PKG_HAS_DEPENDENCIES);
    }

    public Object getValue(Object bean) {
        SGPackage sgp = (SGPackage) bean;
        return YesNo.toYesNo(sgp.isDependee() || sgp.isDependent());
    }

}
