/*
 * Holds two CLogData objects, a working one and a configured one. It applies the configuration as
 * a Command that may throw DatamodelException, and keeps the last apply Command so it can be
 * inspected later.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

public interface CLogSandbox {

	public void initialize();
	
	public void clear();
	
	public boolean isConfigurationAvailable();

	public boolean isCLogFileInstalled();
	
	public CLogData getCLogData();
	
	public CLogData getCLogDataConfig();
	
	public Command applyConfig() throws DatamodelException;
	
	public Command getLastApplyCommand();
	
	public ValidationResult isCommandValid();
	
}//CLogSandbox
