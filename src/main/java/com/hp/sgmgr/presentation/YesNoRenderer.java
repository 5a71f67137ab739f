/*
 * Renders Boolean values as YesNo strings: true and false map through YesNo.toYesNo, while null
 * shows as YesNo.NOT_APPLICABLE instead of being unboxed.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class YesNoRenderer extends FieldRenderer {
    YesNoRenderer() {
        super(Boolean.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        final Boolean bool = (Boolean) value;
        return gadgetHelper.createString(bool == null ? YesNo.NOT_APPLICABLE : YesNo.toYesNo(bool.booleanValue()));
    }
}
