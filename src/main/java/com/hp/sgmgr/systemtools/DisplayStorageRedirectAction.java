package com.hp.sgmgr.systemtools;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.net.InetAddress;
import java.util.Iterator;

public class DisplayStorageRedirectAction extends BaseAction {

	/**
	 * When set, this id is used instead of the user's typed selection.
	 */
	private String implicitNodeId;
	

	public String getImplicitNodeId() {
		return implicitNodeId;
	}
	
	public void setImplicitNodeId(String id) {
		this.implicitNodeId = id;
	}

	public Action perform(
		Context context,
		Session session,
		ActionHelper helper) {

		/*
		 * determine the selected nodeId 
		 */
		String nodeId = calcNodeId(session);

		String url = null;
		CreateWindowNotifier windowNotifier = null;
		
		/*
		 * fetch the node from the data model
		 */
		Node node = (Node) session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getNodes().get(nodeId);
		
		/*
		 * form the url and create a window notifier
		 */

		String domainSuffix = null;
		try {
			// The canonical name is taken only to borrow its domain suffix, e.g. "a.b.c" gives
			// ".b.c", so a node named "n1" becomes "n1.b.c".
			String localhost = InetAddress.getLocalHost().getCanonicalHostName();
			// A name without a dot gives indexOf -1, and substring(-1) throws, so the catch below
			// falls back to the bare node name.
			domainSuffix = localhost.substring(localhost.indexOf("."));
		} catch (Exception ex) {
			// no domain part available
			domainSuffix = "";
		};

		String hostname = node.getName() + domainSuffix;
		
		url = "http://" + hostname + ":" + "2301" 
			+ "/fs/fs.cgi?toptab.sel=vg_tab";
		
		windowNotifier = new CreateWindowNotifier(url, "fsweb", "toolbar=yes, scrollbars=yes, location=no, width=800, resizable=yes, height=600");
		
		/*
		 * add the new webpage notifier to xecution context
		 */
		context.getPageLoadNotifier().addNotifier(windowNotifier);

		//all done
		return null;
	}
	
	/**
	 * The implicit id wins; otherwise only the first selected object counts. Returns null when
	 * neither exists.
	 */
	private String calcNodeId(Session session) {
		
		String ret = null;

		/*
		 * determine the selected nodeId from the implicit id (if it exists)
		 *  or from the typed selection (if it exists)
		 */
		if (implicitNodeId != null) {
			ret = implicitNodeId;
		} else {
			Iterator it = session.getTypedSelection().iterator();
			if (it.hasNext()) {
				SelectedObject so = (SelectedObject)it.next();
				ret = so.getId();
			}
		}
		return ret;
	}
}
