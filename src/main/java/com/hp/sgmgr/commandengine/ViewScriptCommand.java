package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

abstract class ViewScriptCommand implements Command {
	
	// Command status
	private Command.CommandStatus status;
	
	// Command line string
	private String runcmd;
	
	// Process object returned when the command is run
	private Process process;

	// Description
	private String description;
	
	// Output of the command
	private StringBuffer stdout;
	private StringBuffer stderr;
	
	// Result of the executed command
	private int resultCode;
	
	// Utility helper that run the command
	private CommandUtility cmdUtil;
	
	// which script to run
	private ScriptDescriptor.ScriptEnum venum;
	
	/**
	 * View command constructor.
	 * 
	 * @param cmdUtil helper that runs the command
	 * @param senum script to run
	 * @param params arguments passed to the script, may be null
	 */
	ViewScriptCommand(CommandUtility cmdUtil,
			ScriptDescriptor.ScriptEnum senum, String[] params) {
		status = Command.CommandStatus.CREATED;
		stdout = new StringBuffer();
		stderr = new StringBuffer();
		resultCode = -1;
		process = null;
		
		this.cmdUtil = cmdUtil;
		this.venum = senum;
		
		runcmd = senum.getAbsolutePath();
		if (params != null) {
			for (int i = 0; i < params.length; i++)
				runcmd = new StringBuffer().
					append(runcmd).append(" ").append(params[i]).toString();
		}
		PlatformConfig.PLATFORM platform = PlatformConfig.PLATFORM.getPlatform(); 
		runcmd = new StringBuffer().
			append(platform == null ? "sh" : platform.sh).
			append(" ").append(runcmd).toString();
	}
	
	/**
	 * Actually runs the command.
	 *  
	 */
	final void run() {
		if (status != Command.CommandStatus.CREATED) {
			return;
		}

		try {
			process = this.cmdUtil.runtimeExecHelper(runcmd, true);
			status = Command.CommandStatus.RUNNING;
			// any error message?
			StreamGobbler sterr = new StreamGobbler(false, process
					.getErrorStream());
			// any output?
			StreamGobbler stout = new StreamGobbler(true, process
					.getInputStream());

			// kick them off
			stout.start();
			sterr.start();
			
			// wait for process completion and complete
			process.waitFor();
			
			synchronized(stout) {
				while (stout.writeFinish == false) {
					stout.wait(10);
				}
			}
			synchronized(sterr) {
				while (sterr.writeFinish == false) {
					sterr.wait(10);
				}
			}
			resultCode = process.exitValue();
			if (resultCode != 0) {
				status = Command.CommandStatus.FAILED;
				// DEBUG
				if (DevelopmentPlatformConfig.DEBUG) {
					System.out.println("Script [" + venum.getAbsolutePath() 
						+ "] exits " + resultCode);
					System.out.println("=====STDOUT: \n" + stdout.toString());
					System.out.println("=====STDERR: \n" + stderr.toString());
				}
			} else
				status = Command.CommandStatus.COMPLETED;
			cleanup(false);
		} catch (CommandEngineException cee) {
			cleanup(true);
		} catch (InterruptedException ie) {
			cleanup(true);
			Thread.currentThread().interrupt();
		}
	}

	private void cleanup(boolean cancelProcess) {
		if (cancelProcess) {
			if (process != null)
				process.destroy();
			process = null;
			status = Command.CommandStatus.KILLED;
			resultCode = 1;
		}
		
		if (status != Command.CommandStatus.COMPLETED && stderr != null) {
			if (DevelopmentPlatformConfig.DEBUG) {
			System.out.println("[Result=" + resultCode + "]: " + runcmd);
			System.out.println(stderr.toString());
			}
		}
	}

	/**
	 * Return stdout as a String (instead of the usual BufferedReader)
	 */
	protected StringBuffer getStdoutAsString() {
		return stdout;
	}
	
	// *********************************
	// com.hp.sgmgr.interfaces.commandengine.Command implementation
	// *********************************
	
	/**
	 * {@inheritDoc}
	 */
	public String getID() {
		// Not used for View Commands
		assert (false);
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getCommandLinePreview() {
		// Not used for View Commands
		assert (false);
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Command.CommandStatus getStatus() {
		return status;
	}

	/**
	 * {@inheritDoc}
	 */
	public void waitFor() throws CommandEngineException {
		// Should be no-op for this implementation that runs in foreground
		try {
			if (process != null)
				process.waitFor();
		} catch (InterruptedException ie) {
			throw new CommandEngineException(ie, "Exception running " + runcmd);
		}
		return;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getStartTime() {
		// Not used for View Commands
		assert (false);
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getFinishTime() {
		// Not used for View Commands
		assert (false);
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public BufferedReader getStdout() {
		return new BufferedReader(new StringReader(stdout.toString()));
	}

	/**
	 * {@inheritDoc}
	 */
	public BufferedReader getStderr() {
		return new BufferedReader(new StringReader(stderr.toString()));
	}

	/** 
	 * {@inheritDoc}
	 */
	public BufferedReader getStdmix() {
		// Not used for View Commands
		assert (false);
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCmdLogDirectory() {
		assert (false);
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getResultCode() {
		return resultCode;
	}
	
	/**
	 * View command's output handler.
	 * 
	 */
	private class StreamGobbler implements Runnable {
		InputStream is;
		Thread thread;
		volatile boolean writeFinish = false;
		boolean writeToStdout;

		public StreamGobbler(boolean writeToStdout, InputStream is) {
			this.is = is;
			this.writeToStdout = writeToStdout;
		}

		public void start() {
			thread = new Thread(this);
			thread.start();
		}

		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = br.readLine();
				while (line != null) {
					if (writeToStdout)
						stdout.append(line);
					else
						stderr.append(line);
					line = br.readLine();
					if (line != null) {
						if (writeToStdout)
							stdout.append("\n");
						else
							stderr.append("\n");
					}
				}
				writeFinish = true;
				is.close();
			} catch (Exception ioe) {
				synchronized (this) {
					writeFinish = true;
					notify();
				}
				throw new RuntimeException(ioe);
			}
		}

	}
}
