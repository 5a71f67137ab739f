/*
 * Creates a PackageMovePageG for the given context and session whenever ControllerBase asks for a
 * page; it keeps no state.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class PackageMoveController
    extends ControllerBase
  {
    public PageG createPage(Context context, Session session) throws IOException
      { return new PackageMovePageG(context, session); }
  }
