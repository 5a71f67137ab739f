/*
 * Shows a software extension's type label. When the type has a URL the label is a link that opens
 * in a new window; otherwise it is plain text.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LinkG;

class ExtensionTypeRenderer extends FieldRenderer
{
	ExtensionTypeRenderer()
	{
		super(com.hp.sgmgr.interfaces.datamodel.SoftwareExtension.class);
	}

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
		if (value == null)
			return createEmptyGadget(helper, new Integer(-2));
		SoftwareExtension ext = (SoftwareExtension)value;
		if (ext.getType().getURL() == null)
			return helper.createString(ext.getType());
		LinkG link = new LinkG(helper.getContext(), helper.autoName(), ext.getType().getURL(), helper.createString(ext.getType()));
		// The link's cell value is the type's ordinal as an Integer, the same kind of value as the
		// -2 used for null.
		link.setCellValue(new Integer(ext.getType().getOrdinal()));
		link.setTarget("_blank");
		return link;
    }

}
