/*
 * Page controller whose createPage builds a new NodeRunPageG from the request context and session;
 * its constructor does no work.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Controller class for the Node Run page
 */

public class NodeRunController extends ControllerBase {
    


    public NodeRunController() throws IOException {


    }

    public PageG createPage(Context cxt, Session session) throws IOException {

         return new NodeRunPageG(cxt, session);

    }

}
