/*
 * Fallback renderer that shows any value through its toString, with null shown as an empty string.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class DefaultRenderer extends FieldRenderer
{
	DefaultRenderer()
	{
		super(Object.class);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		if (value == null)
			value = "";
		return helper.createString(value.toString());
    }
}
