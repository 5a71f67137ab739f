/*
 * Exposes the source object itself as the field value. The constructor asserts, when assertions
 * are enabled, that the field's class can be assigned to its value type.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

class SimpleFieldAccessor extends FieldAccessor {
    SimpleFieldAccessor(Field f) {
        super(f);
        assert f.getValueType().isAssignableFrom(f.getFieldClass()) : f;
    }

    public Object getValue(Object sourceObject) {
        return sourceObject;
    }
}
