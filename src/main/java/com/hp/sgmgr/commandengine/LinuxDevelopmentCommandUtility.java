package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Command line helper for a Linux development machine that runs commands
 * on a remote server through a remote shell and copy tool.
 */
class LinuxDevelopmentCommandUtility extends DevelopmentCommandUtility {

    /**
     * Builds the local operations log directory at construction because the update scripts and
     * local log readers below work in it.
     */
    LinuxDevelopmentCommandUtility(String user) {
        super(user);
        File operationsLogDir = new File(getOperationsLogDirectory());
        // mkdirs returns false when the directory already exists, so only the existence check
        // below tells success from failure. That check runs only when assertions are enabled.
        operationsLogDir.mkdirs();
        assert
                operationsLogDir.exists() :
                "Failed to create log directory on Linux development machine.";

    }


    final String getOperationsLogDirectory() {
        return "/var/opt/sgmgr/hpsmh/log";
    }

    /**
     * Returns the part after the last slash, for example "a/b/run.sh" gives "run.sh". A path
     * ending in "/" gives an empty string, and a name without a slash comes back unchanged.
     */
    final String getFilename(String s) {
        if(s.indexOf("/") != -1) {
            return s.substring(s.lastIndexOf("/") + 1);
        } else {
            return s;
        }
    }

