package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.commandengine.ScriptDescriptor.ScriptEnum;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides subcommands for command creation in the CommandImpl
 * class. These factory method names adhere very regularly to the
 * naming convention method <subcommand-name>(parameters), returning
 * the corresponding subcommand.
 * 
 * @see SubCommandImpl
 * @see CommandImpl
 */
class SubCommandFactory {

	private CommandEngineImpl cmdEngine;

	SubCommandFactory(CommandEngineImpl cmdEngine) {
		this.cmdEngine = cmdEngine;
	}

    /*
     * Default constructor for subclasses; leaves the command engine unset.
     */
    protected SubCommandFactory() { }

	/*
     * Fetch the system path of the current platform.
     */
	private String getSystemPath() {
		return this.cmdEngine.getPlatformConfig().getPlatform().sysPath;
	}

	/*
	 * Returns the full path name to the specified
	 * log file.
	 */
	private String getLogDirectory(String logFile) {
		return new StringBuffer()
					.append("/var/opt/sgmgr/hpsmh/log/")
					.append(logFile).toString();
	}

	/*
	 * Returns a SubCommand running the line parser on cluster configuration
	 * data. The flag is passed to the script as "true" or "false".
	 */
	final protected SubCommandImpl getParserLineClusterConfigDataSubCommand(
			boolean defaultDirectives) {
		SubCommandImpl subCmnd;
		String[] params = { (defaultDirectives ? "true" : "false") };
		subCmnd = new SubCommandImpl(ScriptEnum.IS_CONFIG_DATA_PARSER_LINE, params);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand calling cmviewcl to retrieve the specified nodes
	 * information formatted suitable for the line parser.
	 */
	SubCommandImpl getCmviewclFilteredNodesSubCommand(String[] nodeToFilter) {

		/* Line parser options. */
		ArrayList params = new ArrayList();
		params.add("-v"); params.add("-f"); params.add("line");

		// First Param: output destination; the nodes follow.
		String cmdOut = CommandUtility.getUnixTemporaryFilename(null, null);
		String[] args = 
			(nodeToFilter != null ? new String[nodeToFilter.length + 1] :
									new String[1]);
		for (int i = 1; i < args.length; i++)
			args[i] = nodeToFilter[i - 1];
		args[0] = cmdOut;

		// All parameters have been placed into the argument array;
		// create the SubCommandImpl.
		SubCommandImpl subCmnd =
				new SubCommandImpl(ScriptEnum.VIEW_CLUSTER_FILTERED, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand retrieving the unused nodes.
	 */
	SubCommandImpl getUnusedNodesSubCommand() {
		SubCommandImpl subCmnd =
			new SubCommandImpl(ScriptEnum.VIEW_UNODES, null);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand setup to run the CommandImpl corresponding to:
	 * ./cmquerycl [-C cluster.ascii] -n<node-1> ... -n<node-N>
	 * The "cluster.ascii" is the file inside the temporary
	 * directory of this CommandImpl that holds the cmquerycl result.
	 */
	SubCommandImpl getCmqueryclClusterConfigurationSubCommand(
		String clusterName, ArrayList nodeNames) {

		// Params: Cluster name, nodes, cluster.ascii.
		ArrayList params = new ArrayList();
		params.add(clusterName);
		if (nodeNames != null) {
			Iterator iter = nodeNames.iterator();
			while (iter.hasNext()) {
				String nodeName = (String) iter.next();
				params.add("-n"); params.add(nodeName);
			}
			params.add("-C"); params.add("cluster.ascii");
		}

		// All parameters must be converted to String[] for consturction with
		// the parameter string array CommandImpl class.
		String[] args = CommandFactory.toStringArray(params);
		SubCommandImpl subCmnd = new SubCommandImpl(ScriptEnum.GET_NEW_CLUSTER_CONFIG, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand setup to run the CommandImpl corresponding to:
	 * ./cmquerycl -n<node-1> ... -n<node-N>
	 */
	public SubCommandImpl getCmqueryNodesCommand(String[] nodeNames) {

		assert(nodeNames != null && nodeNames.length > 0);

		// Params: nodes.
		ArrayList params = new ArrayList();
		for (int i = 0; i < nodeNames.length; i++)
			{ params.add("-n"); params.add(nodeNames[i]); }

		// All parameters must be converted to String[] for consturction with
		// the parameter string array CommandImpl class.
		String[] args = CommandFactory.toStringArray(params);
		SubCommandImpl subCmnd = new SubCommandImpl(ScriptEnum.GET_NODES_CONFIG, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand retrieving the configuration of the given
	 * existing cluster nodes as unused nodes.
	 */
	public SubCommandImpl getExistingClstrNodesAsUnusedNodesCommand(String[] nodes) {
		SubCommandImpl subCmnd = new SubCommandImpl(ScriptEnum.GET_NODES_AS_UNODES_CONFIG, nodes);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand setup to run the CommandImpl corresponding to:
	 * ./cmapplyconf ... or
	 * ./cmcheckconf ...
	 * for the given cluster configuration.
	 */
	SubCommandImpl getCheckOrApplyClusterSubCommand(String clusterName,
			boolean apply, String clusterConfig) {

		assert clusterName != null;

		// Organize the parameters into an ArrayList.
		ArrayList params = new ArrayList();

		if (apply) { params.add("-f"); }

		params.add("-v");
		params.add("-C " + clusterConfig);

		// All parameters must be converted to String[] for consturction with
		// the parameter string array CommandImpl class.
		String[] args = CommandFactory.toStringArray(params);

		// All parameters have been placed into the argument array;
		// create the SubCommandImpl.
		SubCommandImpl subCmnd = new SubCommandImpl(
			apply ? ScriptEnum.CONFIG_APPLY : ScriptEnum.CONFIG_CHECK, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand setup to run the CommandImpl corresponding to:
	 * ./cmapplyconf ... or
	 * ./cmcheckconf ...
	 * for packages.
	 */
	SubCommandImpl getCheckOrApplyPackagesSubCommand(boolean apply,
		String strPackageName, String strPackageConfig, String strLogDirectory) {

		// Organize the parameters into an ArrayList.
		ArrayList params = new ArrayList();

		if (apply) { params.add("-f"); }

		// The package config has its <LOGDIR> placeholder replaced by
		// strLogDirectory.
		String strParamClogConfig = strPackageConfig.replaceAll("<LOGDIR>", strLogDirectory);
		params.add("-v"); params.add(strParamClogConfig);

		// All parameters must be converted to String[] for consturction with
		// the parameter string array CommandImpl class.
		String[] args = CommandFactory.toStringArray(params);

		// All parameters have been placed into the argument array;
		// create the SubCommandImpl.
		SubCommandImpl subCmnd = new SubCommandImpl(
			apply ? ScriptEnum.CONFIG_APPLY : ScriptEnum.CONFIG_CHECK, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to halt a package.
	 */
	SubCommandImpl getHaltPkgsSubCommand(String[] pkgNames) {
		SubCommandImpl subCmnd;
		subCmnd = new SubCommandImpl(ScriptEnum.ADMIN_HALT_PKGS, pkgNames);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to run the specified package on the given node.
	 */
	SubCommandImpl getRunPkgsOnNodeSubCommand(String nodeName, String pkgNames) {
		SubCommandImpl subCmnd;
		String[] params = { nodeName, pkgNames };
		subCmnd = new SubCommandImpl(ScriptEnum.ADMIN_RUN_PKGS_ON_NODE, params);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand for enabling a package for auto run.
	 */
	SubCommandImpl getEnableAutoRunForPkgsSubCommand(String pkgName) {
		SubCommandImpl subCmnd;
		String[] params = { "-v", "-e", pkgName };
		subCmnd = new SubCommandImpl(ScriptEnum.ADMIN_MOD_PKGS, params);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand creating the default control script template
	 * in the given file.
	 */
	SubCommandImpl getDefaultControlScriptTemplateSubCommand(String configFile) {
		SubCommandImpl subCmnd;
		String[] params = {configFile};
		subCmnd = new SubCommandImpl(ScriptEnum.CONFIG_CREATE_DEFAULT_CTRL_SCRT_TEMPLATE, params);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to copy the given file to the target file. Use
	 * this one for local copies.
	 */
	SubCommandImpl getCopyLocalSubCommand(String sourceFile, String targetFile) {
		SubCommandImpl subCmnd;
		String[] args = { sourceFile, targetFile };
		subCmnd = new SubCommandImpl(ScriptEnum.SYS_COPY_LOCAL, args);
		return subCmnd;
	}

	/*
	 * Returns a subcommand to check the file consistency versus
	 * nodes in the nodes list.
	 */
	SubCommandImpl getCheckFileConsistencySubCommand(String targetFile, String[] nodes) {
		SubCommandImpl subCmnd;
		String[] args = concatStringArrays(new String[]{targetFile}, nodes);
		subCmnd = new SubCommandImpl(ScriptEnum.SYS_CHECK_FILE_CONSISTENCY, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to return a file property.
	 */
	SubCommandImpl getViewFilePropertiesSubCommand(String node, String file) {
		SubCommandImpl subCmnd;
		String[] args = { node, file };
		subCmnd = new SubCommandImpl(ScriptEnum.SYS_VIEW_FILE_PROPERTIES, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to copy the local file to the specified
	 * remote node.
	 */
	SubCommandImpl getCopyRemoteSubCommand(String localFile,
		String remote, String remoteFile) {
		String[] args = getFileDirectoryAndFilenameComponents(remoteFile);
		String[] allArgs =
			concatStringArrays(new String[]{localFile, remote}, args);
		SubCommandImpl subCmnd =
			new SubCommandImpl(ScriptEnum.SYS_COPY_REMOTE, allArgs);
		return subCmnd;
	}

	/*
	 * Returns the file's dir. component and filename component.
	 */
	final protected String[] getFileDirectoryAndFilenameComponents(String file) {
		int lastSlash = file.lastIndexOf("/");
		String arg1 = file.substring(0, lastSlash);
		String arg2 = file.substring(lastSlash + 1);
		String[] args = new String[] { arg1, arg2 };
		return args;
	}

	/*
	 * Returns a SubCommand able to copy the local file to the specified
	 * remote node and invoke the archive script remotely.
	 */
	SubCommandImpl getArchiveAndDistributeToRemoteNodeSubCommand(String localFile,
		String remote, String remoteFile) {
		String[] args = getFileDirectoryAndFilenameComponents(remoteFile);
		String[] allArgs =
			concatStringArrays(new String[]{localFile, remote}, args);
		SubCommandImpl subCmnd =
			new SubCommandImpl(ScriptEnum.ARCHIVE_AND_DISTRIBUTE_TO_REMOTE_NODE, allArgs);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to copy the remote file locally.
	 */
	SubCommandImpl getCopyRemoteToLocalSubCommand(String remote,
		String remoteFile, String localFile) {
		String[] allArgs = {remote, remoteFile, localFile};
		SubCommandImpl subCmnd =
			new SubCommandImpl(ScriptEnum.SYS_COPY_TO_LOCAL, allArgs);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to chmod a local file with the
	 * specifed mode.
	 */
	SubCommandImpl getChmodLocalSubCommand(String mode, String file) {
		SubCommandImpl subCmnd;
		String[] args = { mode, file };
		subCmnd = new SubCommandImpl(ScriptEnum.SYS_CHMOD_LOCAL, args);
		return subCmnd;
	}

	/*
	 * Returns a SubCommand able to chmod a file with the given mode
	 * remotely.
	 */
	SubCommandImpl getChmodRemoteSubCommand(String remote, String mode,
		String file) {
		String[] args = { remote, mode, file };
		SubCommandImpl subCmnd = new SubCommandImpl(ScriptEnum.SYS_CHMOD_REMOTE, args);
		return subCmnd;
	}

	/*
	 * Concatenates the String array arg2 to arg1 and returns the new array.
	 */
	static String[] concatStringArrays(String[] arg1, String[] arg2) {
		String[] newArgs = new String[arg1.length + arg2.length];
		int index = 0;
		for (int i = 0; i < arg1.length; i++)
			newArgs[index++] = arg1[i];
		for (int i = 0; i < arg2.length; i++)
			newArgs[index++] = arg2[i];
		return newArgs;
	}

}
