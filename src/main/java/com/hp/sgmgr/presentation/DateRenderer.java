/*
 * Renders Date field values as text in the date style given at construction, either as a plain
 * string or as a gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Date;

class DateRenderer extends FieldRenderer
{
    private DateType dateType;

	DateRenderer(DateType dateType)
	{
		super(Date.class);
		this.dateType = dateType;
	}

	public String toString(PageHelper helper, Field field, Object value)
	{
		// Null stays null here rather than becoming empty text.
		if (value == null)
			return null;
		return helper.formatDate((Date)value, this.dateType);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		return helper.createString((Date)value, this.dateType);
    }
}
