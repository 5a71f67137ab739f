/*
 * Base for cluster-manager pages that keep the local system's cluster in a protected field. The
 * constructor and each data refresh call initCluster. initCluster stores the cluster, or stores
 * null for pages built with ignoreNoCluster; otherwise NoClusterException propagates out.
 * calcTitle shows the cluster name when there is one. RefreshDataAction turns SG exceptions raised
 * while reloading the local system into a redirect to the error page.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGNoCmviewclException;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.text.MessageFormat;

public class BasePageG extends ToolPageG {

    protected Cluster cluster;
    private boolean ignoreNoCluster;

    protected BasePageG(Context context, Session session, PageId pageId) {
        this(context, session, pageId, false);
    }

    /**
     * @param ignoreNoCluster  if true, a missing cluster leaves cluster null instead of throwing
     */
    protected BasePageG(Context context, Session session, final PageId pageId, final boolean ignoreNoCluster) {

        super(context, session, pageId, ToolId.SG_MANAGER);

        this.ignoreNoCluster = ignoreNoCluster;

        // Runs after ignoreNoCluster is assigned, because initCluster reads that flag.
        initCluster();
    }

    protected void refreshData() {

        super.refreshData();

        // Re-reads the cluster after the base refresh so the field matches the refreshed
        // localSystem.
        initCluster();
    }

    public void updateDataModel() {

        long tmstmp = localSystem.getTimeStamp().getValue();

        long now = System.currentTimeMillis();

        long dif = now - tmstmp;

        // Integer division truncates, so with a REFRESH_SECONDS of 30, a gap of 29999 ms gives 29
        // and no refresh, while 30000 ms gives 30 and triggers refreshData.
        long diffSecond = dif / 1000;

        if (diffSecond > (REFRESH_SECONDS - 1))
            refreshData();
    }

    private void initCluster()
    throws NoClusterException
    {
        try {
            cluster = localSystem.getCluster();
        } catch (NoClusterException e) {
            // NoClusterException is unchecked, since the constructor throws it without declaring
            // it; ControllerBase.createPage maps it to the NO_CLUSTER error page.
            if (!ignoreNoCluster) throw e;
            cluster = null;
        }
    }

    protected String calcTitle() {
        if (cluster == null)
            return super.calcTitle();
        else
            return MessageFormat.format(helper.getResourceString("BasePage", "titleWithClusterName", "label"), new Object[] { cluster.getName() });
    }

    protected Action createRefreshDataAction() {
        return new BasePageG.RefreshDataAction();
    }

    public static class RefreshDataAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper)
        {
            try {
                session.getModuleRepository().getDatamodel().getLocalSystem();
            } catch (SGNoCmviewclException noCmviewclExc) {
                redirectToErrorPage(context, session, GenericError.SG_NO_CMVIEWCL);
            } catch (SGErrorException sgErrorExc) {
                redirectToErrorPage(context, session, GenericError.SG_ERROR);
            }
            // Returns null whether or not a redirect was issued.
            return null;
        }

        public void redirectToErrorPage(Context context, GlibSession session, GenericError genericError) {
            final GoToAction action = new GoToAction(PageId.ERROR.getURL());
            // The error travels by ordinal, and GenericErrorPageG decodes it with
            // GenericError.getByOrdinal.
            action.appendParameter("genericErrorMsg", Integer.toString(genericError.getOrdinal()));
            try {
                action.perform(context, session);
            } catch (IOException e) {
                // Unlike ControllerBase.redirectToErrorPage, an IOException here is printed and
                // not propagated.
                e.printStackTrace();
            }
        }

    } // of class BasePageG.RefreshDataAction



} // BasePageG
