/*
 * Builds the create/modify cluster page for admin sessions only, marking the context with the
 * modify action before constructing CreateModifyClusterPageG.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Controller for the modify cluster configuration page
 */
public class CreateModifyClusterController extends ControllerBase {

    public CreateModifyClusterController() throws IOException {
        super();
    }

    public PageG createPage(Context ctx, Session session) throws IOException {
        // verify role-based access control to this page
        if (!session.getSessionData().isUserAdmin())
            throw new PrivilegeException("No permission to execute cluster configuration.");

        ctx.setProperty("ClusterAction", "modify");
        return new CreateModifyClusterPageG(ctx, session);
    }
}
