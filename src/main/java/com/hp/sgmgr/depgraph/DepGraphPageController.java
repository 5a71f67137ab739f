package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * This class is the page controller for the dependency graph page.
 */
public class DepGraphPageController extends ControllerBase {

    /**
     * Constructor placed here to document access level.
     *
     * @throws java.io.IOException passed on from the base class
     */
    public DepGraphPageController()
        throws IOException {
        super();
    }

    /**
     * Create the dependency graph page 
     *
     * @param context The GLib context
     * @param session The user session
     * @return the HTML Page
     * @throws IOException if some error occurs
     */
    public PageG createPage(Context context, Session session)
        throws IOException {
        // A new page is built on every call. Building it also constructs the renderer and renders
        // the PNG.
        return new DepGraphPageG(context, session);
    }


}
