package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * The AboutPageController implements the PageController interface.
 *
 */
public class AboutPageController extends ControllerBase
{
    /** Creates a new instance of AboutPageController */
    public AboutPageController() throws IOException
    {
    }

    /**
     * Each call builds a new AboutPageG for the given context and session.
     */
    public PageG createPage(Context context, Session session)
                throws IOException
    {
        return new AboutPageG(context, session);
    }

}
