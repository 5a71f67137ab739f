/*
 * Creates a new PackageRunNodePageG from the request context and session each time the framework
 * asks this controller for a page.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageRunNodeController extends ControllerBase {
    public PageG createPage(Context context, Session session) throws IOException {
        return new PackageRunNodePageG(context, session);
    }
}
