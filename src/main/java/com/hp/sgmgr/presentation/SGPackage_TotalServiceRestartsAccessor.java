/*
 * Sums the restart attempts across every node entry of every service in a package and returns the
 * sum as an Integer for PKG_TOTAL_SERVICE_RESTARTS.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

import java.util.Iterator;

class SGPackage_TotalServiceRestartsAccessor extends FieldAccessor {
    SGPackage_TotalServiceRestartsAccessor() {
        super(Field.PKG_TOTAL_SERVICE_RESTARTS);
    }

    public Object getValue(Object sourceObject) {
        final SGPackage sgpkg = ((SGPackage) sourceObject);

        int totalRestarts = 0;
        // Example: one service with 2 and 1 attempts on its nodes and a second service with 0 give
        // a total of 3, and a package with no services gives 0.
        for (Iterator iter = sgpkg.getServices().values().iterator(); iter.hasNext();) {
            totalRestarts += getServiceRestarts((Service) iter.next());
        }
        return new Integer(totalRestarts);
    }

    /**
     * Adds getRestartsAttempted over the service's node map, so a service with no node entries
     * contributes 0.
     */
    private int getServiceRestarts(Service service) {
        int restarts = 0;
        for (Iterator iter = service.getStatusOnNodes().values().iterator(); iter.hasNext();) {
            final ServiceOnNode svcOnNode = ((ServiceOnNode) iter.next());
            restarts += svcOnNode.getRestartsAttempted();
        }
        return restarts;
    }
}
