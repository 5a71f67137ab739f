/*
 * Renders an Integer field as text, with null shown as an empty cell whose cell value is -1.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class IntegerRenderer extends FieldRenderer
{
	IntegerRenderer()
	{
		super(Integer.class);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		if (value == null)
			return createEmptyGadget(helper, new Integer(-1));
		return helper.createString(((Integer)value).intValue());
    }
}
