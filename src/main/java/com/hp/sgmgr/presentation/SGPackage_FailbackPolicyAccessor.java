/*
 * Reports the failback policy only for FAILOVER packages. Every other package type yields
 * FAILBACK_POLICY.NA, so their stored policy is never read.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_FailbackPolicyAccessor extends FieldAccessor {

    SGPackage_FailbackPolicyAccessor() {
        super(Field.PKG_FAILBACK_POLICY);
    }

    public Object getValue(Object bean) {
        SGPackage sgp = (SGPackage) bean;
        if (sgp.getPackageType() == SGPackage.TYPE.FAILOVER) {
            return sgp.getFailbackPolicy();
        } else {
            return SGPackage.FAILBACK_POLICY.NA;
        }
    }

}
