/*
 * Holds the constants shared by operation log modules: the log directory for each platform, and
 * the fixed file names for metadata, output streams, scripts and a swap result. It also defines
 * metadata key strings with their delimiter, marker values compared against metadata, and a
 * three-value DISPLAY_TYPE enumeration. It declares no methods, so implementers take only these
 * shared values.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.File;

public interface OperationLogIF extends ModuleInstance {

	public static final int MAX_LOG_COUNT = 500;

	public static final String UX_OP_LOG_DIR		= "/var/opt/sgmgr/hpsmh/log";
	/**
	 * Built from File.separator rather than written as a literal, so it matches UX_OP_LOG_DIR on
	 * Unix but becomes \var\opt\sgmgr\hpsmh\log on Windows.
	 */
	public static final String PC_OP_LOG_DIR		= new StringBuffer().append(File.separator).append("var").append(File.separator).append("opt").append(File.separator).append("sgmgr").append(File.separator).append("hpsmh").append(File.separator).append("log").toString();

	public static final String FILE_METADATA		= "metadata.log";
	public static final String FILE_STDOUT			= "stdout.log";
	public static final String FILE_STDERR			= "stderr.log";
	public static final String FILE_STDMIX			= "stdmix.log";

	public static final String FILE_SCRIPT			= "script.sh";
	public static final String FILE_SUBSCRIPT_PREFIX= "subscript";
	public static final String FILE_SUBSCRIPT_EXT	= ".sh";

	public static final String SWAP_RESULT			= "result.swp";

	public static final String METADATA_DELIM		= "=";
	public static final String METADATA_ID			= "cid";
	public static final String METADATA_OPLOG_DISPLAY = "display";
	public static final String METADATA_COMMAND		= "command";
	public static final String METADATA_DESCRIPTION	= "description";
	public static final String METADATA_USER_NAME	= "user_name";
	public static final String METADATA_SMH_ROLE	= "smh_role";
	public static final String METADATA_START_TIME	= "start_time";
	public static final String METADATA_COMPLETION_TIME="completion_time";
	public static final String METADATA_FAILED_SUBCMD_ID="failed_subcmd_id";
	public static final String METADATA_RESULT		= "result";

	public static final String SHOW_IN_OP_LOG_VALUE_YES	= "1";

	public static final String SMH_ROLE_VALUE_ADMIN	= "admin";

	public static final String CMVIEWCL_DESCRIPTION = "cmviewcl";


	/**
	 * A private constructor limits this to the three instances below, compared by identity like
	 * other BasicEnum values.
	 */
	public static class DISPLAY_TYPE extends BasicEnum {
		private DISPLAY_TYPE(String name) {
			super(name);
		}

		public static final DISPLAY_TYPE SHOW_ALWAYS = new DISPLAY_TYPE("SHOW_ALWAYS");
		public static final DISPLAY_TYPE SHOW_ON_FAILURE = new DISPLAY_TYPE("SHOW_ON_FAILURE");
		public static final DISPLAY_TYPE HIDE_ALWAYS = new DISPLAY_TYPE("HIDE_ALWAYS");
	}

}
