/*
 * Serves the DSAU configuration troubleshooting page: each createPage call returns a new
 * ConfigureDSAUPageG built from the given context and session, and the constructor only runs the
 * base setup.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class ConfigureDSAUController extends ControllerBase {

	public ConfigureDSAUController() throws IOException {
		super();
	}

  /**
   * create and return the page gadget
   */
  public PageG createPage(Context context, Session session) throws IOException {
    return new ConfigureDSAUPageG(context, session);
  }

}
