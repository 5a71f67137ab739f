/*
 * Controller for the cluster configuration apply page: each request gets a new
 * ClusterConfigApplyPageG built from the request context and the user's session, and the
 * controller keeps no state between requests.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * <p>
 * ClusterConfigApply Controller Class.
 */
public class ClusterConfigApplyController extends ControllerBase {

    public ClusterConfigApplyController() throws IOException {
    }
        
    public PageG createPage(Context context, Session sgmgrSession) throws IOException{

        return new ClusterConfigApplyPageG(context, sgmgrSession);
    }
}
