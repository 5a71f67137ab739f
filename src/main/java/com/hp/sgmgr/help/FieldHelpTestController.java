/*
 * Controller whose createPage returns a new FieldHelpTestPage for the given context and session.
 */
package com.hp.sgmgr.help;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class FieldHelpTestController extends ControllerBase {

	public PageG createPage(Context ctx, Session session)
		throws IOException
	{
		return new FieldHelpTestPage(ctx, session);
	}

}
