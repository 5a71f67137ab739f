/*
 * Serves the operation-log redirect page by building a new OpLogRedirectPageG from the request
 * context and session on each call.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class OpLogRedirectController extends ControllerBase
{
    public PageG createPage(Context context, Session session) throws IOException
    {
        return new OpLogRedirectPageG(context, session);
    }
}
