/*
 * Reports the failover policy only for FAILOVER packages. Every other package type yields
 * FAILOVER_POLICY.NA, so their stored policy is never read.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_FailoverPolicyAccessor extends FieldAccessor {

    SGPackage_FailoverPolicyAccessor() {
        super(Field.PKG_FAILOVER_POLICY);
    }

    public Object getValue(Object bean) {
        SGPackage sgp = (SGPackage) bean;
        if (sgp.getPackageType() == SGPackage.TYPE.FAILOVER) {
            return sgp.getFailoverPolicy();
        } else {
            return SGPackage.FAILOVER_POLICY.NA;
        }
    }

}
