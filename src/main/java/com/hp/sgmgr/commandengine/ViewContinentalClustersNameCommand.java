/*
 * Binds the shared view-script runner to VIEW_CC_NAME; null params leave only the shell and script
 * path.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewContinentalClustersNameCommand extends ViewScriptCommand implements Command {
	
	/**
	 * Class constructor
	 */
	ViewContinentalClustersNameCommand(CommandUtility cmdUtil) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_CC_NAME, null);
	}

}
