package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.commandengine.utils.StringUtils;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This is the main entry point for the command engine.
 * The class <code>CommandEngineIF</code> in the interfaces gives a brief
 * description on the usage of the command engine.
 *
 * This implementation of command engine organizes
 * operations in the following categories:
 * - UserCommand, SystemCommand and ViewScriptCommand
 *
 * A user-visible operation is composed by a sequence of SubCommands.
 *
 * @see com.hp.sgmgr.interfaces.CommandEngineIF
 */
public class CommandEngineImpl implements CommandEngineIF {

	private ConnectionConfig config;
	/**
	 * CommandUtility does the actual job of communicating with outer environment.
	 * It is recreated whenever a data source is loaded.
	 */
	private CommandUtility cmdUtil;
	/**
	 * For retrieving various cluster/platform information
	 */
	protected PlatformConfigImpl platform;
	/**
	 * contains all running commands.  When a new command is
	 * launched, it will be added in to this HashMap.Once it's done
	 * (no matter fine or not), it will be removed from this HashMap.
	 */
	private HashMap runningUserCommands = new HashMap();
	/**
	 * DataSource provides all information..
	 * Currently it is either from LiveDataSource or SnapshotDataSource
	 */
	private DataSource dataSource;

	/**
	 * Default constructor.
	 * If no snapshot directory is specified, this constructor
	 * sets the CommandEngine to run in live mode, otherwise uses
	 * the snapshot files.
	 *
	 * @param config contains the parameters to decide how to
	 * connect to HP-UX.
	 */
	public CommandEngineImpl(ConnectionConfig config) {
		this.config = config;
		String snapshot = DevelopmentPlatformConfig.PLATFORM.SNAPSHOT;
		if (snapshot != null)
			loadSnapshotDataSource(snapshot);
		else
			loadLiveDataSource();
	}

	/**
	 * For testing on the local host, returns the directory
	 * where all the log files are located.
	 *
	 * @return local log dir
	 */
	public final String getDevelopmentLogDirectory() {
		assert DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform();
		return cmdUtil.getOperationsLogDirectory();
	}

