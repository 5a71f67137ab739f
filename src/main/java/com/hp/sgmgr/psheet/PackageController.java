package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

/**
 * This is the controller for a package property sheet page.
 *
 */
public class PackageController extends ControllerBase {

    /**
     * A fresh PackagePage is built for each call from the given context and session.
     */
    public PageG createPage(Context context, Session session) {
        return new PackagePage(context, session);
    }
}
