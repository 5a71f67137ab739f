/*
 * Makes the field value the item itself, cast to NamedObject, so the field's renderer receives the
 * whole object.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;

class NamedObjectAccessor extends FieldAccessor {
    NamedObjectAccessor(Field f) {
        super(f);
    }
    public Object getValue(Object item) {
        return (NamedObject) item;
    }
}
