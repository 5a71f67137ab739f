package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class NodeController extends ControllerBase {

    /**
     * Create a new instance of NodeController.
     * @throws IOException
     */
    public NodeController() throws IOException {
        // Only the base constructor runs; its IOException is declared and passed on.
        super();
    }

    /**
     * This creates the property sheet page for a node.
     *
     * @param context the resource context for the page.
     * @param session the session for the current user.
     * @return This returns the new node property sheet page.
     */
    @Override
    public PageG createPage(Context context, Session session) throws IOException {
        // A new NodePage per call; that page reads "nodeId" from the context to pick its node.
        return new NodePage(context, session);
    }
}
