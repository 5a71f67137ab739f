package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewFileContentOnNodeCommand extends ViewScriptCommand implements Command {
    
    /** Class constructor.
     * 
     * @param nodeName node the file is read on
     * @param fileName file whose content is shown
     */
    ViewFileContentOnNodeCommand(CommandUtility cmdUtil, String nodeName,
            String fileName) {
        super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_FILE_ON_NODE,
                new String[] {nodeName, fileName});
    }
}
