package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This class extends the CommonDataSource class to provide an implementation
 * for the DataSource interface that serves stored command outputs from a
 * snapshot instead of running commands.
 * <p>
 * A snapshot is either loaded from a zip file on disk or built from another
 * DataSource, whose view commands are run once and their outputs stored.
 * It can then be saved to disk. All commands that are not part of the
 * snapshot return a catch-all command with a non-zero result code.
 * </p>
 * 
 * @see DataSource
 */
class SnapshotDataSource extends CommonDataSource implements DataSource {

	/**
	 * KEY_<ScriptEnumName>: keys to data needed for the properties of the
	 * commands handed out to the client.
	 */
	final private static String KEY_VIEW_HOSTNAME = "ViewHostname";

	/**
	 * The keys assigned to each command output.
	 */
	final private static String CMDKEY_VIEW_CLUSTER = "ViewClusterCommand",
			CMDKEY_VIEW_UNUSED_NODES = "ViewUnusedNodesCommand",
			CMDKEY_VIEW_FILE_CLOG = "ViewFileClogCommand",
			CMDKEY_VIEW_CLUSTER_STORAGE = "ViewLocalClusterStorage",
			CMDKEY_VIEW_ORACLE_DB = "ViewOracleDatabase";

	/**
	 * The keys assigned to "combination" commands.
	 */
	final private static String
		COMBO_CMDKEY_NPAR_ON_NODE = "ViewNParOnNodeCommand",
			COMBO_CMDKEY_VPAR_ON_NODE = "ViewVParOnNodeCommand";

	/**
	 * All the commands that should be written to and read from disk.
	 */
	final private static String[] SNAPSHOT_FILES = {
			KEY_VIEW_HOSTNAME, CMDKEY_VIEW_CLUSTER, CMDKEY_VIEW_UNUSED_NODES,
			CMDKEY_VIEW_FILE_CLOG, CMDKEY_VIEW_CLUSTER_STORAGE,
			CMDKEY_VIEW_ORACLE_DB
	};

	/**
	 * The repository for all commands within revision.
	 */
	private Map cmdRepository =
		new HashMap(); // <String, SnapshotCommand> [key,command]

	/**
	 * This class extends Command to hold a read-only output for a single
	 * command of a revision.
	 */
	abstract class SnapshotCommand implements Command {

		// JavaDoc'd by Command.
		@Override
		public String getID() { return id; }

		// JavaDoc'd by Command.
		@Override
		public String getDescription() { return description; }

		// JavaDoc'd by Command.
		@Override
		public String[] getCommandLinePreview() { return preview; }

		// JavaDoc'd by Command.
		@Override
		public CommandStatus getStatus() { return status; }

		// JavaDoc'd by Command; ASSERT: This command has COMPLETED.
		@Override
		public void waitFor() throws CommandEngineException { return; }

		// JavaDoc'd by Command.
		@Override
		public long getStartTime() { return System.currentTimeMillis(); }

		// JavaDoc'd by Command.
		@Override
		public long getFinishTime() { return System.currentTimeMillis(); }

		// JavaDoc'd by Command.
		@Override
		public BufferedReader getStdout() {
			return new BufferedReader(new StringReader(stdout.toString()));
		}

		// JavaDoc'd by Command.
		@Override
		public BufferedReader getStderr() {
			return new BufferedReader(new StringReader(stderr.toString()));
		}

		// JavaDoc'd by Command.
		@Override
		public BufferedReader getStdmix() {
			return new BufferedReader(new StringReader(stdmix.toString()));
		}

		// JavaDoc'd by Command.
		@Override
		public String getCmdLogDirectory() { return null; }

		// JavaDoc'd by Command.
		@Override
		public int getResultCode() { return resultCode; }

		// Sets the result code for this command to be used by getResultCode.
		protected void setResultCode(int code) { resultCode = code; }

		// Variables used by the Command methods.
		String id = null, description = null;
		String[] preview = null; // implements getCommandLinePreview
		Command.CommandStatus status = Command.CommandStatus.COMPLETED;

		// Output storage
		StringBuffer stdout = new StringBuffer(),
			stderr = new StringBuffer(), stdmix = new StringBuffer();
		private int resultCode = 0;

	} // abstract class SnapshotCommand

	/**
	 * This class extends SnapshotCommand to hold a read-only output for a
	 * single view command of a revision.
	 */
	class SnapshotViewCommand extends SnapshotCommand {

		/*
		 * Constructor for commands retrieved from a client datasource.
		 * ASSERT: cmd.run hasn't been called. ASSERT: cmd implements
		 * ViewScriptCommand.
		 */
		SnapshotViewCommand(Command cmd) {
			assert cmd instanceof ViewScriptCommand;
			((ViewScriptCommand)cmd).run(); // gets result
			// buffer the contents; discard cmnd
			stdout = ((ViewScriptCommand)cmd).getStdoutAsString();
		}

