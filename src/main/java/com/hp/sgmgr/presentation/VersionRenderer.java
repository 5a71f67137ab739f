/*
 * Renders Version values as string gadgets through the page helper, and has no separate null case,
 * unlike most renderers here.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class VersionRenderer extends FieldRenderer {
    VersionRenderer() {
        super(Version.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        return gadgetHelper.createString((Version) value);
    }
}
