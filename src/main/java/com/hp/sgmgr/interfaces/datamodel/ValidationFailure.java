/*
 * Defines how a validation failure is reported: a failure gives one REASON constant and an array
 * of strings for its description. REASON is a closed set of named constants built on BasicEnum.
 * The constants cover cluster, node and package membership and state, CLog configuration,
 * duplicate additions, names, paths and control scripts. Code that rejects input picks the
 * constant for the rule that was broken and supplies the strings that describe it.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface ValidationFailure
{
	/**
	 * Validation failure reason
	 *
	 */
	public class REASON extends BasicEnum
	{
		/**
		 * The constructor is private, so no code outside this interface can create further
		 * reasons. Each constant passes BasicEnum a name string that is spelled exactly like its
		 * own field name.
		 */
		private REASON( String name )
		{
			super( name );
		}

		/**
		 * Each constant is created once, when REASON is initialised, so one reason is a single
		 * object shared by every failure that reports it.
		 */
		public final static REASON UNSPECIFIED = new REASON( "UNSPECIFIED" );
		public final static REASON NODE_NOT_IN_CLUSTER = new REASON( "NODE_NOT_IN_CLUSTER" );
		public final static REASON LOCAL_NODE_NOT_SPECIFIED = new REASON( "LOCAL_NODE_NOT_SPECIFIED" );
		public final static REASON PACKAGE_NOT_IN_CLUSTER = new REASON( "PACKAGE_NOT_IN_CLUSTER" );
		public final static REASON NO_NODES_SPECIFIED = new REASON( "NO_NODES_SPECIFIED" );
		public final static REASON NO_PACKAGES_SPECIFIED = new REASON( "NO_PACKAGES_SPECIFIED" );
		public final static REASON NODES_SPECIFIED_SMNP = new REASON( "NODES_SPECIFIED_SMNP" );
		public final static REASON TOO_MANY_NODES_SPECIFIED = new REASON( "TOO_MANY_NODES_SPECIFIED" );
		/**
		 * PKG_NOT_CFGED_ON_NODE and PACKAGE_NOT_CFGED_ON_NODE below are separate instances with
		 * different names, so a check against one never matches a failure that carries the other.
		 */
		public final static REASON PKG_NOT_CFGED_ON_NODE = new REASON( "PKG_NOT_CFGED_ON_NODE" );
		public final static REASON PACKAGE_TYPE_NOT_SMNP = new REASON( "PACKAGE_TYPE_NOT_SMNP" );
		public final static REASON NO_SERVICE_SPECIFIED = new REASON( "NO_SERVICE_SPECIFIED" );
		public final static REASON SERVICE_NOT_CFGED_IN_PKG = new REASON( "SERVICE_NOT_CFGED_IN_PKG" );
		public final static REASON ORAClE_IS_NOT_INSTALLED = new REASON( "ORAClE_IS_NOT_INSTALLED" );
		public final static REASON NUMERIC_MUST_BE_POSITIVE = new REASON( "NUMERIC_MUST_BE_POSITIVE" );
		public static final REASON CLUSTER_NOT_UP = new REASON( "CLUSTER_NOT_UP" );
		public static final REASON CLUSTER_NOT_DOWN = new REASON( "CLUSTER_NOT_DOWN" );
		public static final REASON NODE_NOT_UP = new REASON( "NODE_NOT_UP" );
		public static final REASON NODE_NOT_DOWN = new REASON( "NODE_NOT_DOWN" );
		public static final REASON PACKAGE_NOT_UP = new REASON( "PACKAGE_NOT_UP" );
		public static final REASON PACKAGE_NOT_DOWN = new REASON( "PACKAGE_NOT_DOWN" );
		public static final REASON PACKAGE_TYPE_NOT_FAILOVER = new REASON( "PACKAGE_TYPE_NOT_FAILOVER" );
		public static final REASON PACKAGE_NOT_CFGED_ON_NODE = new REASON( "PACKAGE_NOT_CFGED_ON_NODE" );
		public static final REASON PACKAGE_NOT_ENABLED_ON_NODE = new REASON( "PACKAGE_NOT_ENABLED_ON_NODE" );
		/**
		 * The four CLOG_CFG constants keep separate names for an uninitialised configuration, a
		 * missing file, an unset attribute and a bad attribute, so a failure can state which of
		 * these applies.
		 */
		public static final REASON CLOG_CFG_NOT_INITIALIZED = new REASON( "CLOG_CFG_NOT_INITIALIZED" );
		public static final REASON CLOG_CFG_FILE_NOT_FOUND = new REASON( "CLOG_CFG_FILE_NOT_FOUND" );
		public static final REASON CLOG_CFG_ATTRIBUTE_NOT_SET = new REASON( "CLOG_CFG_ATTRIBUTE_NOT_SET" );
		public static final REASON CLOG_CFG_ATTRIBUTE_BAD = new REASON( "CLOG_CFG_ATTRIBUTE_BAD" );
		public static final REASON FAILED_TO_GET_CLUSTER_CFG = new REASON( "FAILED_TO_GET_CLUSTER_CFG" );
		public static final REASON FAILED_TO_GET_PACKAGES_CFG = new REASON( "FAILED_TO_GET_PACKAGES_CFG" );
		public static final REASON PACKAGE_IS_UPCC = new REASON("PACKAGE_IS_UPCC");
		public static final REASON PACKAGE_IS_CFS = new REASON("PACKAGE_IS_CFS");
		public static final REASON LOCAL_FILE_WRITE_FAILED = new REASON("LOCAL_FILE_WRITE_FAILED");
		public static final REASON CANNOT_ADD_VG_SPECIFIED = new REASON("CANNOT_ADD_VG_SPECIFIED");
		public static final REASON CANNOT_ADD_DUP_ACCESS_POLICY = new REASON("CANNOT_ADD_DUP_ACCESS_POLICY");
		public static final REASON CANNOT_ADD_DUP_RESOURCE_UP_VALUE = new REASON("CANNOT_ADD_DUP_RESOURCE_UP_VALUE");
		public static final REASON NETWORK_INTERFACE_IS_PRIMARY = new REASON("NETWORK_INTERFACE_IS_PRIMARY");
		public static final REASON NETWORK_INTERFACE_HAS_IPS = new REASON("NETWORK_INTERFACE_HAS_IPS");
		public static final REASON CANNOT_USE_SUBNET_FOR_HB = new REASON("CANNOT_USE_SUBNET_FOR_HB");
		public static final REASON CLUSTER_NOT_FOUND = new REASON("CLUSTER_NOT_FOUND");
		/**
		 * Name checks are split into separate reasons (null or empty, bad first or last character,
		 * slash, other bad characters), so each failure names one rule. HOST_NAME_IS_NULL_OR_EMPTY
		 * and USER_NAME_IS_NULL_OR_EMPTY below are distinct constants, not aliases of this one.
		 */
		public static final REASON NAME_IS_NULL_OR_EMPTY = new REASON("NAME_IS_NULL_OR_EMPTY");
		public static final REASON NAME_START_END_CHARS_BAD = new REASON("NAME_START_END_CHARS_BAD");
		public static final REASON NAME_CANT_HAVE_SLASH = new REASON("NAME_CANT_HAVE_SLASH");
		public static final REASON NAME_HAS_BAD_CHARS = new REASON("NAME_HAS_BAD_CHARS");
		public static final REASON PKG_NAME_ALREADY_EXISTS = new REASON("PKG_NAME_ALREADY_EXISTS");
		public static final REASON CANNOT_ADD_DUP_SERVICE_NAME = new REASON("CANNOT_ADD_DUP_SERVICE_NAME");
		public static final REASON SUBNET_NOT_CFGED_IN_CLUSTER  = new REASON("SUBNET_NOT_CFGED_IN_CLUSTER");
		public static final REASON SUBNET_ALREADY_MONITORED = new REASON("SUBNET_ALREADY_MONITORED");
		public static final REASON CANNOT_ADD_DUP_EMS_RES = new REASON("CANNOT_ADD_DUP_EMS_RES");
		public static final REASON CANNOT_ADD_DUP_DEP_NAME = new REASON("CANNOT_ADD_DUP_DEP_NAME");
		public static final REASON CANNOT_ADD_DUP_DEP = new REASON("CANNOT_ADD_DUP_DEP");
		public static final REASON HOST_NAME_IS_NULL_OR_EMPTY = new REASON("HOST_NAME_IS_NULL_OR_EMPTY");
		public static final REASON ONLY_1_HOST_ALLOWED = new REASON("ONLY_1_HOST_ALLOWED");
		public static final REASON USER_NAME_IS_NULL_OR_EMPTY = new REASON("USER_NAME_IS_NULL_OR_EMPTY");
		public static final REASON ONLY_1_USER_ALLOWED = new REASON("ONLY_1_USER_ALLOWED");
		public static final REASON EMS_PATH_CONTAINS_WHITE_SPACE = new REASON("EMS_PATH_CONTAINS_WHITE_SPACE");
		public static final REASON FAILED_TO_WRITE_CTRL_SCRIPT = new REASON("FAILED_TO_WRITE_CTRL_SCRIPT");
		public static final REASON FAILED_TO_GET_CTRL_SCRIPT = new REASON("FAILED_TO_GET_CTRL_SCRIPT");
		public static final REASON FAILED_TO_GEN_CTRL_SCRIPT = new REASON("FAILED_TO_GEN_CTRL_SCRIPT");
		/**
		 * Path checks follow the same pattern as names: one constant per rule, from null or empty
		 * through a missing leading slash to a bad character.
		 */
		public static final REASON PATH_IS_NULL_OR_EMPTY = new REASON("PATH_IS_NULL_OR_EMPTY");		
		public static final REASON PATH_MUST_START_WITH_SLASH = new REASON("PATH_MUST_START_WITH_SLASH");
		public static final REASON PATH_DOES_NOT_CONTAIN = new REASON("PATH_DOES_NOT_CONTAIN");
		public static final REASON PATH_CONTAINS_BAD_CHAR = new REASON("PATH_CONTAINS_BAD_CHAR");
		public static final REASON CRITERION_IS_NULL_OR_EMPTY = new REASON("CRITERION_IS_NULL_OR_EMPTY");
		public static final REASON CANNOT_ADD_DUP_QSIP = new REASON("CANNOT_ADD_DUP_QSIP");

		public final static REASON ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED = 
			new REASON( "ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED" );
	}

	/**
	 * Returns the REASON constant for this failure. Callers can compare it by reference against
	 * the constants above, because no other REASON instances can be made.
	 */
	public abstract REASON getReason();
	/**
	 * Returns the strings that fill in the description of this failure's reason. The interface
	 * fixes no count, so the number expected depends on the reason.
	 */
	public abstract String[] getDescriptionArguments();
}
