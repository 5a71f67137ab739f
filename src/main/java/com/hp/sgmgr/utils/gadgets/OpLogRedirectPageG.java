/*
 * Renders a status page for the command named by the cmdID parameter, and on page load sets a
 * script variable sURL to the next address. Without wait, it reports the operation as started and
 * points at the success URL. With wait, it reads the command status and picks the success URL, the
 * failure URL, or a link back to itself while the command still runs. The page refreshes every
 * five seconds, and any target URL that fails NewWindowController.isLocalUrl becomes null.
 */
package com.hp.sgmgr.utils.gadgets;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.notifiers.SimpleNotifier;

/** page that waits for an operation and then redirects to a success or failure url */
public class OpLogRedirectPageG extends BasePageG
{
    /** constructor builds the status message and the redirect notifier */
    public OpLogRedirectPageG(Context context, Session session)
    {
        super(context, session, PageId.OPERATION_LOG_REDIRECT, true);

        CommandEngineIF ceif = modules.getCommandEngine();

        String        noOplog = context.getParameter("noOpLog");
        String        cmdID   = context.getParameter("cmdID");
        OperationData cmd     = ceif.getOperation(cmdID);
        boolean       wait    = (context.getParameter("wait") != null);
        // An absolute or protocol-relative URL, or one containing control characters or
        // backslashes, is replaced by null here.
        String        sURL    = relativeUrl(context.getParameter("successURL"));
        String        fURL    = relativeUrl(context.getParameter("failureURL"));

        setPageTitle(helper.getResourceString("title", "label"));
        setPageRefresh(true);

        // set a shorter refresh time of five seconds
        setPageRefreshSeconds(5);

        // if oplog does not exist, create it
        if (noOplog == null)
        {
            // The running-state link below always includes noOpLog, so reloads while polling do
            // not open another log window.
            context.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow(cmdID));
        }

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.addTableAttr("cellspacing", "10");


        // normal logic
        if (wait == true)
        {
            // getOperation gives null for a hidden-on-success command that succeeded
            Command.CommandStatus status = (cmd == null) ? Command.CommandStatus.COMPLETED : cmd.getStatus();
            // COMPLETED shows the success text and targets sURL, and FAILED or KILLED targets
            // fURL. Any other status counts as still running.
            if (status == Command.CommandStatus.COMPLETED)
            {
                // operation has completed
                modules.getDatamodel().getLocalSystem();
                layout.setCell(0,0, helper.createString(helper.getResourceString("main", "success")));
                layout.setCell(1,0, helper.createString(helper.getResourceString("main", "redir")));
                // escapeJs keeps quotes and backslashes in the URL from ending the single-quoted
                // script literal.
                SimpleNotifier note = new SimpleNotifier("sURL='" + escapeJs(sURL) + "';");
                context.getPageLoadNotifier().addNotifier(note);
            }
            else if ((status == Command.CommandStatus.FAILED) || (status == Command.CommandStatus.KILLED))
            {
                // operation has completed
                layout.setCell(0,0, helper.createString(helper.getResourceString("main", "failure")));
                layout.setCell(1,0, helper.createString(helper.getResourceString("main", "redir")));
                SimpleNotifier note = new SimpleNotifier("sURL='" + escapeJs(fURL) + "';");
                context.getPageLoadNotifier().addNotifier(note);
            }
            else
            {
                layout.setCell(0,0, helper.createString(helper.getResourceString("main", "running")));
                // The next target is this page again with the same cmdID and wait=true, so polling
                // repeats until a terminal status. sURL and fURL are URL-encoded first so their
                // own '?', '&' and '=' do not split this query: "/a?b=1" becomes "%2Fa%3Fb%3D1",
                // which escapeJs then leaves unchanged.
                SimpleNotifier note = new SimpleNotifier("sURL='" + PageId.OPERATION_LOG_REDIRECT.getURL() + "?noOpLog=&cmdID=" + escapeJs(cmdID) + "&wait=true" + "&successURL=" + escapeJs(encodeParam(sURL)) + "&failureURL=" + escapeJs(encodeParam(fURL)) + "';");
                context.getPageLoadNotifier().addNotifier(note);
            }
        }

        // starting logic
        else
        {
            // operation had started
            modules.getDatamodel().getLocalSystem();
            layout.setCell(0,0, helper.createString(helper.getResourceString("main", "init")));
            layout.setCell(1,0, helper.createString(helper.getResourceString("main", "redir")));
            SimpleNotifier note = new SimpleNotifier("sURL='" + escapeJs(sURL) + "';");
            context.getPageLoadNotifier().addNotifier(note);
        }

        this.setPageContents(layout);
    }

    /** returns the url if it is relative to this site, otherwise null */
    private static String relativeUrl(String url)
    {
        // Delegates to the shared check so both classes apply one rule; relativeUrl(null) is null
        // because isLocalUrl(null) is false.
        return NewWindowController.isLocalUrl(url) ? url : null;
    }

    /** encodes a value for use as a url query parameter */
    private static String encodeParam(String value)
    {
        // Encodes as UTF-8 form data, so a space becomes '+'; null passes through unchanged.
        return (value == null) ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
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
                // element; other unlisted characters are copied as they are.
                case '<':  buf.append("\\u003c"); break;
                case '>':  buf.append("\\u003e"); break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }
}
