package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * The ClusterHaltController implements the PageController interface.
 * The controller is used to create the ClusterHaltPage.
 *
 */
public class ClusterHaltController extends ControllerBase
{
    /**
     *  Creates a new instance of ClusterHaltController
     */
    public ClusterHaltController() throws IOException
    {
    }

    /**
     * Creates an instance of the page.
     *
     * @param context the servlet context
     * @param session the servlet session
     */
    public PageG createPage(Context context, Session session)
                throws IOException
    {
        // Returns a new halt page on each call. The page counts running packages in its
        // constructor, so its warning reflects that moment.
        return new ClusterHaltPageG(context, session);
    }

}