		/*
		 * Constructor for commands used to load a disk based snapshot.
		 * ASSERT: text is not null.
		 */
		SnapshotViewCommand(String text) { stdout = new StringBuffer(text); }

		/*
		 * Constructor for an already buffered output; none (no clog file) is saved as empty.
		 */
		SnapshotViewCommand(StringBuffer text) { stdout = text != null ? text : new StringBuffer(); }

	} // class SnapshotViewCommand


	/*
	 * Constructor for this class based on a snapshot file.
	 * ASSERT: snapshotDir is a valid snapshot file.
	 */
	public SnapshotDataSource(CommandEngineImpl cmdEngine,
			String snapshotDir) {
		super(cmdEngine); load(snapshotDir);
	}

	/*
	 * Constructor for this class that takes the snapshot contents from the
	 * outputs of the given data source.
	 */
	public SnapshotDataSource(CommandEngineImpl cmdEngine,
			DataSource realDataSource, DevelopmentCommandUtility devUtility) {
		super(cmdEngine);
		// Hardcode all file names and population fields. Just get
		// commands via getViewFoo and populate their stdout.
		
		cmdRepository.put(KEY_VIEW_HOSTNAME,
				new SnapshotViewCommand(devUtility.server));
		cmdRepository.put(CMDKEY_VIEW_CLUSTER,
				new SnapshotViewCommand(realDataSource.getViewClusterCommand()));
		cmdRepository.put(CMDKEY_VIEW_UNUSED_NODES, new SnapshotViewCommand(
				realDataSource.getViewUnusedNodesCommand()));
		cmdRepository.put(CMDKEY_VIEW_FILE_CLOG, new SnapshotViewCommand(
				realDataSource.getClogFileContent()));
		cmdRepository.put(CMDKEY_VIEW_CLUSTER_STORAGE, new SnapshotViewCommand(
				realDataSource.getCmqueryclLocalStorage(null)));
		cmdRepository.put(CMDKEY_VIEW_ORACLE_DB, new SnapshotViewCommand(
				realDataSource.getViewOracleDatabaseCommand()));
		
	}

	/*
	 * Saves this revision into the specified snapshot file, one zip entry
	 * per command output.
	 */
	protected void save(String snapshotDir) {
		try {

			// Init compress stream
			FileOutputStream fos = new FileOutputStream(snapshotDir);
			try {
			ZipOutputStream zos =
					new ZipOutputStream(fos);

			BufferedWriter bw = new BufferedWriter(new PrintWriter(zos));
			ZipEntry ze = null;

			// Write all command contents into file
			BufferedReader br = null;
			for (int i = 0; i < SNAPSHOT_FILES.length; i++) {
				Command cmd = (Command)
						cmdRepository.get(SNAPSHOT_FILES[i]);
				br = cmd.getStdout();
				ze = new ZipEntry(SNAPSHOT_FILES[i]);
				zos.putNextEntry(ze);
				String line = br.readLine();
				while (line != null) {
					bw.write(line);
					line = br.readLine();
					if (line != null) bw.newLine();
				}
				br.close(); bw.flush(); zos.closeEntry();
			}

			// Clean up
			bw.close();
			zos.close();
			} finally { fos.close(); }

		} catch (IOException e) {
			throw new RuntimeException(
					"Error in saving snapshot into file " + snapshotDir, e);
		}
	}

	/*
	 * Loads the commands of this revision from the specified snapshot file.
	 */
	protected void load(String snapshotDir) {
		cmdRepository.clear();
		try {

			FileInputStream fis = new FileInputStream(snapshotDir);
			try {
			ZipInputStream zis = new ZipInputStream(
				fis);

            ZipEntry ze = null;

            BufferedReader br = new BufferedReader(new InputStreamReader(zis));
            while((ze = zis.getNextEntry()) != null) {
            	String zeName = ze.getName();
            	String line = br.readLine();

            	String content = new String();
            	while (line != null) {
            		content = content + line;
            		line = br.readLine();
            		if (line != null) content = content + "\n";
            	}
            	cmdRepository.put(zeName, new SnapshotViewCommand(content));
            }

            // Cleanup
            br.close();
            zis.close();
			} finally { fis.close(); }

		} catch (IOException e) {
			throw new RuntimeException("Error in loading snapshot file "
					+ snapshotDir, e);
		}
	}

	/**
	 * Returns the fixed name of the snapshot server.
	 */
	public String getDevelopmentServerName() {
		return "Snapshot.devbox.example";
	}

	/**
	 * Returns the saved command with key CMDKEY_VIEW_CLUSTER from the
	 * cmdRepository after parsing its output into the common data.
	 */
	@Override
	public Command getViewClusterCommand() {

		// Retrieve command; ASSERT: exists
		Command cmd = (Command)cmdRepository.get(CMDKEY_VIEW_CLUSTER);
		BufferedReader cmdBR = cmd.getStdout();
		parseCommonData(cmdBR);
		return cmd;

	}

