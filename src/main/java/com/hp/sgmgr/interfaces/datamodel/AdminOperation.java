package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * One pending admin action: preview it with getCommand() or getPreviewOfCommand(), and check
 * isCommandValid() before calling invoke().
 */
public interface AdminOperation {

	public ValidationResult isCommandValid();
	
	public String getDescription();
	
	/**
	 * Returns the command that represents this operation.
	 * Can be used for preview purposes and to check if Command is valid
	 * ({@link #isCommandValid()}).
	 * 
	 * @return
	 */
	public Command getCommand();
	
	/**
	 * Causes command execution of the operation. Command represents the result
	 * of execution and is not cached so it should be used immediately.
	 * 
	 * @return
	 */
	public Command invoke(boolean ignoreSingleNodeWarning) throws AdminOperationException;
	
	/**
	 * Returns a preview command that represents this operation.
	 * 
	 * @return
	 */
	public String getPreviewOfCommand();
	
	public Command.CommandStatus getStatus();
	
	public int getResultCode();
	
}
