package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * <p>
 * Controller class for the cluster delete confirmation page. 
 */
public class ClusterDeleteConfirmationController extends ControllerBase {

    /**
     * Constructor.
     */
    public ClusterDeleteConfirmationController() throws IOException {
    }

    /**
     * Create the cluster delete confirmation page.
     * @param context A reference to the user's request context.     
     */
    public PageG createPage(Context context, Session sgmgrSession) throws IOException{
        // A new confirmation page is built per request. It checks the cluster status itself and
        // disables OK unless the cluster is DOWN.
        return new ClusterDeleteConfirmationPageG(context, sgmgrSession);
    }
}
