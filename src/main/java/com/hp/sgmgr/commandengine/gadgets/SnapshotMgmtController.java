/*
 * Supplies the snapshot management page: each createPage call builds a new SnapshotMgmtPageG for
 * the given context and session.
 */
package com.hp.sgmgr.commandengine.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Snapshot management controller for the demo UI.
 *
 */
public class SnapshotMgmtController extends ControllerBase {	
	public SnapshotMgmtController() throws IOException {
		super();
	}
	
	public PageG createPage(Context context, Session session) throws IOException {
 		return new SnapshotMgmtPageG(context, session);
 	}
}