	private void initCommandUtility() {
		if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
			if (DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment())
				cmdUtil = new Win32DevelopmentCommandUtility("root");
			else if (DevelopmentPlatformConfig.PLATFORM.isLinuxDevelopment ())
				cmdUtil = new LinuxDevelopmentCommandUtility("root");
			else {
				assert false : "Development platform not supported";
			}
		}
		else
			cmdUtil = new HpuxSmhCommandUtility(this);
	}

	private void loadLiveDataSource() {
		initCommandUtility();
		dataSource = new LiveDataSource(this);
		platform = new LivePlatformConfig(cmdUtil);
	}

	private void loadSnapshotDataSource(String directory) {
		dataSource = new SnapshotDataSource(this, directory);
		// Snapshot mode overrides the development server,
		// the one read from the snapshot will be used in CommandEngine
		DevelopmentPlatformConfig.PLATFORM.setDevelopmentServer( ((SnapshotDataSource)dataSource).getDevelopmentServerName());
		initCommandUtility();
		platform = new SnapshotPlatformConfig(cmdUtil);
	}

	/**
	 * Save development server's data into a snapshot directory.
	 * If a development server is not specified, data from the current
	 * server is saved, otherwise, do a live connection
	 * to the development server and grab the data.
	 *
	 * @param snapshotName the name of the snapshot
	 * @param serverName the name of the development server or <code>null</code>
	 *
	 */
	public void saveDataSource(String snapshotName, String serverName) {
		if (serverName != null) {
			DevelopmentPlatformConfig.PLATFORM.setDevelopmentServer(serverName);
			loadLiveDataSource();
		}

		SnapshotDataSource ds = new SnapshotDataSource(this, dataSource, (DevelopmentCommandUtility) cmdUtil);
		ds.save(snapshotName);
	}

	/**
	 * Load data from snapshot directory.
	 * If a <code>null</code> is specified,
	 * will switch to live mode.
	 *
	 * @param snapshotDirectory name
	 */
	public void loadDataSource(String snapshotDirectory) {
		if (snapshotDirectory == null)
			loadLiveDataSource();
		else
			loadSnapshotDataSource(snapshotDirectory);
	}

	/**
	 * Retrieve the command utility.
	 * @return command utility
	 */
	protected final CommandUtility getCommandUtility() {
		return cmdUtil;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public PlatformConfig getPlatformConfig() {
		return platform;
	}

	/**
	 * Check if there is any admin-only operations executing.
	 */
	public boolean isAdminConfigOperationRunning() {
		if (runningUserCommands.size() > 0) return true;
		return false;
	}

	/**
	 * Registers the command in runningUserCommand hashmap.
	 * @param cmd the command running
	 * @return false indicating that there is a operation with
	 *					the same id.
	 */
	protected final boolean registerUserCommand(UserCommand cmd) {
		if (runningUserCommands.containsKey(cmd.getID())) return false;
		runningUserCommands.put(cmd.getID(), cmd);
		return true;
	}

	/**
	 * Removes the command from the runningUserCommands hashmap.
	 * @param cmd - the UserCommand to be remove from hashmap
	 * @return - true if the command is in the hashmap,
	 *					false otherwise.
	 */
	protected final boolean unregisterUserCommand(UserCommand cmd) {
		boolean result;
		if (!runningUserCommands.containsKey(cmd.getID())) {
			result = false;
		} else {
			// this operation is no longer running.
			runningUserCommands.remove(cmd.getID());
			result = true;
		}
		return result;
	}

	/**
	 * Returns if the user is an operator user.
	 * @return true if the user is an operator user
	 */
	public boolean isOperator(){
		return config.isUserOperator();
	}

	/**
	 * Returns if the user is an admin user.
	 * @return true if the user is an admin user
	 */
	public boolean isAdmin(){
		return config.isUserAdmin();
	}

	public final String getUser() {
		return config.getUserNameForActualLoggedInUser();
	}

	public final String getSmhrunUser() {
		return config.getUserNameForAdminConfigOperationRunAsUser();
	}

	protected final String[] getEnvironment() {
		return config.getEnvironment();
	}

	protected final String[] getEnvironmentAsRoot() {
		return config.getEnvironmentAsRoot();
	}

	/*****************************
		*	To create new command
		*****************************/

	/**
	 * Description has following ordered strings:
	 * 1.cmd string
	 * 2.param list
	 * They should be separated by ~:
	 * For example, the description for a main command "RUN_CLUSTER" will be:
	 * RUN_CLUSTER
	 * the description of a system command "cat" which reads /etc/hosts file will be:
	 * cat~/etc/hosts
	 */
	private String generateDescription(CMD_MSG cmsg, String[] params) {
		String desc = cmsg.toString();
		if (params == null) return desc;
		for (int i = 0; i < params.length; i ++)
			desc = desc + "~" + params[i];
		return desc;
	}

	protected final Command createCommand(
		SubCommandImpl[] subs,
		CMD_MSG cmsg,
		String[] params,
		String cmdID) {

		String desc = generateDescription(cmsg, params);
		return new UserCommand(this, subs, desc, cmdID);
	}

	protected final Command createCommand(
		SubCommandImpl[] subs,
		CMD_MSG cmsg,
		String[] params) {

		return createCommand(subs, cmsg, params, generateCommandId());
	}

	public final void runCommand(Command cmd, boolean wait) {
		//SHOW_ALWAYS means show on operation log while executing
		runCommand(cmd, wait, OperationLogIF.DISPLAY_TYPE.SHOW_ALWAYS);
	}

	public final void runCommandAndHideInOplogIfSuccess(Command cmd, boolean wait) {
		//SHOW_ON_FAILURE means show on operation log if execution fails.
		runCommand(cmd, wait, OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
	}

	protected void runCommand(Command cmd, boolean wait, OperationLogIF.DISPLAY_TYPE oplogDisplay) {
		if (cmd instanceof ViewScriptCommand) {
			assert false :
				"ViewScriptCommand command is executed when instantiated, cannot do run()!";
		}
		else if (SnapshotDataSource.isSnapshotCommand(cmd)) {
			return;
		}
		else
			run((UserCommand)cmd, wait, oplogDisplay);
	}

	private void run(final UserCommand cmd, boolean wait, OperationLogIF.DISPLAY_TYPE oplogDisplay) {
		registerUserCommand(cmd);
		cmd.setWaitFor(wait);
		cmd.setOpLogDisplay(oplogDisplay);
		try {
			cmd.start(false);
		} catch (CommandEngineException cee) {
			throw new RuntimeException(cee);
		}
	}

	/**
	 * Retrieves the content of a file, read on the given node
	 * if one is specified.
	 *
	 * @param filename the full path of the file to be read
	 * @param nodeName the node to read the file on, or <code>null</code>
	 * @return the file content
	 */
	public StringBuffer getFile(String filename, String nodeName) {
		ViewScriptCommand vsc;
		if (nodeName == null)
			vsc = new ViewFileContentCommand(
										cmdUtil,
										filename);
		else
			vsc = new ViewFileContentOnNodeCommand(
										cmdUtil,
										nodeName, filename);
		vsc.run();
		//retrieve values
		return vsc.getStdoutAsString();
	}

	private void createFileForDevelopment(String filename, String content)
		throws IOException, CommandEngineException {
		// in development environment
		// create a local file first, then copy it to the server
		assert DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform();
		File localFile = new File(filename);
		localFile.getParentFile().mkdirs();
		localFile.createNewFile();
		PrintWriter localFileWriter =
			new PrintWriter(new BufferedWriter(new FileWriter(localFile)));
		localFileWriter.print(content);
		localFileWriter.flush();
		localFileWriter.close();
		String targetFile = localFile.getAbsolutePath();
		String destinationOnServer = "/";
		StringTokenizer tokenizer = new StringTokenizer(
			Win32DevelopmentCommandUtility.stripPCDriveLetter(
				localFile.getAbsolutePath()), File.separator);
		// Stripping path separator from filename to get filename in unix style
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			destinationOnServer = new StringBuffer()
											.append(destinationOnServer)
											.append(token).toString();
			if (tokenizer.hasMoreTokens())
				destinationOnServer =
					new StringBuffer().append(destinationOnServer)
										.append("/").toString();
		}
		//Make parent directory if it doesn't exist
		String mkdir = new StringBuffer()
							.append(getPlatformConfig().getPlatform().mkdir)
							.append(" -p ")
							.append(destinationOnServer.substring(0,
									destinationOnServer.lastIndexOf("/")))
							.toString();

		String copyCmdLine = ((DevelopmentCommandUtility)cmdUtil).
								getCopyToServerCommandLine(
									targetFile,
									destinationOnServer,
									null);

		String[] cmds = new String[] {mkdir, copyCmdLine};
		if (DevelopmentPlatformConfig.DEBUG)
			System.out.println(new StringBuffer()
					.append("Creating local file from PC->HP-UX...\n")
					.append("Executing: ")
					.append(cmds[0])
					.append("\nExecuting: ")
					.append(cmds[1]).toString());
		try {
			cmdUtil.runtimeExecHelper(cmds[0], false).waitFor();
			cmdUtil.runtimeExecHelper(cmds[1], false, true, false).waitFor();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a file on HP-UX. If development mode is on,
	 * will copy the local file to remote HP-UX.
	 *
	 * @param filename the full path of the file to be created
	 * @param content content to be written into the file
	 * @return true if the file exists afterwards
	 */
	public boolean createFile(String filename, String content)
		throws CommandEngineException {

		if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
			try {
				createFileForDevelopment(filename, content);
				return true;
			} catch (IOException e) {
				throw new CommandEngineException(e,
						new StringBuffer()
						.append("Error in creating ")
						.append(filename).append(" on development system")
						.toString());
			}
		} else {
			int lastSlash = filename.lastIndexOf("/");
			String filePath = lastSlash < 0 ? "" : filename.substring(0, lastSlash);
			if (filePath.length() > 0) {
				new File(filePath).mkdirs();
				String tempFileName =
						new StringBuffer().append(filename).append(".tmp").toString();
				File tmpFile = new File(tempFileName);
				PrintWriter pw;
				try {
					pw = new PrintWriter(
						new BufferedWriter(new FileWriter(tmpFile)));
					pw.print(content);
					pw.flush();
					pw.close();
				} catch (IOException e) {
					throw new CommandEngineException(e,
							new StringBuffer()
							.append("Error in creating temp file for ")
							.append(filename).toString());
				}
				SystemCommand.runCommandAsRoot(
					new StringBuffer()
					.append(PlatformConfig.PLATFORM.getPlatform().sysPath)
					.append("/cp -f ")
					.append(quoteForShell(tempFileName))
					.append(" ").append(quoteForShell(filename)).toString(),
					cmdUtil
				);
				tmpFile.delete();
				return new File(filename).exists();
			} else {
				throw new CommandEngineException(null,
						new StringBuffer()
						.append("Invalid filename [")
						.append(filename)
						.append("], no directory specified")
						.toString()
				);
			}
		}
	}

	public ClusterFileProperty getClusterFileProperty(String filename, String[] clusters) {
		return new ClusterFilePropertyImpl(filename, clusters, this);
	}


	public boolean checkConsistency(String srcFileName, String[] destFileNames)
		throws IOException {

		assert dataSource instanceof LiveDataSource;
		int status
			= SystemCommand.runCommandAsRoot(
				((LiveDataSource)dataSource).getCommandFactory().
											getSubCommandFactory().
											getCheckFileConsistencySubCommand(
												srcFileName,
												destFileNames
											).getCommandLine(),
				cmdUtil).getProcess().exitValue();
		return (status == 0);
	}

	/*****************************
		* To retrieve messages that
		* have been saved onto disk
		*****************************/

	/**
	 * Gets the operation with the id.
	 */
	private class ViewMetadataCommand extends ViewScriptCommand {
		ViewMetadataCommand(CommandUtility cmdUtil, String id) {
			super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_OP_METADATA, new String[] {id});
		}
	}

	/**
	 * Gets all the metadatas in the directory.
	 */
	private class ViewAllMetadataCommand extends ViewScriptCommand {
		ViewAllMetadataCommand(CommandUtility cmdUtil) {
			super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_OP_METADATAS, null);
		}
	}

	/**
	 * For viewing op.stdout file.
	 */
	private class ViewOperationStdoutCommand extends ViewScriptCommand {
		ViewOperationStdoutCommand(CommandUtility cmdUtil, String id) {
			super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_OP_STDOUT, new String[] {id});
		}
	}

	/**
	 * For viewing op.stdmix file.
	 */
	private class ViewOperationStdmixCommand extends ViewScriptCommand {
		ViewOperationStdmixCommand(CommandUtility cmdUtil, String id) {
			super(cmdUtil, ScriptDescriptor.ScriptEnum.VIEW_OP_STDMIX, new String[] {id});
		}
	}

	private CommandData getOperation(CommandMetaData cmdMetaData) {
		Command.CommandStatus status;
		long start_time;
		long finish_time;
		int result;
		OperationData.DISPLAY_SOURCE source = OperationData.DISPLAY_SOURCE.STDMIX;
		if (cmdMetaData.result != null) { // indicates that the command is done running.
			result = Integer.parseInt(cmdMetaData.result);
			switch (result) {
			case 0:
				status = Command.CommandStatus.COMPLETED;
				if (cmdMetaData.oplog_display.equals(OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE.toString())) return null;
				break;
			case 1:
				status = Command.CommandStatus.FAILED;
				if (cmdMetaData.oplog_display.equals(OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE.toString()))
					source = OperationData.DISPLAY_SOURCE.STDERR;
				break;
			default:
				status = Command.CommandStatus.KILLED;
			}
		} else {
			status = Command.CommandStatus.RUNNING;
			result = -1; //indicating the operation is still running.
		}
		if (cmdMetaData.start_time != null) { //indicating command has started (a running one stays RUNNING).
			start_time = ScriptHelper.transformGeneratedDateString(cmdMetaData.start_time);
		} else {
			status = Command.CommandStatus.CREATED;
			result = -1; //indicating the operation has not finished.
			start_time = -1;
		}
		if (cmdMetaData.finish_time != null) { //indicating command is done running.
			finish_time = ScriptHelper.transformGeneratedDateString(cmdMetaData.finish_time);
		} else {
			finish_time = -1;
		}
		return new CommandData(
						cmdMetaData.description,
						status,
						start_time,
						finish_time,
						result,
						cmdMetaData.id,
						cmdMetaData.user,
						cmdMetaData.smh_role,
						source,
						this);
	}

	public StringBuffer getOperationStdoutById(String id) {
		ViewScriptCommand vsc = new ViewOperationStdoutCommand(
										cmdUtil, id);
		vsc.run();
		return vsc.getStdoutAsString();
	}

	public StringBuffer getOperationStdmixById (String id) {
		ViewScriptCommand vsc = new ViewOperationStdmixCommand(
										cmdUtil, id);
		vsc.run();
		return vsc.getStdoutAsString();
	}

	public OperationData getOperation(String id) {
		ViewScriptCommand vsc = new ViewMetadataCommand(
										cmdUtil, id);
		vsc.run();
		//retrieve values
		StringBuffer stdin = vsc.getStdoutAsString();
		if (stdin == null) return null;
		StringTokenizer tokenizer =
			new StringTokenizer(stdin.toString(), "\n");
		CommandMetaData cmdMetaData = new CommandMetaData();
		while (tokenizer.hasMoreTokens()) {
			String s = tokenizer.nextToken();
			cmdMetaData.parseAndSetValue(s);
		}
		return getOperation(cmdMetaData);
	}

	public OperationData[] getAllOperations() {
		ViewScriptCommand vsc = new ViewAllMetadataCommand(cmdUtil);
		vsc.run();
		String s;
		BufferedReader stdin = vsc.getStdout();
		try {
			if (stdin == null) return null;
			ArrayList returnVector = new ArrayList(); //array list of CommandData object
			CommandMetaData cmdMetaData;
			s = stdin.readLine();
			while (s != null) {
				if (s.indexOf("cid") == 0) {
					//indicates that the next lines should be grouped as one (one command)
					cmdMetaData = new CommandMetaData();
					cmdMetaData.parseAndSetValue(s);
					s = stdin.readLine();
					while ((s != null) && (s.indexOf("cid") != 0)) {
						cmdMetaData.parseAndSetValue(s);
						s = stdin.readLine();
					}
					CommandData op = getOperation(cmdMetaData);
					if (op != null)
						returnVector.add(op);
				} else {
					s = stdin.readLine();
				}
			}
			stdin.close();
			if (returnVector.isEmpty()) return null;
			OperationData[] cmdDatas = new OperationData[returnVector.size()];
			for (int i = 0; i < cmdDatas.length; i++)
				cmdDatas[i] = (CommandData) returnVector.get(i);
			return cmdDatas;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected final String getQuoteIfNeeded() {
		return DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment() ? "\"" : "";
	}

	/**
	 * Accepts only writable directories.
	 */
	private class DirFilter implements FileFilter {
		public boolean accept(File f) {
			return (f != null && f.isDirectory() && f.canWrite());
		}
	}

	private class FilenameComparator implements Comparator {
		public int compare(Object object1, Object object2) {
			return ((File)object1).getAbsolutePath().compareTo(((File)object2).getAbsolutePath());
		}
	}

	public synchronized boolean removeOperationData(String id) {
		return removeDirectory(id);
	}

	/**
	 * Deletes the operation id directories inside the 'log' directory.
	 * Directories that still hold a result.swp file are kept.
	 *
	 */
	public synchronized boolean removeAllOperationData() {
		return removeDirectory(null);
	}

	/**
	 * Removes the subdirectory inside the /var/opt/sgmgr/hpsmh/log
	 * directory that is specified as an argument.
	 * A directory is only deleted if it contains no result.swp file.
	 * @param dirName - the directory inside the /var/opt/sgmgr/hpsmh/log/' to be removed.
	 * Can be null if all directories are to be removed.
	 */
	private synchronized boolean removeDirectory(String dirName) {
		String absPath;
		if (dirName != null) {
			if (!isInsideLogDirectory(dirName))
				return false;
			absPath = "/var/opt/sgmgr/hpsmh/log/" + dirName;
			return removeAbsPath(absPath);
		} else { //remove all
			return removeAbsPath(null);
		}
	}

	private synchronized boolean removeAbsPath(String absPath) {
		String cmdString;
		if (absPath != null) {
			String delimType = "/";
			String resultFile = absPath +
								delimType +
								"result.swp";
			cmdString = "if [ ! -f " + quoteForShell(resultFile) + " ]; then " +
						PlatformConfig.PLATFORM.getPlatform().sysPath +
						"/rm -rf " +
						quoteForShell(absPath) +
						"; fi";
		} else { //remove all
			cmdString =
				"for i in `ls " +
				"/var/opt/sgmgr/hpsmh/log" +
				"`; do if [ ! -f \"" +
				"/var/opt/sgmgr/hpsmh/log" +
				"/$i/result.swp\" ]; then " +
				PlatformConfig.PLATFORM.getPlatform().sysPath +
				"/rm -rf " +
				"/var/opt/sgmgr/hpsmh/log" +
				"/$i; fi; done";
		}
		return removeDirectoryCmd(cmdString);
	}

	/**
	 * Checks that a relative directory name names an entry below the
	 * log directory and not the log directory itself or anything outside it.
	 */
	private static boolean isInsideLogDirectory(String dirName) {
		boolean hasName = false;
		String[] parts = dirName.split("/");
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i]))
				return false;
			if (parts[i].length() > 0 && !".".equals(parts[i]))
				hasName = true;
		}
		return hasName;
	}

	/**
	 * Wraps a value in single quotes so the shell takes it literally.
	 */
	private static String quoteForShell(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	private synchronized boolean removeDirectoryCmd(String cmdLine) {
		File tempSmhrunFile = null;
		String cmd = cmdLine;
		if (!DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
			//write cmdLine to a local file first
			String scriptFileName = "/var/opt/sgmgr/hpsmh/log/" +
							 cmdUtil.generateRandomIdString()+
							 ".sh";
			tempSmhrunFile = new File(scriptFileName);
			PrintWriter pw;
			try {
				pw = new PrintWriter(
					new BufferedWriter(new FileWriter(tempSmhrunFile)));
				pw.println("#!/bin/sh");
				pw.println("#");
				pw.println("# (C)Copyright 2005-2006 Example Systems Corp");
				pw.println("# All Rights Reserved.");
				pw.println("#");
				pw.println("# Operation script generated by Serviceguard Manager");
				pw.println();
				pw.println(cmdLine);
				pw.flush();
				pw.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			cmd = PlatformConfig.PLATFORM.getPlatform().sh + " " + scriptFileName;
		}
		Process proc =
				SystemCommand.runCommandAsRoot(cmd, cmdUtil).getProcess();
		// the script has run (runCommandAsRoot waits for it), whatever its exit value
		if (tempSmhrunFile != null)
			tempSmhrunFile.delete();
		if (proc.exitValue() != 0) {
			BufferedReader stdoutReader =
				new BufferedReader(new InputStreamReader(proc.getInputStream()));
			BufferedReader stderrReader =
				new BufferedReader(new InputStreamReader(proc.getErrorStream()));
			throw new RuntimeException(
					new StringBuffer()
					.append("smhrun exited ").append(proc.exitValue()).append(": ").append(cmd)
					.append("\n")
					.append("Smhrun stdout:").append("\n")
					.append("--------------------------------------------------------").append("\n")
					.append(StringUtils.transformBufferedReaderToString(stdoutReader))
					.append("\n")
					.append("Smhrun stderr:").append("\n")
					.append("--------------------------------------------------------").append("\n")
					.append(StringUtils.transformBufferedReaderToString(stderrReader))
					.toString()
			);
		}
		// operation was successful
		return true;
	}

	/**
	 * Generate a unique operation id string.
	 *
	 * @return a unique operation id string
	 */
	public synchronized String generateCommandId() {
		if (!DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform ()) {
			File[] operations = new File("/var/opt/sgmgr/hpsmh/log").
													listFiles(new DirFilter());
			if ((operations != null) &&
				// keep at most 500 operation directories, removing those that sort first by name
				(operations.length > OperationLogIF.MAX_LOG_COUNT)) {
				ArrayList operationsList = new ArrayList(Arrays.asList(operations));
				Collections.sort(operationsList, new FilenameComparator());
				Object[] fileList =  operationsList.toArray();
				int deleteNumber = operations.length - OperationLogIF.MAX_LOG_COUNT;
				for (int i = 0; i < deleteNumber &&
								i < fileList.length; i++) {
					File lastOperation = (File)fileList[i];
					removeAbsPath(lastOperation.getAbsolutePath());
				}
			}
		}
		return cmdUtil.generateRandomIdString();
	}

	public static boolean isLocalDirectoryPresent(String dirName) {
		boolean locateDirectory = false;
		File file = new File(dirName);
		if (file.isDirectory() && file.exists())
			locateDirectory = true;
		return locateDirectory;
	}

	public static boolean isLocalFilePresent(String fileName) {
		boolean locateFile = false;
		File file = new File(fileName);
		if (file.isFile() && file.exists())
			locateFile = true;
		return locateFile;
	}
}
