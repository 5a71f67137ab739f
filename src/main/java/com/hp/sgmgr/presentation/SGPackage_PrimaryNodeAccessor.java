/*
 * Resolves a package's primary node name for the PKG_PRIMARY_NODE field. getValue casts the source
 * and delegates to the protected getPackagePrimaryNode, which subclasses can override.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Iterator;

class SGPackage_PrimaryNodeAccessor extends FieldAccessor {
    SGPackage_PrimaryNodeAccessor() {
        super(Field.PKG_PRIMARY_NODE);
    }

    public Object getValue(Object sourceObject) {
        return getPackagePrimaryNode((SGPackage) sourceObject);
    }

    protected String getPackagePrimaryNode(SGPackage sgpkg) {
        // Only FAILOVER packages are searched, and the first node entry of type PRIMARY, in the
        // map's iteration order, supplies the name.
        if (sgpkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
            for (Iterator iter = sgpkg.getNodes().values().iterator(); iter.hasNext();) {
                final PackageOnNode pkgOnNode = ((PackageOnNode) iter.next());
                if (pkgOnNode.getType() == PackageOnNode.TYPE.PRIMARY) { return pkgOnNode.getNode().getName(); }
            }
        }
        // Non-failover packages, and failover packages with no PRIMARY entry, yield an empty
        // string rather than null.
        return "";
    }
}
