package com.hp.sgmgr.utils.actions;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/**
 * 
 * Abstract base class for defining actions to serve pages that are part of SG Manager.
 * The toolkit will set the {@link #pageId} member based on the name of the page
 * that the action needs to be mapped to (see SG Manager guidelines). 
 * When the action is executed, this data member will be given to the {@link ActionHelper} 
 * constructor prior to calling the {@link #perform(Context, Session, ActionHelper) 
 * perform method}.
 * <p>
 * NOTE: Most actions corresponding to navigational elements in SG Manager tend to perform a 
 * <i>go-to</i> or a redirect to a different page, and thus should be based on (or derived from) 
 * {@link com.hp.vse.ui.actions.GoToAction} 
 * (and not on this base class).
 * <p>
 * All actions corresponding to operating on the System Under Management (SUM) or local SG Manager data,
 * should be based on this class, directly or indirectly.
 */
public abstract class BaseAction extends Action {
	
    protected PageId pageId;

    public BaseAction(PageId pageId) {
        this.pageId = pageId;
    }

    // The page stays unset until setPageName is called
    public BaseAction() {
        this.pageId = null;
    }

    /**
     * Final so that every subclass gets the helper built the same way. The session must be a
     * Session, or the cast throws ClassCastException.
     */
    public final void perform(Context context, GlibSession s) throws IOException {
        Session session = (Session)s;

        // A new helper per call, holding the current pageId. If that is null, the helper's
        // page-relative lookups throw NullPointerException.
        final ActionHelper actionHelper = new ActionHelper(context, session, pageId);

        final Action nextAction = perform(context, session, actionHelper);

        // The returned action runs with the same context and original session. Null ends the
        // chain.
        if (nextAction != null) {
            nextAction.perform(context, s);
        }
    }

    /**
     * Called by {@link #perform(Context, GlibSession)}.
     * 
     * @param actionContext
     * @param session
     * @param actionHelper
     * @return An {@link com.hp.vse.ui.actions.Action} object to perform next,
     * or null (if no action is needed).
     */
    protected abstract Action perform(Context actionContext, Session session, ActionHelper actionHelper);

    /**
     * Maps the page name to its page id; a null name clears the page id.
     * 
     * @param pageName
     */
    public void setPageName(String pageName) {
        if (pageName == null) {
            this.pageId = null;
        } else {        	
            this.pageId = PageId.getPageIdByPageName(pageName);
        }
    }

    /**
     * Returns the page name that was mapped to this action.  If a page name was
     * never set, this method will return null.
     */
    public String getPageName() {
    	return pageId != null ? pageId.getPageName() : null;
    }
}
