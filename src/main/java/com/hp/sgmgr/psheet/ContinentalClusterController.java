package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * This is the controller for viewing a Continental Cluster in a property sheet
 * page.
 *
 */
public class ContinentalClusterController extends ControllerBase {

    /**
     * Create a new instance of ContinentalClusterController.
     * @throws IOException
     */
    public ContinentalClusterController() throws IOException {
        // Nothing is set up here; an IOException from the base constructor is passed on to the
        // caller.
        super();
    }

    /**
     * This creates the property sheet page for the continental cluster.
     *
     * @param context   the resource context for the page.
     * @param session   the session for the current user.
     * @return          This returns the new ContinentalCluster property sheet
     *                  page.
     */
    @Override
    public PageG createPage(Context context, Session session) throws IOException {
        // A new page per call; the page reads the continental cluster from the session's cluster
        // model when it is built.
        return new ContinentalClusterPage(context, session);
    }
}
