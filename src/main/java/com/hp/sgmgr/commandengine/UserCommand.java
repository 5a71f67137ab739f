package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Client command.
 */
class UserCommand extends AbstractCommand implements com.hp.sgmgr.interfaces.commandengine.Command
{

    /** Command ID */
    private String id_;
    
    /**
     * Whether the output of prior runs is expired.
     * 
     * Set to true when the command is prepared to run.
     */
    private boolean outputExpired_ = false;
    
    /** Command status */
    private Command.CommandStatus status_;
    
    /** SubCommands that are grouped in this command */
    private SubCommandImpl[] sc_;
    
    /**
     * Constructors.
     */
    UserCommand() {
        assert(false) : "UserCommand() is not allowed";
    }
    
    /**
     * Construct the command object.
     */
    UserCommand(CommandEngineImpl commandEngine, SubCommandImpl[] subCommands, String description) {
        this(commandEngine, subCommands, description, null);
    }
    
    /**
     * Construct the command object.
     */
    UserCommand(CommandEngineImpl commandEngine, SubCommandImpl[] subCommands, String description, String cmdID) {
        super(description, commandEngine);
        this.status_ = CommandStatus.CREATED;
        if (cmdID == null) {
                id_ = commandEngine.generateCommandId();
        } else {
                id_ = cmdID;
        }
        sc_ = subCommands;
    }
    
    /**
     * Return the subcommands contained in this command.
     * 
     * @return SubCommandImpl[] Subcommands that belong to this command.
     */
    protected final SubCommandImpl[] getSubCommands() {
        return sc_;
    }
    
    /**
     * Get command line preview of all subcommands.
     * 
     * @return String[] Command line(s).
     */
    public String[] getCommandLinePreview() {
        String[] preview = new String[sc_.length];
        for (int i = 0; i < sc_.length; i++) {
                preview[i] = sc_[i].toString();
        }
        return preview;
    }
    
    /**
     * Register with the command engine.
     */
    protected final void registerWithCommandEngineAsRunning() {
        getCommandEngine().registerUserCommand(this);
    }
    
    /**
     * UNRegister with the command engine.
     */
    protected final void unregisterWithCommandEngineAsRunning() {
        getCommandEngine().unregisterUserCommand(this);
    }
    
    /**
     * Prepare command to run.
     */
    protected final String prepareCommandToRun() throws CommandEngineException {
        /* Mark output of prior runs as expired */
        setOutputExpired(true);
        
        /* Set status to be RUNNING */
        status_ = Command.CommandStatus.RUNNING;
        ScriptHelper scriptHelper = new ScriptHelper(this);
        StringBuffer runcmd = new StringBuffer().append(getCommandEngine().
                getPlatformConfig().getPlatform().sh).
                append(" ").append(scriptHelper.getUXScriptLocation());
        return runcmd.toString();
    }
    
    /**
     * Analyze the command's process data.
     */
    protected final void analyzeCommandProcessData()
        throws CommandEngineException {
        new UserCommandCleanUpThread().start();
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        return getDescription();
    }

    /** 
     * Set whether the output of prior runs is expired.
     * 
     * @param expired True if prior output is expired.
     */
    protected final void setOutputExpired(boolean expired) {
        this.outputExpired_ = expired;
    }
    
    /** 
     * Whether prior output is expected to be used or not.
     * 
     * @return If true, no.
     */
    protected final boolean isOutputExpired() {
        return outputExpired_;
    }

    
    /**
     * Returns true if command is running; otherwise false.
     * 
     */
    private boolean isRunning() {
        if (getProcess() == null) {
                return false;
        }
        try {
                // Throws if the process has not finished yet
                getProcess().exitValue();
        } catch (IllegalThreadStateException itse) {
                return true;
        }
        return false;
    }
    
    /**
     * Waits for process to finish or until an exception is caught.
     */
    public void waitFor() throws CommandEngineException {
        try {
                Process p = getProcess();
                if (p == null)  {
                        // Process has not or can not be started.
                        return;
                }
                p.waitFor();
        } catch (Exception e) {
                throw new CommandEngineException(e, null);
        }
    }
    
    /**
     * Get command completion status.
     */
    public final Command.CommandStatus getStatus() {
        int res = getResultCode();
        if (isRunning()) {
                status_ = Command.CommandStatus.RUNNING;
        } else if (res == -1 && getProcess() == null
                && status_ == Command.CommandStatus.CREATED) {
                // Not started yet, keep CREATED
        } else {
                if ( res == 0) {
                    status_ = Command.CommandStatus.COMPLETED;
                } else {
                    status_ = Command.CommandStatus.FAILED;
                }
        }
        return status_;
    }
    
    /**
     * Get command result.
     * 
     * @return int ResultCode retrieved from metadata value.
     */
    public int getResultCode() {
        String res = getCommandEngine().getCommandUtility().
                getCommandMetaData(this).result;
        if (res == null || res.trim().length() == 0) {
                return -1;
        } else {
                return Integer.parseInt(res);
        }
    }
    
