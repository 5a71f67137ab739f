/*
 * Base for continental-cluster pages. Construction and each refresh load the local cluster and its
 * continental cluster, and refuse to build the page when the continental cluster is not
 * configured. Auto-refresh is switched on for every such page, and the title shows the continental
 * cluster's name.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.NoCCClusterException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;

import java.text.MessageFormat;

public class CCBasePageG extends ToolPageG {

    protected Cluster cluster;
    protected ContinentalCluster ccCluster;

    protected CCBasePageG(Context context, Session session, PageId pageId) {
        super(context, session, pageId, ToolId.CC_MANAGER);
        setAutoRefresh(true);
        initCCCluster();
    }

    protected void refreshData() {
        super.refreshData();
        initCCCluster();
    }

    private void initCCCluster()
    throws NoClusterException, NoCCClusterException
    {

        try {
            cluster = localSystem.getCluster();
            if (cluster != null) {
                // ccCluster is only reassigned when a cluster exists; with a null cluster it keeps
                // its earlier value.
                ccCluster = cluster.getContinentalCluster(false);
                if (!ccCluster.isConfigured()) {
                    // Unchecked, like NoClusterException; ControllerBase maps it to the
                    // NO_CC_CLUSTER error page.
                    throw new NoCCClusterException("Continental Cluster is not configured");
                }
            }
        } catch (NoClusterException e) {
            throw e;
        }
    }

    /**
     * Tests cluster but formats ccCluster's name, relying on initCCCluster having set both
     * together.
     */
    protected String calcTitle() {
        if (cluster == null)
            return super.calcTitle();
        else
            return MessageFormat.format(helper.getResourceString("CCBasePage", "titleWithClusterName", "label"), new Object[] { ccCluster.getName() });
    }

    protected Action createRefreshDataAction() {
        return new CCRefreshDataAction();
    }

    public static class CCRefreshDataAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper)
        {
            // Nothing is caught here, so any exception from reloading the local system propagates
            // to the caller.
            session.getModuleRepository().getDatamodel().getLocalSystem();
            return null;
        }
    }

} // CCBasePageG
