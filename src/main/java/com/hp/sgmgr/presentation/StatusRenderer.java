/*
 * Renders Status values with the page helper's status gadget, and parses text back into a Status
 * by looking it up among the enum values with findEnumValue.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class StatusRenderer extends FieldRenderer {
    StatusRenderer() {
        super(Status.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        // A null value gives an empty gadget carrying Status.NA.
        if (value == null) { return createEmptyGadget(gadgetHelper, Status.NA); }
        return gadgetHelper.createStatus((Status) value);
    }

    protected Object stringToValue(PageHelper gadgetHelper, Field field, String str) throws ConvertException {
        return findEnumValue(gadgetHelper, Status.class, str);
    }
}
