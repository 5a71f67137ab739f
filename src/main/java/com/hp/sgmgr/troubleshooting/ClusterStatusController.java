/*
 * Serves the cluster status troubleshooting page: each createPage call builds a new
 * ClusterStatusPageG from the given context and session, so every call returns fresh page content.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ClusterStatusController extends ControllerBase {

	public ClusterStatusController() throws IOException {
		super();
	}

  /**
   * create and return the page gadget
   */
  public PageG createPage(Context context, Session session) throws IOException {

    return new ClusterStatusPageG(context, session);
  }



}
