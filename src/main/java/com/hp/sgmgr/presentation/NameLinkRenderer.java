/*
 * Renders a named object as a link to it and turns it into plain text by its name.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class NameLinkRenderer extends FieldRenderer {
    NameLinkRenderer () {
        super(NamedObject.class);
    }
    /**
     * The text form is only the object's name.
     */
    public String toString(PageHelper helper, Field field, Object value) {
        return ((NamedObject) value).getName();
    }
    public Gadget createGadget(PageHelper helper, Field field, Object value) {
        // A null value gives an empty gadget built with an empty string instead of a link.
        if (value == null) {
            return createEmptyGadget(helper, "");
        }
        return helper.createNameLink((NamedObject) value);
    }
}
