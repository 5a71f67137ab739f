/*
 * Controller whose createPage builds a new PackageDisableAutoRunPageG on each call, passing the
 * request context and session straight through.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageDisableAutoRunController extends ControllerBase {

  public PackageDisableAutoRunController() {
  }

  public PageG createPage(Context context, Session session) throws IOException {
    return new PackageDisableAutoRunPageG(context, session);
  }
}
