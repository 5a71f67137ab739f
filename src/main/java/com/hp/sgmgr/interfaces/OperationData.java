/*
 * Read-only view of one recorded operation: its identity, the user and their admin flag,
 * description, timing and command status. It also exposes three captured output buffers and a
 * DISPLAY_SOURCE saying which of them to show.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.utils.enums.BasicEnum;

public interface OperationData {

	public String getID();
	public String getUser();
	public boolean isUserAdmin();
	public String getDescription();
	public DISPLAY_SOURCE getDisplaySource(); 
	public long getStartTime(); 
	public long getFinishTime();
	public Command.CommandStatus getStatus();
	public StringBuffer getStdout();
	public StringBuffer getStdmix();
	public StringBuffer getStderr();

	/**
	 * Has one constant per output buffer getter, and the private constructor stops any further
	 * values being made outside this class.
	 */
	public static class DISPLAY_SOURCE extends BasicEnum {
		private DISPLAY_SOURCE(String name) {
			super(name);
		}

		public static final DISPLAY_SOURCE STDOUT = new DISPLAY_SOURCE("STDOUT");
		public static final DISPLAY_SOURCE STDERR = new DISPLAY_SOURCE("STDERR");
		public static final DISPLAY_SOURCE STDMIX = new DISPLAY_SOURCE("STDMIX");
    }

}
