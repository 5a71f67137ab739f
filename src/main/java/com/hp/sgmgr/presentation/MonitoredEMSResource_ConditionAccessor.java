/*
 * Supplies the EMS condition field value of a monitored resource as a sorted list of its up
 * values.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MonitoredEMSResource_ConditionAccessor 
                extends FieldAccessor {
    MonitoredEMSResource_ConditionAccessor() {
        super(Field.EMS_CONDITION);
    }
    public Object getValue(Object res) {
        MonitoredEMSResource resource = (MonitoredEMSResource) res;
        // Copies the map's values into a new list, so sorting does not touch the resource's own
        // map; the values must be mutually Comparable.
        List values = new ArrayList(resource.getUpValues().values());
        Collections.sort(values);
        return values;
    }
}