	/**
	 * Returns the stored CMDKEY_VIEW_UNUSED_NODES command.
	 */
	@Override
	public Command getViewUnusedNodesCommand() {
		return (Command)cmdRepository.get(CMDKEY_VIEW_UNUSED_NODES);
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
    @Override
	public Command getViewNPartitionFromNodeCommand(String nodeHostname) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
    @Override
	public Command getViewVPartitionFromNodeCommand(String nodeHostname) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
    @Override
	public Command getViewContinentalClustersCommand(boolean propCCLogs) {
		return getDefaultSnapshotCommandInstance();
	}


	/**
	 * Returns the stored CMDKEY_VIEW_ORACLE_DB command, or a catch-all
	 * instance of Command if the snapshot holds none.
	 */
    @Override
	public Command getViewOracleDatabaseCommand() {
		Command cmd = (Command)cmdRepository.get(CMDKEY_VIEW_ORACLE_DB);
		return cmd != null ? cmd : getDefaultSnapshotCommandInstance();
	}


	/**
	 * Returns the stored content of the clog file, or null if the snapshot
	 * holds none.
	 */
	@Override
	public StringBuffer getClogFileContent() {
		try {
			SnapshotViewCommand clogFileCmd = (SnapshotViewCommand)
				cmdRepository.get(CMDKEY_VIEW_FILE_CLOG);
			return clogFileCmd.stdout;
		} catch (NullPointerException e) {
			System.out.println("Unable to get clog file from snapshot: " +
					"Make sure yoru snapshot is up-to-date");
			return null;
		}
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getCreateClusterCommand(String clusterName,
			ArrayList nodeNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getModifyClusterCommand(String clusterName,
			Map clusterProperties) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getModifyClusterMembershipCommand(String clusterName,
			Map clstrMemb, ArrayList increasedNodes) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns the stored CMDKEY_VIEW_CLUSTER_STORAGE command.
	 */
	@Override
	public Command getCmqueryclLocalStorage(String clusterName) {
		return (Command)cmdRepository.get(CMDKEY_VIEW_CLUSTER_STORAGE);
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getRunClusterCommand(String clusterName, String[] nodeNames,
			boolean propCCLogs) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getHaltClusterCommand(String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getRunNodesCommand(String[] nodeNames, boolean propCCLogs) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getHaltNodesCommand(String[] nodeNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getRunPackageCommand(String[] pkgNames, String[] nodeNames,
			boolean propCCLogs) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getHaltPackageCommand(String[] pkgNames, String[] nodeNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getMovePackageCommand(String[] pkgNames, String targetNode,
			boolean propCCLogs) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getCheckClusterCommand(String clusterConfig) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getApplyClusterCommand(String clusterConfig,
			String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getDeleteClusterCommand(String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getCheckPackagesCommand(String pkgName, String pkgConfig) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getApplyPackagesCommand(String pkgName, String pkgConfig,
			String clusterName) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getDeletePackagesCommand(String[] pkgNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getDistributePackageCtrlScriptToNodesCommand(String pkgName,
			String pkgCtrlScript, String nodeNames, boolean makeBackup) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getArchiveAndDistributeStagedControlScriptToNodes(
			String pkgName, String ctrlScriptPath, String scriptName,
			String nodeNames, String logDir) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getCreateAndStagePackageControlScriptCommand(
			String pkgName, String scriptTemplate, String nodeName) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getRetrievePackageControlScriptFromNodeCommand(
			String pkgName, String pkgConfig, String scriptName,
			String sourceNode, String logDir) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getEnableAutorunForPackages(String[] pkgNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getDisableAutorunForPackages(String[] pkgNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getEnableNodeSwitchingForPackages(String[] pkgNames,
			String[] nodeNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getDisableNodeSwitchingForPackages(String[] pkgNames,
			String[] nodeNames) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getResetPackageServiceRestartsCommand(String[] pkgNames,
			String pkgProp, String pkgValue) {
		return getDefaultSnapshotCommandInstance();
	}

	/**
	 * Returns a catch-all instance of Command.
	 */
	@Override
	public Command getApplyCLogConfigurationCommand(String clusterName,
			String cLogConfig) {
		return getDefaultSnapshotCommandInstance();
	}

	// Returns whether the given command comes from a snapshot.
	public static boolean isSnapshotCommand(Command cmd) {
		return cmd instanceof SnapshotCommand;
	}

	/*
	 * Returns a Command interface instance fitting any SnapshotDataSource.
	 */
	private Command getDefaultSnapshotCommandInstance() {
		SnapshotViewCommand svc = new SnapshotViewCommand("");
		svc.setResultCode(1);
		return svc;
	}


}
