/*
 * Binds the shared view-script runner to VIEW_CC; the null params add no arguments to its command
 * line.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewContinentalClustersCommand extends ViewScriptCommand implements Command {
	
	/**
	 * Class constructor
	 */
	ViewContinentalClustersCommand(CommandUtility cmdUtil) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_CC, null);
	}
	
}
