package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.commandengine.ScriptDescriptor.ScriptEnum;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

/**
 * <p>
 * Models a command line built from a script and its arguments,
 * together with a description and its command arguments.
 * </p>
 */
class SubCommandImpl {

	/**           The command line.                              */
	private String cLine_;

	/**           Command arguments                              */
	private String cArgs_[];

	/**           Command description                            */
	private String description_;

	/**           Command code                                   */
	private int cCode_;

	/**           Result code, -1 if not set                     */
	private int resultCode_ = -1;

	/**
     * Constructs a SubCommand using the scriptEnum to generate
     * the platform dependent command line and the specified
     * command arguments.
     */
	SubCommandImpl(ScriptEnum scriptEnum,
							String[] cArgs) {

		init(cArgs, null);

		cLine_ = PlatformConfig.PLATFORM.getPlatform().sh + " " +
				scriptEnum.getAbsolutePath();
		if (cArgs != null && cArgs.length > 0) {
			for (int i = 0; i < cArgs.length; i++) {
				cLine_ += " " + cArgs[i];
			}
		}

	}

	/**
	 * Constructs a SubCommand whose command line consists of the
	 * specified command arguments only.
	 */
	SubCommandImpl(CommandEngineImpl cmdEngine, int cCode, String[] cArgs,
					String description) {

		init(cArgs, description);
		cCode_ = cCode;

		this.cLine_ = new String();
		if (cArgs != null && cArgs.length > 0) {
			for (int i = 0; i < cArgs.length; i++) {
				cLine_ += " " + cArgs[i];
			}
		}

	}


	/*
	 * Initializes the arguments and the description.
	 */
	private void init(String[] cArgs, String description) {
		description_ = description;
		cArgs_ = cArgs;
	}

	/**
	 * <p> Returns a short description of the command.
	 * @return a short description of the command.
	 */
	public String getDescription() { return description_; }

	/**
	 * <p> Returns the result code.
	 * @return the result code.
	 */
	public int getResultCode() { return resultCode_; }

	/**
	 * <p> Returns the command code.
	 * @return the command code.
	 */
	public int getCommandCode() { return cCode_; }

	/**
     * <p>
     * Returns a command line representing this command.
     * @return a command line representing this command.
     */
	public String getCommandLine() { return cLine_; }

	/**
     * <p>
     * Returns an array with the command arguments that
     * were used to create this object.
     * @return an array with the command arguments.
     */
	public String[] getCommandArguments() { return cArgs_; }

	/**
     * <p>
     * Returns a string representation of this command.
     * @return a string representation of this command.
     */
	public String toString() {
		return getCommandLine(); }


	public static void main(String[] args) {
	}

}
