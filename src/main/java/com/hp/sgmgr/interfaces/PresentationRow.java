/*
 * One row of a presentation, with its own id and master id; beans added whole or limited to given
 * fields feed the gadgets it creates per field.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.vse.ui.glib.Gadget;

public interface PresentationRow {

	public String getId();
	public String getMasterId();
	public void addBean(Object obj);
	public void addBean(Object obj, FieldSet fieldset);
	public void addBean(Object obj, Field fields[]);
	public void setSelectionType(ModelObjectTypes obj_type);
	public ModelObjectTypes getSelectionType();
	public Gadget createGadget(Field field);
	public PresentationRow createDetailRow(String s);


}
