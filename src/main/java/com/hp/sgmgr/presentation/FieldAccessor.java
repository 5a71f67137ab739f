/*
 * Base for reading a field's value from a bean. Subclasses supply getValue, and setValue throws
 * UnsupportedOperationException unless a subclass overrides it.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

abstract class FieldAccessor
{
    protected Field field;

    public FieldAccessor(Field field)
    {
        this.field = field;
    }

	public Field getField()
	{
		return this.field;
	}

    public abstract Object getValue(Object bean);

    public Class getValueType()
    {
		Class valueType = this.field.getValueType();
		assert (valueType != null) : this.field;
		return valueType;
    }

	public void setValue(Object bean, Object value) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

}
