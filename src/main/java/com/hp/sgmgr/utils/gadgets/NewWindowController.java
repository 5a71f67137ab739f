/*
 * Builds a blank redirect page whose load script may open an 800x600 popup and then always
 * navigates the current window. The popup address comes from the newWindowUrl parameter: it is
 * URL-decoded, vetted by isLocalUrl and escaped by escapeJs before it reaches script. The redirect
 * target is the main page or an action decoded from newWindowRedirectAction. OpLogRedirectPageG
 * reuses isLocalUrl to vet its own targets.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.io.IOException;
import java.net.URLDecoder;

public class NewWindowController extends ControllerBase
{
    public NewWindowController() throws IOException
    {
        super();
    }
    
    public PageG createPage(Context context, Session session) throws IOException
    {
        ActionNotifier anotify = null;
        PageG answer = new PageG(context, "redirect_page", "Redirect");

        // window features are fixed
        String url = URLDecoder.decode(context.getParameter("newWindowUrl"));
        // The check runs on the decoded, unescaped text. escapeJs adds backslashes, which
        // isLocalUrl rejects, so swapping the two steps would refuse any address containing a
        // quote.
        boolean openWindow = isLocalUrl(url);
        url = escapeJs(url);
        String name = escapeJs(context.getParameter("newWindowName"));
        CreateWindowNotifier windownote = new CreateWindowNotifier(
        	url, name, "toolbar=yes, location=no, width=800, resizable=yes, height=600"
        );
        
        
        // set redirect options
        String redirect = context.getParameter("newWindowRedirectAction");
        
        // default to main screen
        if (redirect == null)
        {
            GoToAction action = new GoToAction(PageId.MAIN.getURL());
            anotify = new ActionNotifier(action);
        }

        // use specific redirect
        else
        {
        	// The cast throws ClassCastException if the decoded action is a different Action
        	// subtype.
        	GoToAction action = (GoToAction)Action.decode(redirect);
            anotify = new ActionNotifier(action);
        }

        
        // window notifier (only for a local address) and redirect notifier
        CompoundNotifier cnotify = new CompoundNotifier();
        // A non-local address drops only the popup; the redirect notifier is added either way, so
        // the page still navigates.
        if (openWindow)
        {
            cnotify.addNotifier(windownote);
        }
        cnotify.addNotifier(anotify);
        
        answer.makeForm();
        // The combined script runs as the page's onload handler, so the popup and the redirect
        // happen in the browser once the form page loads.
        answer.setOnLoadEvent(cnotify.emit());
        return(answer);
    }

    /** true if the value is a path on this server, with no scheme or host */
    static boolean isLocalUrl(String value)
    {
        // "//host/x" is refused here because it is protocol-relative, and the trim also refuses "
        // //host/x".
        if (value == null || value.trim().startsWith("//"))
        {
            return false;
        }
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c < ' ' || c == '\\')
            {
                return false;
            }
        }
        // Only characters before the first '/', '?' or '#' can form a scheme. "/a:b" returns true
        // at index 0, "mailto:x" returns false at the ':' at index 6, and "page.html", which has
        // none of these characters, falls through to true.
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '/' || c == '?' || c == '#')
            {
                return true;
            }
            if (c == ':')
            {
                return false;
            }
        }
        return true;
    }

    /** escapes a value for use inside a single-quoted script string */
    private static String escapeJs(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': buf.append("\\\\"); break;
                case '\'': buf.append("\\'"); break;
                case '"':  buf.append("\\\""); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                // '<' and '>' become unicode escapes so the value cannot close an enclosing script
                // element.
                case '<':  buf.append("\\u003c"); break;
                case '>':  buf.append("\\u003e"); break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }
}
