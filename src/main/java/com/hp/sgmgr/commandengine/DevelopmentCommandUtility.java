package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class DevelopmentCommandUtility extends CommandUtility {
    protected DevelopmentPlatformConfig.PLATFORM platform = 
        DevelopmentPlatformConfig.PLATFORM.getDevelopmentPlatform();  
    
    protected String server = 
        DevelopmentPlatformConfig.PLATFORM.getDevelopmentServer();
    
    protected String domain = null;
    
    protected String user = null;
    
    final String getLoggedInUser() {
        return user;
    }

    /**
     * Development utilities always report admin rights.
     */
    final boolean isSmhAdmin() {
        return true;
    }

    static final String COMMON_FILE = ".common";

    /**
     * server is set by its field initializer before this body runs and must be non-null. Example:
     * "host.dept.example.com" gives domain "dept.example.com", and "host" gives "".
     */
    DevelopmentCommandUtility(String user) {
        // the domain is whatever follows the first dot of the server name
        if (server.indexOf(".") != -1) {
            domain = server.substring(server.indexOf(".") + 1);
        } else { // blank if not specified
            domain = "";
        }
        this.user = user;
    }
    
    /**
     * @param localFile
     * @param serverFile
     * @param serverHostName
     * @return the command line copying to the server
     */
    abstract String getCopyToServerCommandLine(String localFile, 
        String serverFile, String serverHostName);
    
    /** 
     * Wraps the command so that it runs with the proper user environment.
     */
    abstract String addShellWrapper(String command);
    /** 
     * Script which updates the operational log data of the given command.
     */
    abstract String getUpdateLogDataScript(String command_id);
    
    /** 
     * Creates a script which generates a tar file from the command
     * output:
     *     cd /var/opt/sgmgr/hpsmh/log
     *     tar cvf id.tar id/*
     */
    final String getUpdateLogTarScript(String command_id) {
        final String[] cmds = new String[] {
            "cd /var/opt/sgmgr/hpsmh/log",
            "tar cvf " + 
            command_id + "." + "tar" + " " +
            command_id + "/*"
        };
        // The script gets a random temporary name and the shell header. The caller runs it and
        // removes it.
        String tarFile = getTemporaryFilename(null, "tar.sh");
        createFile(tarFile, cmds, true);
        return tarFile;
    }

    /**
     * @param serverFile
     * @param localFile
     * @param serverHostName
     * @return the command line copying from the server
     */
    abstract String getCopyFromServerCommandLine(
        String serverFile, String localFile, String serverHostName);
    
    /**
     * Fix up hostname to be a fully-qualified one.
     * 
     * @param hostname An IP address, or a non-fully qualified name
     * @return The full hostname qualified with the domain name
     */
    final String getFullyQualifiedHostName(String hostname) {
        // Only dot-free names are qualified, so IP addresses and qualified names pass unchanged.
        // Example: "node1" with domain "example.com" gives "node1.example.com".
        if (hostname.indexOf(".") == -1 && !domain.equals("")) {
            // if domain is blank, we should use server name as it is.
            return hostname + "." + domain;
        }
        return hostname;
    }
    
    final void updateLogDataIfNecessary(UserCommand command) {
        // Refreshes only when the command's output is flagged expired.
        if (!command.isOutputExpired()) {
            return;
        }
        try {
            Process p = null;
            // The Win32 subclass is called through its five-argument overload, whose last argument
            // makes it read the output away itself.
            if (this instanceof Win32DevelopmentCommandUtility) {
                p = ((Win32DevelopmentCommandUtility)this).runtimeExecHelper(
                    getUpdateLogDataScript(command.getID()), 
                    false, true, false, true);
            }
            else {
                p = runtimeExecHelper(getUpdateLogDataScript(command.getID()), false, 
                    true, false);
                discardOutput(p);
            }
            // Waits so the refreshed log files are complete before the caller reads them.
            p.waitFor();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        command.setOutputExpired(false);
        // A negative result code keeps the output expired, so the next read refreshes again.
        if (command.getResultCode() < 0) {
            command.setOutputExpired(true);
        }
    }

    /**
     * 
     * @param runcmd
     * @return the process
     * @throws IOException
     */
    abstract Process getProcess(String runcmd) throws IOException;

    /**
     * Reads the process's output and error away until it ends, so that it never waits on a full
     * pipe.
     */
    private static void discardOutput(final Process p) throws IOException, InterruptedException {
        p.getOutputStream().close();
        Thread errReader = new Thread() {
            public void run() {
                discard(p.getErrorStream());
            }
        };
        errReader.start();
        discard(p.getInputStream());
        errReader.join();
    }

    private static void discard(InputStream in) {
        try (in) {
            in.transferTo(OutputStream.nullOutputStream());
        } catch (IOException e) {
            // the process has gone; nothing is left to read
        }
    }

}
