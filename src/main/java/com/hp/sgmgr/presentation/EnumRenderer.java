/*
 * Renders BasicEnum values by their label. For help text it maps a label string back to the
 * matching instance of the enum class given at construction.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class EnumRenderer extends FieldRenderer
{
	EnumRenderer(Class valueType)
	{
		super(valueType);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		// Null gives an empty cell whose cell value is -1.
		if (value == null)
			return createEmptyGadget(helper, new Integer(-1));
		return helper.createString((BasicEnum)value);
    }

	protected Object stringToValue(PageHelper helper, Field field, String str) throws ConvertException
	{
		return findEnumValue(helper, getValueType(), str);
	}
}
