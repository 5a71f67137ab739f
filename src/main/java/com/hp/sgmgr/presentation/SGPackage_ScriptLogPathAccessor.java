/*
 * Builds the array of script log paths shown for the PKG_LOG_PATH field, choosing the paths by
 * testing the package's flags in a fixed order.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_ScriptLogPathAccessor extends FieldAccessor {
    SGPackage_ScriptLogPathAccessor() {
        super(Field.PKG_LOG_PATH);
    }

    public Object getValue(Object sourceObject) {
        final SGPackage sgpkg = ((SGPackage) sourceObject);
        // A UPCC package and an explicitly specified log path both use the stored path, and both
        // are tested before the separate-scripts case.
        if (sgpkg.isUPCC()) { return new String[] { sgpkg.getScriptLogPath() }; }
        if (sgpkg.isSpecifyDifferentScriptLogPath()) { return new String[] { sgpkg.getScriptLogPath() }; }
        // With separate run and halt scripts, two default log paths are derived, run first and
        // then halt.
        if (sgpkg.isSpecifyDifferentScriptPaths()) {
            return new String[] { sgpkg.getDefaultScriptLogPath(sgpkg.getRunScriptPath()),
                    sgpkg.getDefaultScriptLogPath(sgpkg.getHaltScriptPath()) };
        }
        return new String[] { sgpkg.getDefaultScriptLogPath(sgpkg.getRunScriptPath()) };
    }
}