    /**
     * Get index of sub-command that failed.
     * 
     * @return int failed sub-command index retrieved from metadata value.
     */
    public int getFailedSubCommandIndex() {
        String id = getCommandEngine().getCommandUtility().
                getCommandMetaData(this).failed_subcmd_id;
        if (id == null || id.trim().length() == 0) {
                return -1;
        }
        return Integer.parseInt(id);
    }
    
    /**
     * Get command start time.
     * 
     * @return long Command start time retrieved from metadata value.
     */
    public long getStartTime() {
        String time = getCommandEngine().getCommandUtility().
                getCommandMetaData(this).start_time;
        if (time == null || time.trim().length() == 0) {
                return -1;
        } else {
                return ScriptHelper.transformGeneratedDateString(time); // written as yy:M:d:H:m:s
        }
    }
    
    /**
     * Get command finish time.
     * 
     * @return long Command finish time retrieved from metadata value.
     */
    public long getFinishTime() {
        String time = getCommandEngine().getCommandUtility().
                getCommandMetaData(this).finish_time;
        if (time == null || time.trim().length() == 0) {
                return -1;
        } else {
                return ScriptHelper.transformGeneratedDateString(time); // written as yy:M:d:H:m:s
        }
    }
    
    /**
     * Parses meta-data from command run.
     * 
     * @param br BufferedReoader for meta-data log file.
     * @return Meta data as CommandMetaData object.
     */
    protected final static CommandMetaData parseMetaData(BufferedReader br) {
        if (br == null) {
                return null;
        }
        try {
            String line = br.readLine();
            CommandMetaData md = new CommandMetaData();
            while (line != null) {
                md.parseAndSetValue(line);
                line = br.readLine();
            }
            br.close();
            return md;
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }
    
    /**
     * Get command ID.
     * 
     * @return String Original command ID.
     */
    public String getID() {
        return this.id_;
    }
    
    /**
     * Get BufferedReader for the STDOUT.
     * 
     * @return BufferedReader output from running command.
     */
    public BufferedReader getStdout() {
        return getCommandEngine().getCommandUtility().
                getBufferedFileReader(this, "stdout.log");
    }
    
    /**
     * Get BufferedReader for the STDERR.
     * 
     * @return BufferedReader output from running command.
     */
    public BufferedReader getStderr() {
        return getCommandEngine().getCommandUtility().
                getBufferedFileReader(this, "stderr.log");
    }
    
    /**
     * Get BufferedReader for the mixed STDOUT/STDERR.
     * 
     * @return BufferedReader output from running command.
     */
    public BufferedReader getStdmix() {
        return getCommandEngine().getCommandUtility().
                getBufferedFileReader(this, "stdmix.log");
    }
    
    /**
     * Get directory where the output and/or meta data from the subcommands was
     * logged.
     * 
     * @return String Path were output from this subcommand is saved.
     */
    public final String getCmdLogDirectory() {
        return new StringBuffer().
                append("/var/opt/sgmgr/hpsmh/log/").
                append(this.id_).toString();
    }
    
    /**
     * Thread to cleanup user command.
     *
     */
    class UserCommandCleanUpThread extends Thread {
        public void run() {
            Process process = getProcess();
            if (process == null) {
                // No process was started, so just unregister here.
                unregisterWithCommandEngineAsRunning();
                return;
            }
            try {
                process.waitFor();
            } catch (InterruptedException ie) {
                // Try unregister if command stopped
            }
            
            unregisterWithCommandEngineAsRunning();
            
            if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()
                    || DevelopmentPlatformConfig.DEBUG) {
                return;
            }
            
            String command = new String();
            /* delete the generated script, result and temporary files */
            String[] fileNameTemplate = {"script.sh", "result.swp",
                "scriptlet.sh", "setup-script.sh", "*-tmp.txt", "*.tmp",
                "*.tmp.sh", "*.tmp.result"};
            for (int i = 0; i < fileNameTemplate.length; i++) {
                StringBuffer cmd = new StringBuffer().append(command);
                cmd.append(PlatformConfig.PLATFORM.getPlatform().sysPath);
                cmd.append("/rm -rf ");
                cmd.append(getCmdLogDirectory());
                cmd.append("/").append(fileNameTemplate[i]).append("\n");
                command = cmd.toString();
            }
            
            /* give the remaining log files to hpsmh, readable only by owner */
            String[] fileDescription = {"*", "*/*"};
            for (int i = 0; i < fileDescription.length; i++) {
                StringBuffer cmd = new StringBuffer().append(command);
                cmd.append("\n");
                cmd.append(PlatformConfig.PLATFORM.getPlatform().chown);
                cmd.append(" ").append("hpsmh:hpsmh ");
                cmd.append(getCmdLogDirectory());
                cmd.append("/").append(fileDescription[i]);
                String cmd2 = cmd.toString();
                cmd = new StringBuffer().append(cmd2);
                cmd.append("\n");
                cmd.append(PlatformConfig.PLATFORM.getPlatform().chmod);
                cmd.append(" 600 ");
                cmd.append(getCmdLogDirectory());
                cmd.append("/").append(fileDescription[i]);
                command = cmd.toString();
            }
            SystemCommand.runCommandAsRoot(command,
                    getCommandEngine().getCommandUtility());
        }
    }
}
