/*
 * Builds the menu entry that opens the control script editor in a new window for one failover or
 * multinode package, disabled on site-aware clusters.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

/**
 * Contruct action to edit package control script
 */
class ControlScriptEditActionView extends BaseSelectionActionView {
    
    /**
     * Constructor
     *
     * @param helper  ActionHelper
     * @param session Session
     */
    public ControlScriptEditActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.controlScriptEdit");
        // Must precede building the notifier, whose parameter value reads the selection state set
        // here.
        setSelectionParameters(SEL_F_MN_PACKAGES, false, false);
        requireNoSiteAware(session);
        // pkgName gets the implicit package id if one fits, else "=SELECTION="; scriptAction stays
        // empty.
        setNotifier (new CreateWindowNotifier (PageId.PACKAGE_SCRIPT_EDIT.getURL() + "?" +
                "pkgName" + "=" + getNotifierSelectionParamValue() + "&" +
                "scriptAction" + "=",
                "sgmgr_script",
                "toolbar=yes, location=no, width=800, height=800, resizable=yes, scrollbars=yes"));
    }
}
