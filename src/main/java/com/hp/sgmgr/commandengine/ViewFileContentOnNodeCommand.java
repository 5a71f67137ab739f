package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewFileContentOnNodeCommand extends ViewScriptCommand implements Command {
    
    /** Class constructor.
     * 
     * @param fileName file whose content is shown
     * @param nodeName node the file is read on
     */
    ViewFileContentOnNodeCommand(CommandUtility cmdUtil, String fileName,
            String nodeName) {
        super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_FILE_ON_NODE,
                new String[] {fileName, nodeName});
    }
}
