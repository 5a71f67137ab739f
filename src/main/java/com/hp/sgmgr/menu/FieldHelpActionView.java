package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.GoToAction;

/**
 * Help Page
 */
class FieldHelpActionView extends BaseActionView {

    /**
     * Constructs an action to view FieldHelp page
     * @param helper ActionHelper
     */
    public FieldHelpActionView(ActionHelper helper) {
        super(helper, "FieldHelpActionView");
        // No selection types, enabling condition or cluster checks apply to this view.
        setAction(new GoToAction(PageId.FIELD_HELP_TEST.getURL()));
    }

}
