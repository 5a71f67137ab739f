/*
 * Module that creates presentations for a page and field set, wraps one or many fields in a
 * FieldSet, and renders a field value as a help gadget.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

public interface PresentationIF extends ModuleInstance {

	public Presentation createPresentation(PageHelper pageHelper, String name, FieldSet fields);
	public FieldSet getFieldSet(Field field);
	public FieldSet getFieldSet(Field fields[]);
	public Gadget renderFieldValueForHelp(PageHelper pageHelper, Field field, String tag);

}
