/*
 * Renders TimeDuration values as string gadgets. A null value is replaced by
 * TimeDuration.UNSPECIFIED before rendering, rather than being turned into an empty gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class TimeDurationRenderer extends FieldRenderer {
    TimeDurationRenderer() {
        super(TimeDuration.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        if (value == null) {
            value = TimeDuration.UNSPECIFIED;
        }
        return gadgetHelper.createString((TimeDuration) value);
    }
}
