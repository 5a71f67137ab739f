/*
 * Shows a Boolean field as an enabled-state label: null maps to NOT_APPLICABLE, and true and false
 * go through EnabledState.toEnabledState.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class EnabledRenderer extends FieldRenderer
{
	EnabledRenderer()
	{
		super(Boolean.class);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		Boolean b = (Boolean)value;
		return helper.createString(b == null ? EnabledState.NOT_APPLICABLE : EnabledState.toEnabledState(b.booleanValue()));
    }
}
