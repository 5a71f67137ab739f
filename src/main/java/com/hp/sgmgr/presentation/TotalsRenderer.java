/*
 * Renders a Totals value as a totals gadget built from its x and y counts, such as the running and
 * total service counts.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Totals;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class TotalsRenderer extends FieldRenderer {
    TotalsRenderer() {
        super(Totals.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        // A null value gives an empty gadget carrying -1 instead of a totals gadget.
        if (value == null) { return createEmptyGadget(gadgetHelper, new Integer(-1)); }
        final Totals totals = (Totals) value;
        return createTotalsGadget(gadgetHelper, totals.getX(), totals.getY(), false);
    }
};
