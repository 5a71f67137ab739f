package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * The ClusterRunController implements the PageController interface.
 * The controller is used to create the ClusterRunPage.
 *
 */
public class ClusterRunController extends ControllerBase
{
    /** 
     * Creates a new instance of ClusterRunController
     */
    public ClusterRunController() throws IOException
    {
    }

    /** Creates an instance of the page.
     *
     * @param context the servlet context
     * @param session the servlet session
     */
    public PageG createPage(Context context, Session session)
                throws IOException
    {
        // Each call builds a new ClusterRunPageG from the servlet context and session passed in.
        return new ClusterRunPageG(context, session);
    }

}
