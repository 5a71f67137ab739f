/*
 * Renders the error page chosen by the genericErrorMsg request parameter: a spacer row, then the
 * bold message for that GenericError. The buttons depend on the error. NO_CLUSTER offers a refresh
 * that reloads and returns to the main page, plus a button to cluster creation. Every other error
 * offers the main-page button and the operation log.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.ActionNotifier;

public class GenericErrorPageG extends LayoutPageG {

    public GenericErrorPageG(Context context, Session session) {
        super(context, session, PageId.ERROR);

        // Empty subtitle, because LayoutPageG.calcSubTitle returns this value for the banner.
        setPageTitle("");

        LayoutG grid = new LayoutG(context, "bodyLayout", 1);

        // Post-increment puts the spacer in row 0 and the message in row 1.
        int row = 0;

        grid.setCell(row++, 0, new SpacerG(context, helper.autoName(), 30, 30));

        // Expects the parameter to hold an integer ordinal as written by redirectToErrorPage;
        // parseInt throws NumberFormatException if it is absent or not numeric.
        GenericError genericError = GenericError.getByOrdinal(Integer.parseInt(context.getParameter("genericErrorMsg")));

        StringG errStr = helper.createString(genericError);

        // Only the NO_CC_CLUSTER message gets a link appended after its text, and that link uses
        // the same URL as both its label and its target.
        if (genericError == GenericError.NO_CC_CLUSTER) {
            String url = "http://docs.example";
            GoToAction goTo = new GoToAction(url);
            StringG urlStr = helper.createString(url);
            ActionView av = new ActionView(url, "", goTo);
            errStr.append(helper.createLink(av, urlStr));
        }

        errStr.setBold(true);

        grid.setCell(row++, 0, errStr);

        setPageContents(grid);

        if (genericError == GenericError.NO_CLUSTER) {

            ButtonG refreshButton = new NotifierButtonG(context, helper.autoName(),
                                                        helper.getResourceString("ToolPage", "refreshButton", "label"),
                                                        new ActionNotifier(new RefreshAndRedirectAction()));

            addPageButton(refreshButton);

            ButtonG createClusterButton = new NotifierButtonG(context, "createClusterButton", helper.getResourceString("createClusterButton", "label"),
                                                              new ActionNotifier(new GoToAction(PageId.CLUSTER_EDIT.getURL())));

            addPageButton(createClusterButton);

        } else {
            addMainPageButton();


            ButtonG opLogButton = new NotifierButtonG(context, "opLogButton",
                                                      helper.getResourceString("Menu", "oplog", "label"),
                                                      helper.createOperationLogWindow());
            addPageButton(opLogButton);
        }

    }

    public static class RefreshAndRedirectAction extends BaseAction {

        public Action perform(final Context context, final Session session, final ActionHelper helper) {

            // The returned local system is not used; unless this call throws, the main page is
            // shown whether or not a cluster now exists.
            session.getModuleRepository().getDatamodel().getLocalSystem();
            return session.getModuleRepository().propertyPages().displayMainPage();
        }
    }

}
