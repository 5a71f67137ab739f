/*
 * Controller for the error page; it builds a GenericErrorPageG and inherits ControllerBase's
 * redirect handling for failures during construction.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class GenericErrorPageController extends ControllerBase {

    public GenericErrorPageController() throws IOException
    {
    }

    public PageG createPage(final Context context, Session session) throws IOException
    {
        return new GenericErrorPageG(context, session);
    }
}
