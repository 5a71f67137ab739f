/*
 * Returns the whole ServiceOnNode as the SRV_NODE_MAX_RESTARTS value, so a renderer can read both
 * its restart policy and its allowed restart count.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

class ServiceOnNode_MaxRestartsAccessor extends FieldAccessor {
    ServiceOnNode_MaxRestartsAccessor() {
        super(Field.SRV_NODE_MAX_RESTARTS);
    }

    public Object getValue(Object sourceObject) {
        return (ServiceOnNode) sourceObject;
    }
}
