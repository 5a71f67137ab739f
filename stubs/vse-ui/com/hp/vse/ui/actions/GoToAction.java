// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.GoToAction.
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends the browser to a URL (app-relative such as "main.do", or absolute) with the appended
 * parameters. perform records the redirect on the Context; the servlet sends it.
 */
public class GoToAction extends Action
{
    private String url;
    /** name/value pairs in order; a name may repeat */
    private final List<String[]> parameters = new ArrayList<String[]>();

    /** For decoding only. */
    public GoToAction()
    {
    }

    public GoToAction(String url)
    {
        this.url = url;
    }

    public void appendParameter(String name, String value)
    {
        parameters.add(new String[] { name, value });
    }

    /** The base URL, without the appended parameters. */
    public String getURL()
    {
        return url;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    /** The appended parameters as name/value pairs, in order. */
    public List<String[]> getParameters()
    {
        return Collections.unmodifiableList(parameters);
    }

    /** The appended parameters as a URL query (bean property used by encode/decode). */
    public String getParameterString()
    {
        return buildQuery(parameters);
    }

    public void setParameterString(String query)
    {
        parameters.clear();
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                parameters.add(new String[] { dec(pair), "" });
            }
            else {
                parameters.add(new String[] { dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)) });
            }
        }
    }

    /** The URL with the appended parameters, URL-encoded. */
    public String getFullURL()
    {
        return joinURL(url, buildQuery(parameters));
    }

    public void perform(Context context, GlibSession session) throws IOException
    {
        context.redirect(getFullURL());
    }

    static String buildQuery(List<String[]> params)
    {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(enc(p[0])).append('=').append(enc(p[1] == null ? "" : p[1]));
        }
        return sb.toString();
    }

    static String joinURL(String base, String query)
    {
        String b = base == null ? "" : base;
        if (query.length() == 0) {
            return b;
        }
        if (b.indexOf('?') < 0) {
            return b + "?" + query;
        }
        return (b.endsWith("?") || b.endsWith("&")) ? b + query : b + "&" + query;
    }
}
