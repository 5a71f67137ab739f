/*
 * Binds the shared view-script runner to VIEW_UNODES; null params mean the script runs without
 * arguments.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewUnusedNodesCommand extends ViewScriptCommand implements Command {
	
	/**
	 * Class constructor.
	 */
	ViewUnusedNodesCommand(CommandUtility cmdUtil) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_UNODES, null);
	}

}
