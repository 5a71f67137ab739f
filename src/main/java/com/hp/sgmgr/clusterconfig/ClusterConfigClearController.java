/*
 * Controller that throws away the cluster configuration held in the session's sandbox and
 * redirects the browser to the main page, so it builds no page of its own.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * <p>
 * Cluster Config Controller Class.
 */
public class ClusterConfigClearController extends ControllerBase {

    /**
     * Public URL for this controller, read from PageId.CLUSTER_CONFIG_CLEAR when the class loads.
     */
    public static String CLUSTER_CFG_CLEAR_ACTION_MAPPING = PageId.CLUSTER_CONFIG_CLEAR.getURL();

    public  ClusterConfigClearController() {
    }

    public PageG createPage(Context context, Session sgmgrSession) throws IOException{

        sgmgrSession.getModuleRepository().getDatamodel().getClusterConfigSandbox().clear();
        context.redirect(PageId.MAIN.getURL());
        // No page is built, because the redirect above is the response.
        return null;
    }
}