    /**
     * Generate a script to be run on development server remotely to copy
     * remote directory [the log directory containing the log data for remote
     * command] to local store.
     *
     * @param remoteCommandID String
     * @return String
     */
    protected final String getUpdateLogDataScript(String remoteCommandID) {
        String remoteScriptPath = getUpdateLogTarScript(remoteCommandID);
        // The order matters. The cd comes first because the copy sends only the bare file name and
        // the untar works in "."; both resolve against the log directory. The remote tar script is
        // removed after it has run, and the remote tar after it has been copied back.
        String[] cmdlns = new String[] {
                /* Move to log directory */
                "cd " + getOperationsLogDirectory(),
                /* copy tar command to management server */
                getCopyToServerCommandLine(
                        getFilename(remoteScriptPath),
                        getOperationsLogDirectory(), null),
                /* create tar file on management server */
                addShellWrapper(
                        "sh " + remoteScriptPath),
                /* remove tar script from remote host */
                addShellWrapper("rm -f " + remoteScriptPath),
                /* remove local copy of tar script */
                "rm -f " + getFilename(remoteScriptPath),
                /* copy tar file back to local machine */
                getCopyFromServerCommandLine(
                        getOperationsLogDirectory() +
                        "/" +
                        remoteCommandID +
                        ".tar", ".", null),
                /* remove tar file from remote machine */
                addShellWrapper(
                    "rm -f " + getOperationsLogDirectory() + "/" + remoteCommandID + ".tar"),
                /* untar tar into local log directory */
                "tar xf " + remoteCommandID + ".tar",
                /* remove local tar file  */
                "rm -f " + remoteCommandID +".tar",
                /* remove this update script once it has run */
                "rm -f \"$0\"" };

        /* write to local command file */
        String scriptFilename = createFile(getTemporaryFilename(null, "update.sh"), cmdlns, true);
        // Makes the script readable, writable and executable by its owner only. A failed chmod or
        // an interrupted wait surfaces as an unchecked exception.
        try {
            Runtime.getRuntime()
                    .exec("chmod 700 " + scriptFilename).waitFor();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return scriptFilename;
    }

    Process runtimeExecHelper(
        String args,
        boolean isUsingFlash,
        boolean isDevelopment,
        boolean redirectThroughShell )
        throws CommandEngineException {
        // With wrapping, the command runs on the remote server rather than on this machine.
        if(redirectThroughShell) {
            args = addShellWrapper(args);
        }
        if (DevelopmentPlatformConfig.DEBUG)
            System.out.println("Executing: " + args);
        try {
            // Passing the whole command as one "-c" argument lets the local shell handle quoting,
            // pipes and redirection.
            return Runtime.getRuntime()
                    .exec(
                     new String[] {
                         "/bin/sh", "-c", args
                     }
                    );
        } catch (IOException io) {
            throw new CommandEngineException(
                io,
                "Error: " + args);
        }
    }

    /**
     * For example, server "srv", user "op" and s "ls /tmp" give "<shell path> srv -l op ls /tmp".
     */
    String addShellWrapper(String s) {
        return    new StringBuffer()
                .append(DevelopmentPlatformConfig.PLATFORM.getShellPath())
                .append(" ")
                .append(server)
                .append(" -l ")
                .append(user)
                .append(" ")
                .append(s).toString();
    }

    /**
     * The remote path is the source and filename the local target: "<copy path> op@srv:/remote/dir
     * out.txt".
     */
    String generateCopyToLocalCommand(
            String filename,
            String remoteDirectory) {
        return new StringBuffer()
                .append(DevelopmentPlatformConfig.PLATFORM.getCopyPath())
                .append(" ")
                .append(user)
                .append("@")
                .append(server)
                .append(":")
                .append(remoteDirectory)
                .append(" ")
                .append(filename).toString();
    }



    /**
     * The server parameter shadows the field. When it is null the field's host is used as given;
     * otherwise the name is expanded to a fully qualified host name.
     */
    final String getCopyToServerCommandLine(
            String filename,
            String remoteDirectory,
            String server)  {
        return new StringBuffer()
                .append(DevelopmentPlatformConfig.PLATFORM.getCopyPath())
                .append(" ")
                .append(filename)
                .append(" ")
                .append(user)
                .append("@")
                .append((server == null) ?
                        this.server : super.getFullyQualifiedHostName(server)
                 )
                .append(":")
                .append(remoteDirectory).toString();
    }


    /**
     * Same host rule as above: null means the configured server. The remote file is the source and
     * localpath the target.
     */
    final String getCopyFromServerCommandLine(String filename, String localpath, String hostname ) {
        return new StringBuffer()
                .append(DevelopmentPlatformConfig.PLATFORM.getCopyPath())
                .append(" ")
                .append(user)
                .append("@")
                .append((hostname == null) ? server : super.getFullyQualifiedHostName(hostname))
                .append(":")
                .append(filename)
                .append(" ")
                .append(localpath).toString();
    }

    /**
     * Runtime.exec(String) splits on whitespace without a shell, so quotes and redirections in
     * cmdLine are not interpreted locally.
     */
    Process getProcess(String cmdLine) throws IOException {
        return Runtime.getRuntime().exec(addShellWrapper(cmdLine));
    }


    /**
     * Retrieve buffered reader to named file in remote command log data. Updates
     * the local copy of the log data first if necessary.
     *
     * @param remoteCommand UserCommand whose log data is read
     * @param filename String filename to be retrieved from remote command
     *               log data, relative to the command's log directory.
     * @return BufferedReader to read requested file.
     */
    final BufferedReader getBufferedFileReader(UserCommand remoteCommand, String filename) {
        // The local copy is refreshed before opening. For example, ID "42" and filename "stdout"
        // read "/var/opt/sgmgr/hpsmh/log/42/stdout".
        try {
            /* get up-to-date log data */
            updateLogDataIfNecessary(remoteCommand);
            /* return buffered reader to local data file */
            return getLocalFileBufferedReader(getOperationsLogDirectory() + "/" + remoteCommand.getID() + "/" +  filename );
        } catch (CommandEngineException cee) {
            // The engine's checked exception is rethrown unchecked, so callers see a
            // RuntimeException here.
            throw new RuntimeException(cee);
        }
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            // Converts the checked lookup failure into a linkage error, keeping the original
            // exception as its cause.
            NoClassDefFoundError noclassdeffounderror = new NoClassDefFoundError();
            throw (NoClassDefFoundError)noclassdeffounderror.initCause(classnotfoundexception);
        }
    }

    static Class linuxDevelopmentCommandUtilityClass;

}
