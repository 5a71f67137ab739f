// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.LocalCallAction.
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.LinkedList;

/**
 * "Calls" another page of this application: remembers the page the action was posted from on a
 * per-session return stack (see {@link ReturnAction}) and then goes to the URL.
 */
public class LocalCallAction extends LocalGoToAction
{
    /** Session attribute holding the return stack (a LinkedList of page URLs, top first). */
    static final String RETURN_STACK = "vse.returnStack";
    /** Request field, set by the page runtime, naming the page the form was posted from. */
    static final String FROM_PAGE = "vse.page";

    /** For decoding only. */
    public LocalCallAction()
    {
    }

    public LocalCallAction(String url)
    {
        super(url);
    }

    public void perform(Context context, GlibSession session) throws IOException
    {
        String from = context.getParameter(FROM_PAGE);
        if (from != null && from.length() > 0) {
            returnStack(session).addFirst(from);
        }
        super.perform(context, session);
    }

    @SuppressWarnings("unchecked")
    static LinkedList<String> returnStack(GlibSession session)
    {
        Object stack = session.getAttribute(RETURN_STACK);
        if (!(stack instanceof LinkedList)) {
            stack = new LinkedList<String>();
            session.setAttribute(RETURN_STACK, stack);
        }
        return (LinkedList<String>) stack;
    }
}
