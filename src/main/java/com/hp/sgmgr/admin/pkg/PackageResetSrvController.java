/*
 * Serves this controller's page: every createPage call builds a new PackageResetSrvPageG from the
 * given context and session.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageResetSrvController extends ControllerBase {
  public PageG createPage(Context context, Session session) throws IOException {
    return new PackageResetSrvPageG(context, session);
  }
  
}
