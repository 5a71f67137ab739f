/*
 * Renders Priority field values as text, and shows an empty gadget carrying Priority.UNSPECIFIED
 * when the value is null.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class PriorityRenderer extends FieldRenderer {
    PriorityRenderer() {
        // The Priority class is loaded on first construction and cached in this class's own static
        // field, separate from the module's cache.
        super(priorityClass == null ? priorityClass = PresentationModule.loadClass("com.hp.sgmgr.utils.Priority") : priorityClass);
    }

    public Gadget createGadget(PageHelper helper, Field field, Object value) {
        Gadget gadget;
        if (value == null) {
            gadget = createEmptyGadget(helper, Priority.UNSPECIFIED);
        } else {
            gadget = helper.createString((Priority)value);
        }
        return gadget;
    }
    
    //classes
    private static Class priorityClass;
}
