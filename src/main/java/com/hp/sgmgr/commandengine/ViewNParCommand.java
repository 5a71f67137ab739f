/*
 * Binds the shared view-script runner to VIEW_NPAR, passing the node name as the script's only
 * argument.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewNParCommand extends ViewScriptCommand implements Command {
	
	/**
	 * ViewNParCommand constructor
	 */
	ViewNParCommand(CommandUtility cmdUtil, String nodeName) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_NPAR, new String[] {
			nodeName
		});
	}

}
