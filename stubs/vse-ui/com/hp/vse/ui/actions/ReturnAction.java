// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.ReturnAction.
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Returns to the page that the last {@link LocalCallAction} was performed from; "main.do" when
 * there is none.
 */
public class ReturnAction extends Action
{
    static final String DEFAULT_URL = "main.do";

    public ReturnAction()
    {
    }

    public void perform(Context context, GlibSession session) throws IOException
    {
        LinkedList<String> stack = LocalCallAction.returnStack(session);
        String target = stack.isEmpty() ? DEFAULT_URL : stack.removeFirst();
        context.redirect(target);
    }
}
