package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PersistentSelection;

import java.util.Collection;

/**
 * This class implements the controller class for the cluster property sheet
 * page.
 */
public class ClusterController extends ControllerBase implements PersistentSelection {

    /**
     * This method creates the content page for this controller.
     *
     * @param context the resource context for all content within this page
     * @param session the session containing the data model for the page
     */
    public PageG createPage(Context context, Session session) {
        // Each call builds a fresh ClusterPage bound to the given context and session; nothing is
        // kept between calls.
        return new ClusterPage(context, session);
    }

    /**
     * This method validates the persistent selection.
     *
     * @param context the resource context of the current view
     * @param session the session for the current user
     * @return always <code>null</code>
     */
    public Collection validateSelection(Context context, GlibSession session) {
        // No check is made; null is returned whatever the context or session hold.
        return null;
    }
}
