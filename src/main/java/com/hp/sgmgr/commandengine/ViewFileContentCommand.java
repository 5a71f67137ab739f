package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewFileContentCommand extends ViewScriptCommand implements Command {
	
	/**
	 * Class constructor.
	 * 
	 * @param fileName file whose content is shown
	 */
	ViewFileContentCommand(CommandUtility cmdUtil, String fileName) {
		super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_FILE, new String[] {
				fileName
		});
	}

}
