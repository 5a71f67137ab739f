/*
 * Renders script log path values through ArrayRenderer, except that a null value is handed to
 * createNAGadget with an empty string.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class ScriptLogPathRenderer extends ArrayRenderer {
    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        if (value == null) {
            return createNAGadget(gadgetHelper, "");
        }
        return super.createGadget(gadgetHelper, field, value);
    }
}
