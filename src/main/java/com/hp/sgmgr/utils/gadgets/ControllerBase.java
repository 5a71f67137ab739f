/*
 * Template for page controllers. The final glib entry point casts the session and delegates to the
 * abstract createPage. Any data-model exception thrown while the page is being built becomes a
 * redirect to the error page with a matching GenericError code. After such a redirect the method
 * returns null instead of a page.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.NoCCClusterException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGNoCmviewclException;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Core facilities to support initialization of PageG Controllers
 */
public abstract class ControllerBase extends GlibController {

    public final PageG createPage(final Context context, GlibSession session) throws IOException {

        try {
            // The cast requires the glib session to be a Session; a ClassCastException is not
            // caught.
            return createPage(context, (Session) session);
        } catch (PrivilegeException e) {
            redirectToErrorPage(context, session, GenericError.NO_PERMISSIONS);
        } catch (NoClusterException e) {
            redirectToErrorPage(context, session, GenericError.NO_CLUSTER);
        } catch (NoCCClusterException e) {
            redirectToErrorPage(context, session, GenericError.NO_CC_CLUSTER);
        } catch (SGNoCmviewclException e) {
            // Java rejects a catch clause that an earlier, broader one already covers, so if
            // SGNoCmviewclException extends SGErrorException it must stay ahead of it.
            redirectToErrorPage(context, session, GenericError.SG_NO_CMVIEWCL);
        } catch (SGErrorException e) {
            redirectToErrorPage(context, session, GenericError.SG_ERROR);
        }
        return null;
    }

    public void redirectToErrorPage(Context context, GlibSession session, GenericError genericError) throws IOException {
        final GoToAction action = new GoToAction(PageId.ERROR.getURL());
        // Passes the ordinal, which GenericErrorPageG parses back into a GenericError.
        action.appendParameter("genericErrorMsg", Integer.toString(genericError.getOrdinal()));
        // An IOException from the redirect propagates to the caller of createPage.
        action.perform(context, session);
    }

    /**
     * This is a customized version of createPage, that can redirect to
     * an error page
     * @param context   context
     * @param session   session cast to Session
     * @return          a page reflecting this controller
     * @throws IOException
     * @throws PrivilegeException
     */
    public abstract PageG createPage(final Context context, Session session) throws IOException, PrivilegeException;
}
