/*
 * Supplies the dependee field of a package dependency as a package object instead of the
 * dependency's own dependee value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;

class PackageDependency_DependeeAccessor extends FieldAccessor {
    PackageDependency_DependeeAccessor() {
        super(Field.PKG_DEP_DEPENDEE);
    }
    public Object getValue(Object o) {
        PackageDependency pd = (PackageDependency) o;
        // The dependee is looked up in the cluster of the dependent package.
        Cluster c = pd.getDependent().getCluster();
        return c.getPackage(pd.getDependee());
    }
}
