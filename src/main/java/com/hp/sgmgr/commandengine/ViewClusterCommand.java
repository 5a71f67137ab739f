/*
 * Binds the shared view-script runner to the VIEW_CLUSTER script, whose single argument is a
 * temporary file name from the utility.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;

class ViewClusterCommand extends ViewScriptCommand implements Command {

    ViewClusterCommand(CommandUtility cmdUtil) {
        super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_CLUSTER, new String[] {
            CommandUtility.getUnixTemporaryFilename(null, null)
        });
    }

}
