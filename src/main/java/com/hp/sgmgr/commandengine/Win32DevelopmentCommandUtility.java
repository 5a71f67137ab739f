/*
 * Runs development commands on a Windows machine by turning them into command lines for a
 * Cygwin-style shell and a copy tool that reach the development server as user@host.
 * runtimeExecHelper can add the shell wrapper, starts the process and, when asked, drains its
 * output and error streams on background threads. The copy builders strip the drive letter from
 * local paths and use the inherited server field when no host is given. getUpdateLogDataScript
 * chains these builders into a self-deleting batch file that brings a log archive from the server
 * into the local operations log directory, which getBufferedFileReader reads from after a refresh.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class Win32DevelopmentCommandUtility extends DevelopmentCommandUtility
{
	/**
	 * Reads one process stream to its end on its own thread and discards each line. Exceptions are
	 * only printed, because they happen on the worker thread and cannot reach the caller.
	 */
	private class StreamGobbler implements Runnable{
		InputStream 	stream;
		String			name;
		Thread			thread;

		public StreamGobbler(String name, InputStream s){
			this.name = name;
			this.stream = s;
		}
   
		public void start(){
			thread = new Thread(this);
			thread.start();
		}
   
		public void run(){
			try{
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader  	br = new BufferedReader(isr);
				// Drain the stream so the process does not block on a full pipe
				while (br.readLine() != null){
				}
				stream.close();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Constructor
	 */
	Win32DevelopmentCommandUtility(String user)
	{
		super(user);
		
		// Create the log files directory
		File logFileDir = new File(OperationLogIF.PC_OP_LOG_DIR);
		// mkdirs returns false when the directory already exists, so its result is not checked.
		// The assert below only runs when assertions are enabled.
		logFileDir.mkdirs();
		assert logFileDir.exists() : "Failed to create log directory in Win32 development machine.";
	}

	/*
	 * @see com.hp.sgmgr.commandengine.DevelopmentCommandUtility#getOperationsLogDirectory()
	 */
	final String getOperationsLogDirectory()
	{
		return OperationLogIF.PC_OP_LOG_DIR;
	}

	/*
	 * Overrides
	 * @see com.hp.sgmgr.commandengine.DevelopmentCommandUtility#runtimeExecHelper(java.lang.String, boolean, boolean, boolean)
	 */
	Process runtimeExecHelper(String commandStr, boolean synch, boolean block, boolean runAsCygwin)
							  throws CommandEngineException
	{
		return runtimeExecHelper(commandStr,synch,block,runAsCygwin,false);
	}


	/**
	 * When suppressStderr is true, both output streams are consumed by gobbler threads, so the
	 * caller gets a process whose output is already being read. Otherwise, reading the streams is
	 * left to the caller.
	 */
	Process runtimeExecHelper(String commandStr, boolean synch, boolean block, boolean runAsCygwin, boolean suppressStderr)
							  throws CommandEngineException
	{
		// Add shell wrapper if needed
		if (runAsCygwin)
		{
			commandStr = addShellWrapper(commandStr);
		}
		
		if (DevelopmentPlatformConfig.DEBUG)
		{
			System.out.println("Executing: " + commandStr);
		}
		
		try {
			Process process = Runtime.getRuntime().exec(commandStr);
			
			if (suppressStderr == true) {
				// getInputStream is the child's standard output, despite the "stdin" label.
				StreamGobbler stdin = new StreamGobbler("stdin", process.getInputStream());
				StreamGobbler stderr = new StreamGobbler("stderr", process.getErrorStream());
				stdin.start();
				stderr.start();
			}
			
			return process;
						
		} catch (IOException ioEx) {
			// An IOException from exec, such as a program that cannot be found, is wrapped
			// together with the full command text.
			throw new CommandEngineException(ioEx, "Error: " + commandStr);
		}
				
	}
	
	/**
	 * With shell path S, user u, server h and command "ls", this gives "S u@h ls". The command is
	 * appended unquoted.
	 */
	String addShellWrapper(String command)
	{
		StringBuffer wrappedCommand = new StringBuffer();
		
		wrappedCommand.append(DevelopmentPlatformConfig.PLATFORM.getShellPath());
		wrappedCommand.append(" ");
		wrappedCommand.append(user);
		wrappedCommand.append("@");
		wrappedCommand.append(server);
		wrappedCommand.append(" ");
		wrappedCommand.append(command);
		
		return wrappedCommand.toString();
	}
		
	final String getCopyToServerCommandLine(String localFile, String serverFile, String serverHostName)
	{
		StringBuffer wrappedCommand = new StringBuffer();
		
		wrappedCommand.append(DevelopmentPlatformConfig.PLATFORM.getCopyPath());
		wrappedCommand.append(" ");
		wrappedCommand.append(stripPCDriveLetter(localFile));
		wrappedCommand.append(" ");
		wrappedCommand.append(user);
		wrappedCommand.append("@");
		// A null serverHostName falls back to the server field; any other name is expanded by
		// getFullyQualifiedHostName. An example result is "COPY \tmp\a.sh u@h:/var/x".
		wrappedCommand.append(serverHostName == null ? server : super.getFullyQualifiedHostName(serverHostName));
		wrappedCommand.append(":");
		wrappedCommand.append(serverFile);
		
		return wrappedCommand.toString();
	}

	final String getCopyFromServerCommandLine(String serverFile, String localFile, 
											  String serverHostName)
	{
		StringBuffer wrappedCommand = new StringBuffer();
		
		wrappedCommand.append(DevelopmentPlatformConfig.PLATFORM.getCopyPath());
		wrappedCommand.append(" ");
		wrappedCommand.append(user);
		wrappedCommand.append("@");
		wrappedCommand.append(serverHostName == null ? server : super.getFullyQualifiedHostName(serverHostName));
		wrappedCommand.append(":");
		wrappedCommand.append(serverFile);
		wrappedCommand.append(" ");
		wrappedCommand.append(stripPCDriveLetter(localFile));
		
		return wrappedCommand.toString();
	}
	 
	/**
	 * Unlike runtimeExecHelper, this always adds the shell wrapper and runs it under cmd /C,
	 * inside double quotes so that cmd.exe takes the whole line. No stream draining is set up.
	 */
	Process getProcess(String cmd) throws IOException{
		String newCmd =  "cmd /C \"" + addShellWrapper(cmd) + "\"";
		Process process = Runtime.getRuntime().exec(newCmd);
		return process;
	}
	
	/**
	 * Only a colon at index 1 counts as a drive letter: "C:\logs\a" becomes "\logs\a", while
	 * "ab:c" is returned unchanged.
	 */
	static String stripPCDriveLetter(String file)
	{
		String result = file;
		
		if (file.indexOf(":") == 1)
		{
			// Strip C: off PC file name
			
			result = file.substring(2);
		}
		
		return result;
	}
	
	/**
	 * Builds the same user@server shell line as addShellWrapper; the update script uses it for its
	 * remote steps.
	 */
	private String getCygwinSshCommandLine(String command)
	{
		StringBuffer wrappedCommand = new StringBuffer();
		
		wrappedCommand.append(DevelopmentPlatformConfig.PLATFORM.getShellPath());
		wrappedCommand.append(" ");
		wrappedCommand.append(user);
		wrappedCommand.append("@");
		wrappedCommand.append(server);
		wrappedCommand.append(" ");
		wrappedCommand.append(command);
		
		return wrappedCommand.toString();
	}
	
	/**
	 * Keeps the text after the last backslash, so "C:\logs\t.sh" gives "t.sh". Forward slashes are
	 * not treated as separators, so a name without backslashes comes back unchanged.
	 */
	final String getFilename(String file)
	{
		String filename = file;
		int slashLoc = filename.indexOf("\\");
		
		if (slashLoc != -1)
		{
			filename = filename.substring(filename.lastIndexOf("\\") + 1);
		}
		
		return filename;
	}

	/*
	 * Overrides
	 * @see com.hp.sgmgr.commandengine.DevelopmentCommandUtility#getUpdateLogDataScript(java.lang.String)
	 */
	protected final String getUpdateLogDataScript(String uuid)
	{
		// Create the script

		String updateLogTarFile = getUpdateLogTarScript(uuid);
		// The batch steps run in order from the log directory. The tar script is copied by its
		// bare name, then run and removed on the server. Next, uuid.tar is copied back into the
		// current directory, removed on the server, unpacked with the Cygwin tar and deleted.
		// Finally the local script is deleted, and so is the batch file itself through %~f0.
		String[] fileData =
		{
			/* 1 */ "cd " + OperationLogIF.PC_OP_LOG_DIR,
			/* 2 */ getCopyToServerCommandLine(getFilename(updateLogTarFile),
										   "/var/opt/sgmgr/hpsmh/log", null),
			/* 3 */ getCygwinSshCommandLine("sh " + convertPcPathToUnixPath(updateLogTarFile)), 
			/* 4 */ getCygwinSshCommandLine("rm -f " + convertPcPathToUnixPath(updateLogTarFile)),
			/* 5 */ getCopyFromServerCommandLine("/var/opt/sgmgr/hpsmh/log/" + uuid + ".tar", ".", 
												 null),
			/* 6 */ getCygwinSshCommandLine("rm -f /var/opt/sgmgr/hpsmh/log/" + uuid + ".tar"),
			/* 7 */ DevelopmentPlatformConfig.DEV_CYGWIN_BIN + "\\tar xf " + uuid + ".tar",
			/* 8 */ "del " + uuid + ".tar",
			/* 9 */ "del " + updateLogTarFile,
			/* 10 */ "del \"%~f0\""
		};

		return createFile(getTemporaryFilename(null, "update.bat"), fileData, false);
	}

	/*
	 * @see com.hp.sgmgr.commandengine.DevelopmentCommandUtility#getTemporaryFilename(java.lang.String, java.lang.String)
	 */
	protected final String getTemporaryFilename(String userID, String extension)
	{
		// Turns forward slashes into backslashes so the batch commands can take the path, e.g.
		// "x/y.bat" becomes "x\y.bat".
		return super.getTemporaryFilename(userID, extension).replace('/', '\\');
	}

	/**
	 * Gives the remote sh and rm commands forward-slash paths.
	 */
	private final String convertPcPathToUnixPath(String path)
	{
		return path.replace('\\', '/');
	}
	
	final BufferedReader getBufferedFileReader(UserCommand cmd, String fileName)
	{
		try
		{
			// Refreshes the local copy of the command's logs before opening
			// PC_OP_LOG_DIR/<id>/<fileName>. The checked exception is rethrown unchecked because
			// this method declares none.
			super.updateLogDataIfNecessary(cmd);
			return getLocalFileBufferedReader(
				OperationLogIF.PC_OP_LOG_DIR + File.separator + cmd.getID() + File.separator + fileName);
		}
		catch (CommandEngineException ex)
		{
			throw new RuntimeException(ex);
		}
	}	
	
}
