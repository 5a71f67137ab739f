/*
 * Binds the shared view-script runner to VIEW_OPS, which runs without any script arguments.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewOracleDBCommand extends ViewScriptCommand implements Command {

	/**
	 * Class constructor.
	 */
	ViewOracleDBCommand(CommandUtility cmdUtil) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_OPS, null);
	}
	

}
