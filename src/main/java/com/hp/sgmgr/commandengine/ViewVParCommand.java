/*
 * Binds the shared view-script runner to VIEW_VPAR, appending the node name as its single script
 * argument.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewVParCommand extends ViewScriptCommand implements Command {

	/**
	 * ViewVParCommand constructor
	 */
	ViewVParCommand(CommandUtility cmdUtil, String nodeName) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_VPAR, new String[] {
			nodeName
		});
	}
	
}
