/*
 * Declares an empty abstract Action subtype with no members of its own.
 */
package com.hp.sgmgr.utils.actions;

import com.hp.vse.ui.actions.Action;

public abstract class SessionSelectionAction extends Action {
	
}
