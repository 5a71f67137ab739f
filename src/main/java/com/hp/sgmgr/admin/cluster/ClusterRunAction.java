package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.glib.Context;

/**
 * The ClusterRunAction implements the Action interface and invokes dispatch
 * to admin cluster run page
 *
 */
public class ClusterRunAction extends BaseAction
{
    /**
     * The perform method invokes the ClusterRun page.
     *
     * @param context the servlet context
     * @param session the servlet session
     * @param helper  the action helper instance.
     * @return        the page control to invoke the ClusterRun page.
     */
    public Action perform(Context context, Session session, ActionHelper helper)
    {
         // Navigates to the cluster run page URL with first=true appended, which sets this entry
         // apart from requests to that page without the flag.
         GoToAction action = new GoToAction(PageId.CLUSTER_RUN.getURL());
         action.appendParameter("first", "true");
         return action;
    }

}
