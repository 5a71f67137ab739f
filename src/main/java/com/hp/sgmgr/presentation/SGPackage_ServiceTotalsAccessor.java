/*
 * Counts the services in a package that are up on at least one node. It returns that count
 * together with the total number of services as a Totals value for PKG_SERVICE_TOTALS.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Totals;

import java.util.Iterator;

class SGPackage_ServiceTotalsAccessor extends FieldAccessor {
    SGPackage_ServiceTotalsAccessor() {
        super(Field.PKG_SERVICE_TOTALS);
    }

    public Object getValue(Object sourceObject) {
        final SGPackage sgpkg = ((SGPackage) sourceObject);
        int activeSrv = 0;
        for (Iterator iter = sgpkg.getServices().values().iterator(); iter.hasNext();) {
            if (isServiceRunning((Service) iter.next()))
                activeSrv++;
        }
        // Example: three services where only one has an UP node entry give Totals(1, 3), and an
        // empty service map gives Totals(0, 0).
        return new Totals(activeSrv, sgpkg.getServices().size());
    }

    /**
     * Returns at the first node whose status is UP, and a service with no node entries counts as
     * not running.
     */
    private boolean isServiceRunning(Service service) {
        // Check if the service runs on any node
        for (Iterator iter = service.getStatusOnNodes().values().iterator(); iter.hasNext();) {
            final ServiceOnNode svcOnNode = ((ServiceOnNode) iter.next());
            if (svcOnNode.getStatus() == Status.UP) { return true; }
        }
        return false;
    }
}
