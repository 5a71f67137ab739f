/*
 * Reads a package's initial auto-run flag for the PKG_INITIAL_AUTO_RUN field and converts it to an
 * EnabledState.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

class SGPackage_InitialAutoRunEnabledAccessor extends FieldAccessor {
    SGPackage_InitialAutoRunEnabledAccessor() {
        super(Field.PKG_INITIAL_AUTO_RUN);
    }

    public Object getValue(Object sourceObject) {
        SGPackage sgpkg = ((SGPackage) sourceObject);
        // The second argument tells toEnabledStateNA whether the package type is
        // SYSTEM_MULTI_NODE.
        return EnabledState.toEnabledStateNA(sgpkg.isInitialAutoRunEnabled(), sgpkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
    }
}
