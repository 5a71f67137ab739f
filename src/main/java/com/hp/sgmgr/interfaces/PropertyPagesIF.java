/*
 * Module that returns navigation actions to an object's property page, to the property page for a
 * selection of an object type, or to the main page.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;

public interface PropertyPagesIF extends ModuleInstance {


	public GoToAction displayProperties(NamedObject sgObject);
	public GoToSelectionAction displayPropertiesForSelection(SGObjectType objectType);
	public GoToAction displayMainPage();

}
