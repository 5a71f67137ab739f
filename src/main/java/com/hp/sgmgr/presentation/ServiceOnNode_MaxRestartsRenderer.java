/*
 * Renders a ServiceOnNode's maximum restarts. The UNKNOWN, DISALLOWED and UNLIMITED policies show
 * as the policy string with a numeric cell value attached, and any other policy shows the allowed
 * restart count.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class ServiceOnNode_MaxRestartsRenderer extends FieldRenderer {
    ServiceOnNode_MaxRestartsRenderer() {
        super(Integer.class);
    }

    public Gadget createGadget(PageHelper gadgetHelper, Field field, Object value) {
        // A null value gives an empty gadget carrying -2, which differs from the -1, 0 and 999999
        // cell values set below.
        if (value == null) { return createEmptyGadget(gadgetHelper, new Integer(-2)); }
        final ServiceOnNode srv = (ServiceOnNode) value;

        // Show 'disallowed', 'unlimited' or 'unknown' if these are the
        // allowed values.
        final ServiceOnNode.RESTART_POLICY rp = srv.getRestartPolicy();
        final StringG str = gadgetHelper.createString(rp);
        if (rp == ServiceOnNode.RESTART_POLICY.UNKNOWN) {
            str.setCellValue(new Integer(-1));
        } else if (rp == ServiceOnNode.RESTART_POLICY.DISALLOWED) {
            str.setCellValue(new Integer(0));
        } else if (rp == ServiceOnNode.RESTART_POLICY.UNLIMITED) {
            // large number stands for unlimited restarts
            str.setCellValue(new Integer(999999));
        } else {
            // For any other policy the policy string built above is dropped, and
            // getRestartsAllowed is shown without setting a cell value.
            return gadgetHelper.createString(srv.getRestartsAllowed());
        }
        return str;
    }

}
