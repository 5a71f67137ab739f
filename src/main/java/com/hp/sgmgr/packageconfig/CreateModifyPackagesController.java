/*
 * Supplies the page for creating or modifying a package by building a CreateModifyPackagesPageG
 * from the request context and session.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

public class CreateModifyPackagesController extends ControllerBase {

    public CreateModifyPackagesController(){
    }
    public PageG createPage(Context context,Session session)
           throws java.io.IOException  {
        return new com.hp.sgmgr.packageconfig .gadgets.CreateModifyPackagesPageG(context,session);
    }
}
