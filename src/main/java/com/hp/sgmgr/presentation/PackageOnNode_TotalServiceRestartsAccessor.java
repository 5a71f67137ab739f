/*
 * Supplies the total number of service restarts attempted for a package on one node, summed over
 * the package's services.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

import java.util.Iterator;

class PackageOnNode_TotalServiceRestartsAccessor 
                extends FieldAccessor {
    PackageOnNode_TotalServiceRestartsAccessor() {
        super(Field.PKG_NODE_TOTAL_SERVICE_RESTARTS);
    }
    public Object getValue(Object pn) {
        PackageOnNode pon = (PackageOnNode) pn;
        SGPackage pkg = pon.getPackage();
        int total = 0;
        // Each service's status on this node is looked up by the node's id. For example, two
        // services with 3 and 1 restarts attempted give 4, and a package with no services gives 0.
        for (Iterator it = pkg.getServices().values().iterator(); 
                            it.hasNext();) {
            Service s = (Service) it.next();
            ServiceOnNode son = (ServiceOnNode) s.getStatusOnNodes().get(
                pon.getNode().getId());
            // A service with no status on this node is skipped and adds nothing to the total.
            if (son == null) continue;
            total += son.getRestartsAttempted();
        }
        return new Integer(total);
    }
}
