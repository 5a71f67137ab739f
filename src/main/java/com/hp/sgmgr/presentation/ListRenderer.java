/*
 * Renders a List field as text through the helper's listToString, and null as an empty cell whose
 * cell value is an empty string.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.List;

class ListRenderer extends FieldRenderer
{
	ListRenderer()
	{
		super(java.util.List.class);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		if (value == null)
			return createEmptyGadget(helper, "");
		return helper.createString(helper.listToString((List)value));
    }
}
