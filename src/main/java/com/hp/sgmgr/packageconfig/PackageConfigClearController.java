/*
 * Abandons any package configuration in progress by clearing the session's package-config sandbox
 * and resetting the tab selection, then redirects to the main page.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.packageconfig.gadgets.CreateModifyPackagesPageG;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

public class PackageConfigClearController extends ControllerBase {

    public PackageConfigClearController(){
    }
    public PageG createPage(Context context,Session session)
           throws java.io.IOException  {
    	CreateModifyPackagesPageG.cancelPackageConfig(context,session);
		context.redirect(PageId.MAIN.getURL());
		// No page is built because the response has already been sent as a redirect.
		return null;
    }

}
