/*
 * Controller whose createPage builds a new PackageStatusPageG from each call's context and
 * session; its constructor adds nothing beyond ControllerBase.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageStatusController extends ControllerBase {

  public PackageStatusController() throws IOException {
  }

  public PageG createPage(Context context, Session session) throws IOException {

    return new PackageStatusPageG(context, session);
  }
}
