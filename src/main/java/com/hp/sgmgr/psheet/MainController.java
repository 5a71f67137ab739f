/*
 * Handles a request without building a page: createPage fetches the main page display action from
 * the property pages module, performs it with the given context and session, and returns null.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class MainController extends ControllerBase {

    public MainController() throws IOException {
        super();
    }

    public PageG createPage(Context context, Session session) throws IOException {
        final Action mainPageAction = session.getModuleRepository().propertyPages().displayMainPage();
        mainPageAction.perform(context, session);
        return null;
    }
}
