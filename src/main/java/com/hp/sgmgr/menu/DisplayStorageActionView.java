package com.hp.sgmgr.menu;

import com.hp.sgmgr.systemtools.DisplayStorageRedirectAction;
import com.hp.sgmgr.utils.actions.ActionHelper;

/**
 * Display Storage Properties
 */
class DisplayStorageActionView extends BaseSelectionActionView {

    /**
	 * Contruct action to display Storage Properties
	 * @param helper  ActionHelper
	 */
	public DisplayStorageActionView(ActionHelper helper)
    {
		super(helper, "systemtools.DisplayStorage");
		// This must precede getImplicitSelectionValue() below, which reads the implicit state; with
		// no implicit node the id is null.
		setSelectionParameters(SEL_NODES, false, false);
		DisplayStorageRedirectAction action = new DisplayStorageRedirectAction();
        action.setImplicitNodeId(getImplicitSelectionValue());
        setAction(action);
    }
}
