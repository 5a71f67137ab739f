/*
 * Supplies the page for control script editing by building a ControlScriptEditPageG from the
 * request context and session.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

public class ControlScriptEditController extends ControllerBase {

    public ControlScriptEditController(){
    }
    public PageG createPage(Context context,Session session)
           throws java.io.IOException  {
        return new com.hp.sgmgr.packageconfig.gadgets.ControlScriptEditPageG(context,session);
    }
}
