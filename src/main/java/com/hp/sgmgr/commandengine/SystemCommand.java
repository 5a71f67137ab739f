package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs command as root. Package private.
 */
class SystemCommand {
    
    /* STDOUT and STDERR output */
    private BufferedReader stdout_ = null;
    private BufferedReader stderr_ = null;
    
    /* Command to run */
    private String runcmd_;
    
    /* id for the current command running */
    private String id_;
    
    /* scriptlet file and result file */
    private String scriptletPath_;
    private String scriptletResult_;
    
    /* platform type */
    private PlatformConfig.PLATFORM platform;
    
    /* helper to run the command */
    private CommandUtility cmdUtil;
    
    /* the process that runs the command */
    private Process process;
    
    private SystemCommand() {
    }
    
    private SystemCommand(String runcmd, CommandUtility cmdUtil) {
        this.runcmd_ = runcmd;
        this.platform = PlatformConfig.PLATFORM.getPlatform();
        this.cmdUtil = cmdUtil;
        this.id_ = CommandUtility.generateRandomIdString();
    }
    
    /**
    * Run command as root.
    * 
    * @param command String command to be run as root.
    * @param cmdUtil Utility help class to run the command.
    * @return A SystemComamnd object with the several results holders that are
    *         used to return the command output, e.g.:
    *         <li>Process object that runtime.exec() returns.</li>
    *         <li>Output of the command converted to BufferedReader.</li>
    * @throws RuntimeException if something goes wrong.
    */
    static SystemCommand runCommandAsRoot(String command,
                CommandUtility cmdUtil) {
        try {
            SystemCommand systemCommand = new SystemCommand(command, cmdUtil);
            systemCommand.prepareCommandToRun();
            systemCommand.start();
            systemCommand.analyzeCommandProcessData();
            return systemCommand;
        } catch (CommandEngineException cee) {
            throw new RuntimeException(cee);
        }
    }
    
    /**
     * Gets the process running the command.
     * 
     * @return Process running the command.
     */
    protected final Process getProcess() {
        return process;
    }
    
    /**
     * Start running the command.
     * 
     * Run the command and wait for it to finish; on failure the process
     * is cleared.
     * 
     */
    private void start() {
        try {
            process = this.cmdUtil.runtimeExecHelper(runcmd_, true);
            process.waitFor();
        } catch (CommandEngineException ce) {
            process = null;
            throw new RuntimeException(ce);
        } catch (InterruptedException ie) {
            process = null;
            Thread.currentThread().interrupt();
            throw new RuntimeException(ie);
        }
    }
    
    /**
     * Prepare command to run.
     * 
     * @return String command or script to run.
     */
    private String prepareCommandToRun() throws CommandEngineException {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return runcmd_;
        }
        
        /* prepare output result file and the file storing the input command */
        scriptletPath_ = new StringBuffer().
                append("/var/opt/sgmgr/hpsmh/log/").
                append(id_).append(".tmp.sh").toString();
        scriptletResult_ = new StringBuffer().
                append("/var/opt/sgmgr/hpsmh/log/").
                append(id_).append(".tmp.result").toString();
        
        /* create the file with the commands inside */
        runcmd_ = cmdUtil.createFile(scriptletPath_, new String[] { runcmd_ },
                true);
        runcmd_ = new StringBuffer().
                append(platform == null ? "sh" : platform.sh).
                append(" ").append(runcmd_).toString();
        
        return runcmd_;
    }
    
    /**
     * Analyze the command's process data.
     */
    private void analyzeCommandProcessData() {
        if (getProcess() != null) {
            stdout_ = new BufferedReader(new InputStreamReader(getProcess()
                    .getInputStream()));
            stderr_ = new BufferedReader(new InputStreamReader(getProcess()
                    .getErrorStream()));
            if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
                return;
            }
        } 
        
        /* delete scriptlet and result file */
        this.cmdUtil.deleteFile(scriptletPath_);
        this.cmdUtil.deleteFile(scriptletResult_);
    }
    
    /**
     * Get BufferedReader for the STDOUT.
     * 
     * @return BufferedReader output from running command.
     */
    protected final BufferedReader getStdout() {
        return stdout_;
    }
    
    /**
     * Get BufferedReader for the STDERR.
     * 
     * @return BufferedReader output from running command.
     */
    protected final BufferedReader getStderr() {
        return stderr_;
    }
    
}
