/*
 * Adds nothing to SmhCommandUtility; its constructor only passes the engine up.
 */
package com.hp.sgmgr.commandengine;

class HpuxSmhCommandUtility extends SmhCommandUtility {
    
    public HpuxSmhCommandUtility(CommandEngineImpl newCmdEngine) {
        super(newCmdEngine);
    }
    
}
